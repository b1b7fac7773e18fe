/*
 * Profile screen that shows the avatar, nickname, phone and WeChat binding from AccountManager and
 * routes each row to its editor. It registers with EventBus before its views are built and
 * unregisters in onDestroy. A UserInfoEvent on the main thread redraws the rows, and onResume asks
 * AccountManager for fresh user info. Changing the avatar is a chain: the storage permission, then
 * the image picker via onActivityResult, then an upload whose returned URL is saved through
 * updateUser, the same static method the nickname screen uses.
 */
package com.quavovik.aiqiu.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * 修改个人资料：头像、昵称、手机号、微信
 */
public class EditorialMaterialsActivity extends BaseActivity {
    /**
     * Request code that marks the picker result in onActivityResult.
     */
    private static final int SOURCE_LOCAL = 101;
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission.
     */
    private static final int REQUEST_STORAGE = 2;

    ImageView ivAvatar;
    TextView tvUname;
    TextView tvMobile;
    TextView tvWechat;

    @Override
    public void dealLogicBeforeInitView() {
        // Paired with the unregister in onDestroy; between the two, the subscriber method below
        // receives each UserInfoEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_editorial_materials);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("修改个人资料");
    }

    @Override
    public void initView() {
        ivAvatar = findViewById(R.id.iv_avatar);
        tvUname = findViewById(R.id.tv_uname);
        tvMobile = findViewById(R.id.tv_mobile);
        tvWechat = findViewById(R.id.tv_wechat);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_uname).setOnClickListener(this);
        findViewById(R.id.ll_mobile).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The first draw uses the values AccountManager already holds, before any refresh.
        showUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the nickname or phone screens, so
        // their changes can be fetched and shown.
        AccountManager.getInstance().getUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so showUserInfo can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        showUserInfo();
    }

    private void showUserInfo() {
        AccountManager account = AccountManager.getInstance();
        ImageLoader.loadNetImage(this, account.getAvatarUrl(), R.drawable.ic_default_head, R.drawable.ic_default_head, ivAvatar);
        tvUname.setText(account.getUname());
        // A null or empty mobile number and an unbound WeChat account both display 未绑定.
        tvMobile.setText(TextUtils.isEmpty(account.getMobile()) ? "未绑定" : account.getMobile());
        tvWechat.setText(account.getIsBindWx() ? account.getWxName() : "未绑定");
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                // The permission is requested on each tap, and the picker opens only from
                // onRequestPermissionsResult once it is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                break;
            case R.id.ll_uname:
                // A flag held by AccountManager decides whether the nickname screen opens at all.
                if (AccountManager.getInstance().getCanEditUname()) {
                    ActivityLauncher.startEditorialDetailsActivity(this);
                } else {
                    showToast("昵称暂不可修改");
                }
                break;
            case R.id.ll_mobile:
                ActivityLauncher.startBindPhoneActivity(this);
                break;
            case R.id.ll_wechat:
                // Taps do nothing when WeChat is already bound.
                if (!AccountManager.getInstance().getIsBindWx()) {
                    WeChatLoginManager.SendAuth(this);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoCaptureUtil.photoLocation(this, SOURCE_LOCAL);
            } else {
                showToast("请开启本地文件读取权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and a missing result Intent.
        if (requestCode != SOURCE_LOCAL || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = PhotoCaptureUtil.getImagePash(data, this);
        // Any exception while decoding, saving or starting the upload ends in the same toast.
        try {
            uploadAvatar(PhotoCaptureUtil.saveImage(BitmapFactory.decodeFile(path), false).getPath());
        } catch (Exception e) {
            showToast("选择图片失败");
        }
    }

    private void uploadAvatar(String photoPath) {
        // The dialog is dismissed in both callbacks, so it does not stay up after a response.
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.UPDATE_FILE))
                .addParam("uploadType", "AVATAR")
                .addUploadFiles(Collections.singletonList(photoPath))
                .build()
                .uploadFiles(new ICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgressDialog();
                        JSONObject jsonObject = JSONObject.parseObject(response.toString());
                        // Success needs a parseable body whose code field reads "0" as a string.
                        // The first entry of the data array is then taken as the new avatar URL
                        // and saved under avatarUrl.
                        if (jsonObject != null && "0".equals(jsonObject.getString("code"))) {
                            // The null runnable adds no extra step; updateUser still shows its
                            // toast and requests fresh user info.
                            updateUser(EditorialMaterialsActivity.this, "avatarUrl", jsonObject.getJSONArray("data").getString(0), null);
                        } else {
                            showToast("头像上传失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        dismissProgressDialog();
                        showToast("头像上传失败");
                    }
                });
    }

    /**
     * 修改用户资料（昵称 uname / 头像 avatarUrl），成功后刷新用户信息
     */
    static void updateUser(BaseActivity activity, String key, String value, Runnable onSuccess) {
        // key names the server field to change, such as uname or avatarUrl. Only a BaseResponse
        // code of 0 counts as success, and it shows a toast, refreshes user info and runs the
        // optional onSuccess, in that order. Otherwise the server's msg is shown, or 修改失败 when it
        // is empty; a transport failure shows its message the same way.
        ProRequest.get().setUrl(RequestApi.getUrl(RequestApi.UPDATE_USER))
                .addParam(key, value)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A null response is treated as a failure and gets the generic message.
                        if (response != null && response.code == 0) {
                            activity.showToast("修改成功");
                            AccountManager.getInstance().getUserInfo();
                            if (onSuccess != null) {
                                onSuccess.run();
                            }
                        } else {
                            activity.showToast(response == null || TextUtils.isEmpty(response.msg) ? "修改失败" : response.msg);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        activity.showToast(TextUtils.isEmpty(message) ? "修改失败" : message);
                    }
                });
    }
}
