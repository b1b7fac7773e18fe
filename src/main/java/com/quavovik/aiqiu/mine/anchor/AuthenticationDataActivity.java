/*
 * Runs the second verification step, which collects a real name, an ID number, an alipay account
 * and three ID-card photos (front, back, hand-held). Tapping a photo slot sets currentChoice to
 * 1–3 and opens a bottom dialog. Its camera or gallery button asks for a permission;
 * onRequestPermissionsResult starts capture (request 100) or the picker (request 101).
 * onActivityResult then saves and previews the image and calls uploadPicture, which stores the
 * server URL in the slot's field. currentChoice is shared by every callback and is read when each
 * response arrives, not when the upload began. checkSecond posts the form and the three URLs, and
 * opens the introduction screen when the server answers step "3".
 */
package com.quavovik.aiqiu.mine.anchor;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthenticationDataActivity extends BaseActivity {
    /**
     * A new dialog is built on each showDialog call, and its button handlers dismiss it through
     * this field.
     */
    private Dialog dialog;
    /**
     * These are permission request codes; the activity request codes for camera and picker are 100
     * and 101.
     */
    private static final int RESULT_CODE_STARTCAMERA = 1;//拍照标记
    private static final int RESULT_CODE_STARTLOCAL = 2;//从本地选择照片标记
    /**
     * Holds the file Uri returned by photoCapture until the camera result arrives. It is saved
     * across recreation for that reason.
     */
    private Uri uri;
    /**
     * 1 is the front, 2 the back, 3 the hand-held photo, and 0 means no slot has been chosen yet.
     */
    private int currentChoice = 0;//标记当前用户选中的选择照片选项卡
    /**
     * Each slot holds the local saved path briefly, then "" while the upload runs, then the server
     * URL. "" means the slot is not usable for checkSecond.
     */
    private String frontUri = "";
    private String backUri = "";
    private String handheldUri = "";

    /**
     * Reused for every upload and cleared first, so each request carries exactly one file.
     */
    private List<String> data = new ArrayList<>();//存放已选图片的文件路径

    @BindView(R.id.iv_authentication_phone)//认证阶段一指示器
            ImageView authenticationPhone;
    @BindView(R.id.iv_authentication_data)//认证阶段二指示器
            ImageView authenticationData;
    @BindView(R.id.view_authentication_line_1)//阶段一和阶段二的连接线段
            View authenticationLine;
    @BindView(R.id.idCard_front)
            View idCardFront;
    @BindView(R.id.idCard_back)
            View idCardBack;
    @BindView(R.id.idCard_handheld)
            View idHandheld;
    @BindView(R.id.iv_front)
            CircleImageView ivFront;
    @BindView(R.id.iv_back)
            CircleImageView ivBack;
    @BindView(R.id.iv_handheld)
            CircleImageView ivHandheld;
    @BindView(R.id.next)//下一步
            TextView next;
    @BindView(R.id.real_name)//姓名
            EditText realName;
    @BindView(R.id.phone)//身份证号码
            EditText phone;
    @BindView(R.id.alipay)//支付宝号
            EditText alipay;

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void setContentLayout() {
        // The layout must be set before ButterKnife.bind, because binding looks up each required
        // view and throws if one is missing.
        setContainerView(R.layout.activity_authentication_data);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        ivFront.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivHandheld.setOnClickListener(this);
        next.setOnClickListener(this);

        // Marks step one as done and step two as in progress, and colours the connecting line.
        authenticationPhone.setImageResource(R.mipmap.authentication_done);
        authenticationData.setImageResource(R.mipmap.authentication_phone_processing);
        authenticationLine.setBackgroundColor(Color.parseColor("#ff2f85fd"));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Re-evaluated after every edit: next is enabled only when the name and the ID number are
        // both non-blank and the front and back URLs are non-empty. The hand-held slot is not part
        // of this check.
        realName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The name comes from the edited text s, while the ID number is read from its own
                // field.
                if (!phone.getText().toString().trim().isEmpty() && !s.toString().trim().isEmpty() && !frontUri.isEmpty() && !backUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_enable);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_disable);
                    next.setClickable(false);
                }
            }
        });


        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the name watcher: here s is the ID number and the name is read from
                // its field.
                if (!realName.getText().toString().trim().isEmpty() && !s.toString().trim().isEmpty() && !frontUri.isEmpty() && !backUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_enable);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_disable);
                    next.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        // Each photo slot records its number before the dialog opens, so the title and every later
        // callback target that slot.
        switch (view.getId()) {
            case R.id.iv_front:
                currentChoice = 1;
                showDialog();
                break;
            case R.id.iv_back:
                currentChoice = 2;
                showDialog();
                break;
            case R.id.iv_handheld:
                currentChoice = 3;
                showDialog();
                break;
            case R.id.next:
                checkSecond();
                break;
            default:
                break;
        }
    }

    /**
     * 底部对话框
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView takeTitle = (TextView) view.findViewById(R.id.take_title);
        // The title names the chosen slot; currentChoice 0 falls back to a generic title.
        if (currentChoice == 1) {
            takeTitle.setText("上传身份证正面");
        } else if (currentChoice == 2) {
            takeTitle.setText("上传身份证反面");
        }else if (currentChoice == 3) {
            takeTitle.setText("上传手持身份证");
        } else {
            takeTitle.setText("上传身份证照片");
        }
        Button cancelBt = view.findViewById(R.id.cancel_bt);
        Button takePhoto = view.findViewById(R.id.take_photo);
        Button takePicture = view.findViewById(R.id.take_picture);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();//获取屏幕分辨率
        // The minimum height is 23% of the screen height, so a 1920 px screen gives (int)441.6 =
        // 441 px.
        view.setMinimumHeight((int) (metrics.heightPixels * 0.23f));//设置弹出框最小高度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Making the dialog full width and bottom-aligned turns it into a bottom sheet.
        params.width = metrics.widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//设置弹出布局位置
        window.setAttributes(params);
        //取消按钮
        cancelBt.setOnClickListener(v -> dialog.dismiss());
        //拍照
        takePhoto.setOnClickListener(v -> {
            // Both branches request the permission. When it is already granted, the system reports
            // it straight back through onRequestPermissionsResult, which is where capture actually
            // starts.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RESULT_CODE_STARTCAMERA);//开启拍照功能
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RESULT_CODE_STARTCAMERA);//请求权限
            dialog.dismiss();
        });

        //本地图片
        takePicture.setOnClickListener(v -> {
            // The gallery path follows the same pattern with the storage permission and request
            // code RESULT_CODE_STARTLOCAL.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_STARTLOCAL);//开启文件读取功能
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RESULT_CODE_STARTLOCAL);//请求权限
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * 权限请求回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Maps each permission result to its launch: code 1 starts capture with request 100, and
        // code 2 opens the picker with request 101.
        switch (requestCode) {
            case RESULT_CODE_STARTCAMERA:
                // An empty grantResults array, as when the request is interrupted, counts as
                // refused.
                boolean cameraAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;//授权成功为true
                if (cameraAccepted)
                    uri = PhotoCaptureUtil.photoCapture(this, 100);
                else
                    showToast("请开启应用拍照权限");
                break;
            case RESULT_CODE_STARTLOCAL:
                boolean photoAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;//授权成功为true
                if (photoAccepted)
                    PhotoCaptureUtil.photoLocation(this, 101);
                else
                    showToast("请开启本地文件读取权限");
                break;
        }
    }

    /**
     * 拍照，文件选择回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns without touching any slot.
        if (resultCode == RESULT_OK) {
            String picturePath = null, saveUri = null;
            switch (requestCode) {
                case 100://拍照回调
                    if (resultCode == RESULT_OK) {
                        // From API 24 the path is resolved from uri through PhotoCaptureUtil; on
                        // older versions uri.getPath is used directly.
                        if (Build.VERSION.SDK_INT >= 24)
                            picturePath = PhotoCaptureUtil.getFilePathFromURI(this, uri);
                        else
                            picturePath = uri.getPath();
                    }
                    break;
                case 101://本地图片回调
                    // A pick without result data leaves picturePath null.
                    if (data != null)
                        picturePath = PhotoCaptureUtil.getImagePash(data, this);
                    break;
            }
            // Any other request code also leaves picturePath null and ends here.
            if (picturePath == null)
                return;
            try {
                // The chosen file is decoded to a bitmap and saved again through saveImage, and
                // only that copy's path is used. A missing or undecodable file is printed and
                // leaves saveUri null, so nothing changes.
                saveUri = PhotoCaptureUtil.saveImage(BitmapFactory.decodeStream(new FileInputStream(picturePath)), false).getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (saveUri == null)
                return;

            // The button check below runs before uploadPicture clears the slot, so the local path
            // counts as filled. This check includes all three photos as well as both text fields.
            if (currentChoice == 1) {
                frontUri = saveUri;
                ivFront.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(saveUri, ivFront.getWidth(), ivFront.getHeight()));
                if (!realName.getText().toString().trim().isEmpty() && !phone.getText().toString().trim().isEmpty() && !frontUri.isEmpty() && !backUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                    next.setClickable(false);
                }
                // The upload replaces this local path with the server URL, or with "" on failure.
                uploadPicture(frontUri);
            } else if (currentChoice == 2) {
                backUri = saveUri;
                ivBack.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(saveUri, ivBack.getWidth(), ivBack.getHeight()));
                if (!realName.getText().toString().trim().isEmpty() && !backUri.isEmpty() && !phone.getText().toString().trim().isEmpty() && !frontUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                    next.setClickable(false);
                }
                uploadPicture(backUri);
            } else  if (currentChoice == 3) {
                handheldUri = saveUri;
                ivHandheld.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(saveUri, ivHandheld.getWidth(), ivHandheld.getHeight()));
                if (!realName.getText().toString().trim().isEmpty() && !backUri.isEmpty() && !phone.getText().toString().trim().isEmpty() && !frontUri.isEmpty() && !handheldUri.isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                    next.setClickable(true);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                    next.setClickable(false);
                }
                uploadPicture(handheldUri);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the activity is recreated while the camera is open, restoring uri and currentChoice
        // lets onActivityResult find the file and the slot again.
        outState.putParcelable("uri", uri);
        outState.putInt("currentChoice", currentChoice);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        uri = savedInstanceState.getParcelable("uri");
        // When no value was saved, currentChoice defaults to 0, meaning no slot.
        currentChoice = savedInstanceState.getInt("currentChoice", 0);
    }

    /**
     * 页面销毁时清空引用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The photo fields become null here, not "".
        dialog = null;
        uri = null;
        currentChoice = 0;
        frontUri = null;
        backUri = null;
        handheldUri = null;

        // data may end up null here; uploadPicture recreates the list when that happens.
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    /**
     * 上传拍摄或选择的图片
     */
    private void uploadPicture(String path) {
        // The slot is emptied first, so until the server replies checkSecond would send "" for it.
        if (currentChoice == 1)
            frontUri = "";
        else if (currentChoice == 2)
            backUri = "";
        else if (currentChoice == 3)
            handheldUri = "";

        showProgressDialog();

        if (data != null)
            data.clear();
        else
            data = new ArrayList<>();

        data.add(path);

        // Sends a single-file upload tagged uploadType IDCARD.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/upload/image"))
                .addParam("uploadType", "IDCARD")
                .addUploadFiles(data).build().uploadFiles(new ICallback() {
            @Override
            public void onSuccess(Object result) {
                dismissProgressDialog();
                JSONObject json = JSONObject.parseObject(result.toString());
                // Only a code string equal to "0" counts as success; any other code goes to
                // showPicture.
                if (json != null && json.getString("code") != null && json.getString("code").equals("0")) {
                    showToast("图片上传成功");
                    JSONArray jsonArray = json.getJSONArray("data");
                    if (currentChoice == 1) {
                        // The first element of the data array becomes the slot's URL. If that
                        // value is empty, the slot is reset through showPicture.
                        frontUri = jsonArray.getString(0);
                        if (TextUtils.isEmpty(frontUri)) {
                            showPicture();
                        }
                    } else if (currentChoice == 2) {
                        backUri = jsonArray.getString(0);
                        if (TextUtils.isEmpty(backUri)) {
                            showPicture();
                        }
                    } else if (currentChoice == 3) {
                        handheldUri = jsonArray.getString(0);
                        if (TextUtils.isEmpty(handheldUri)) {
                            showPicture();
                        }
                    }
                } else {
                    showPicture();
                }

            }

            @Override
            public void onFail(int errorCode, String msg) {
                dismissProgressDialog();
                showToast("图片上传失败");
                showPicture();
            }
        });
    }

    /**
     * 上传图片失败后显示的图片
     */
    private void showPicture() {
        // Resets the current slot to "" and passes an empty address to ImageLoader for that slot's
        // image view.
        if (currentChoice == 1) {
            frontUri = "";
            ImageLoader.loadNetImage(SoftApplication.mContext,"", ivFront);
        } else if (currentChoice == 2) {
            backUri = "";
            ImageLoader.loadNetImage(SoftApplication.mContext,"", ivBack);
        } else if (currentChoice == 3) {
            handheldUri = "";
            ImageLoader.loadNetImage(SoftApplication.mContext,"", ivHandheld);
        }
    }

    /**
     * 认证
     */
    private void checkSecond() {
        // The pattern requires 18 characters: a digit from 1 to 9 plus five digits; a year
        // starting 18, 19 or 20–39 plus two more digits; a month from 01 to 12; a day of 01–09,
        // 10–31 excluding none; three digits; and a final digit or X/x. A 17-character value
        // fails.
        Pattern r = Pattern.compile("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");//身份证校验正则
        Matcher m = r.matcher(phone.getText().toString().trim());
        if(!m.matches()){
            showToast("请输入正确的身份证号码！");
            return;
        }

        showProgressDialog();
        // Posts the trimmed text fields, the three server URLs and the account uid.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/apply/checkSecond"))
                .addParam("idNumber", phone.getText().toString().trim())
                .addParam("frontImageUrl", frontUri)
                .addParam("backImageUrl", backUri)
                .addParam("handImageUrl", handheldUri)
                .addParam("realName", realName.getText().toString().trim())
                .addParam("alipayAccount", alipay.getText().toString().trim())
                .addParam("uid", AccountManager.getInstance().getUid())
                .build().postAsync(new ICallback<AnchorStatusResponse>() {
            @Override
            public void onSuccess(AnchorStatusResponse anchorResponse) {
                dismissProgressDialog();
                // Only code 0 with step "3" opens the introduction screen and closes this one.
                // Code 0 with null data just hides the progress dialog.
                if (anchorResponse.code == 0) {
                    if(anchorResponse.data != null){
                        if (anchorResponse.data.step.equals("3")){
                            openActivity(AuthenticationIntroduceActivity.class);
                            finish();
                        } else{
                            popupFailureToast();
                        }
                    }
                } else {
                    popupFailureToast();
                }
            }

            @Override
            public void onFail(int i, String s) {
                dismissProgressDialog();
                popupFailureToast();
            }
        });
    }

    /**
     * 弹出失败提示
     */
    private void popupFailureToast(){
        showToast("身份证验证失败，请重新认证");
    }
}
