/*
 * Shows a bottom-sheet dialog for reporting a live room or a user, lets the user pick one of six
 * reasons, add text and attach a screenshot, then posts the report. State lives on one lazily
 * created instance: reportShow writes the image view, screenshot URL, selected index and reason
 * id, and the later callbacks read them. The screenshot path runs in order. Tapping the image
 * requests storage permission, and the host activity must forward onRequestPermissionsResult and
 * onActivityResult here. The picked file is then re-saved and uploaded, and the returned URL
 * becomes screenShotUrl on submit.
 */
package com.quavovik.aiqiu.report;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.recyclerview.SpaceItemDecoration;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.report.adapter.ReportAdapter;
import com.quavovik.aiqiu.report.bean.ReportResponse;
import com.quavovik.aiqiu.utils.HtmlLabelUtil;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportManager {
    private static ReportManager mInstance;

    /**
     * Creates the instance on first call and returns the same one afterwards, so the fields below
     * are shared by every dialog it opens.
     */
    public static ReportManager getInstance() {
        if (mInstance == null) {
            mInstance = new ReportManager();
        }
        return mInstance;
    }

    /**
     * Id of the reason sent as reportReason. It is set from data[selectIndex] when the dialog
     * opens and again on each grid tap.
     */
    private String chooseId;

    /**
     * Permission request code; onRequestPermissionsResult matches it by its literal value 2.
     */
    public static final int RESULT_CODE_STARTLOCAL = 2;

    /**
     * @param titleName 举报对象名称
     * @param id        举报id
     */
    public void reportShow(final Context mContext, final String titleName, final String name, final String id) {
        // A logged-out user gets a prompt offering the login screen, and no dialog is built.
        boolean isLogin = AccountManager.getInstance().isLogin();
        if (!isLogin) {
            AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), mContext.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    ActivityUtils.startActivity(LoginActivity.class);
                }

                @Override
                public void onNegativeButtonClick() {
                }
            });
            return;
        }

        //布局
        View layout = View.inflate(mContext, R.layout.dialog_report_layout, null);

        //实例化dialog
        final Dialog mDialog = new Dialog(mContext, R.style.BottomDialogStyle);
        // 将自定义布局加载到dialog上
        mDialog.setContentView(layout);

        //设置触摸屏幕dialog不消失
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Width is the full display width, and BOTTOM gravity makes the dialog sit as a sheet
        // along the bottom edge. Touches outside it do not close it.
        lp.gravity = Gravity.BOTTOM;
        lp.width = mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp.windowAnimations = R.style.dialog_animation;
        mDialog.getWindow().setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(false);
        //开启dialog
        mDialog.show();

        //布局控件初始化
        RelativeLayout bc = (RelativeLayout) layout.findViewById(R.id.report_dialog_bc);//内容

        final TextView mTitle = (TextView) layout.findViewById(R.id.tv_report_title);//标题
        final TextView mName = (TextView) layout.findViewById(R.id.tv_report_name);//名称
        final TextView mId = (TextView) layout.findViewById(R.id.tv_report_id);//id

        final RecyclerView mRecyclerView = (RecyclerView) layout.findViewById(R.id.gv_report);//举报类容
        final EditText mContent = (EditText) layout.findViewById(R.id.ed_report_content);//输入内容

        // Each call rebinds the shared image view to this dialog's layout and clears any earlier
        // screenshot URL, so an upload from a previous dialog is not sent with this one.
        img_report = (CircleImageView) layout.findViewById(R.id.img_report);//图片
        reportUri = "";

        TextView mReportBtn = (TextView) layout.findViewById(R.id.tv_report_btn);//举报按钮

        mTitle.setText(HtmlLabelUtil.fromHtml(("举报" + "<font color='#00C383'>" + titleName + "</font>:").trim()));

        mName.setText(" " + name);

        // 判断直播间还是个人中心
        final boolean isAnchor = TextUtils.equals(titleName, mContext.getApplicationContext().getResources().getString(R.string.report_type_text_anchor));

        // isAnchor is true only when titleName equals the anchor label resource. It picks the id
        // label here, the reason titles below, and the reportType (CHANNEL or USER) on submit.
        if (isAnchor) {
            mId.setText(String.format("(房间号: %s)", id));
        } else {
            mId.setText(String.format("(UID: %s)", id));
        }

        final ReportAdapter mAdapter = new ReportAdapter(mContext);
        // Three columns, so the six reasons fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, R.dimen.margin_with1, R.dimen.margin_with12, 3));
        mRecyclerView.setAdapter(mAdapter);

        // Ids stay the same for both report kinds and only the displayed titles change with
        // isAnchor. The last entry has one title for both.
        final List<ReportResponse.Report> data = new ArrayList<>();
        ReportResponse.Report qinQuan = new ReportResponse.Report();
        qinQuan.id = "QIN_QUAN";
        qinQuan.title = isAnchor ? "直播内容侵权" : "低俗色情";
        data.add(qinQuan);

        ReportResponse.Report seQin = new ReportResponse.Report();
        seQin.id = "SE_QIN_DI_SHU";
        seQin.title = isAnchor ? "色情低俗" : "违法违规";
        data.add(seQin);

        ReportResponse.Report manMa = new ReportResponse.Report();
        manMa.id = "MAN_MA";
        manMa.title = isAnchor ? "持续谩骂" : "线下导流";
        data.add(manMa);

        ReportResponse.Report daoBo = new ReportResponse.Report();
        daoBo.id = "DAO_BO";
        daoBo.title = isAnchor ? "盗播" : "涉嫌欺诈";
        data.add(daoBo);

        ReportResponse.Report qiZha = new ReportResponse.Report();
        qiZha.id = "QI_ZHA";
        qiZha.title = isAnchor ? "欺诈用户" : "辱骂我或他人";
        data.add(qiZha);

        ReportResponse.Report other = new ReportResponse.Report();
        other.id = "OTHER";
        other.title = "其他违规行为";
        data.add(other);

        mAdapter.setData(data);
        // selectIndex is kept on the singleton, so a new dialog starts on the reason chosen last
        // time. It starts at 0, which gives chooseId QIN_QUAN.
        mAdapter.setSelectIndex(selectIndex);
        mAdapter.notifyDataSetChanged();
        chooseId = data.get(selectIndex).id;
        //内容被点击不消失
        bc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // 举报内容
        mAdapter.setOnitemClickLintener(new ReportAdapter.OnitemClick() {
            @Override
            public void onItemClick(int i) {
                // Tapping index 3, for example, sets selectIndex to 3 and chooseId to DAO_BO, then
                // redraws the grid to move the highlight.
                selectIndex = i;
                chooseId = data.get(selectIndex).id;
                mAdapter.setSelectIndex(selectIndex);
                mAdapter.notifyDataSetChanged();
            }
        });

        img_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether or not the permission is already held, a request with code 2 is made,
                // and mContext must be an Activity for the cast. The picker opens only from
                // onRequestPermissionsResult, which the host must forward.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) mContext, permissions, RESULT_CODE_STARTLOCAL);
                } else {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) mContext, permissions, RESULT_CODE_STARTLOCAL);
                }

            }
        });


        // 提交举报点击
        mReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the report with the current chooseId, the trimmed text and reportUri.
                // reportUri is empty unless an upload finished before the tap.
                ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/report"))
                        .addParam("reportedId", id)
                        .addParam("reportedName", name)
                        .addParam("reportType", isAnchor ? "CHANNEL" : "USER")
                        .addParam("screenShotUrl", reportUri)
                        .addParam("reportReason", chooseId)
                        .addParam("reportDesc", mContent.getText().toString().trim())
                        .build().postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        if (data != null) {
                            // Only code 0 closes the dialog. Any other code shows the server's msg
                            // and leaves the dialog open for another try.
                            if (data.code == 0) {
                                showToast("举报成功");
                                mDialog.dismiss();
                            } else {
                                showToast(data.msg);
                            }
                        } else {
                            showToast("举报失败，稍后重试");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showToast("举报失败，稍后重试");

                    }
                });


            }
        });
    }

    /**
     * Bound to the image view of the most recently shown dialog; uploads write their preview here.
     */
    private CircleImageView img_report;
    /**
     * URL returned by the upload endpoint, or empty when none has been uploaded for the current
     * dialog.
     */
    private String reportUri = "";
    private int selectIndex = 0;

    /**
     * Loads the given URL into the image view. An empty string is passed after a failed upload.
     */
    private void setImgReport(String uri) {
        ImageLoader.loadNetImage(SoftApplication.mContext, uri, img_report);
    }

    // 上传图片信息
    private void uploadPicture(String imagePath) {
        List<String> imagPathLists = new ArrayList<>();
        imagPathLists.add(imagePath);

        // Uploads one file under uploadType OPERATION. The response is read as raw JSON rather
        // than through a typed response class.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/upload/image"))
                .addParam("uploadType", "OPERATION")
                .addUploadFiles(imagPathLists)
                .build().uploadFiles(new ICallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = JSONObject.parseObject(data.toString());

                // Success needs a code field whose string value is 0, and the first element of the
                // data array is then taken as the image URL. A missing code, any other code, or a
                // transport failure shows an error and loads an empty URL into the preview.
                if (jsonObject != null && jsonObject.getString("code") != null) {
                    String code = jsonObject.getString("code");
                    if (code.equals("0")) {
                        JSONArray jsonDatas = jsonObject.getJSONArray("data");
                        reportUri = jsonDatas.getString(0);
                        setImgReport(reportUri);
                    } else {
                        showToast("图片选择失败");
                        setImgReport("");
                    }
                } else {
                    showToast("图片选择失败");
                    setImgReport("");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showToast("图片选择失败");
                setImgReport("");
            }
        });
    }


    /**
     * Toasts on the top activity, skipping it while that activity is finishing.
     */
    private void showToast(String msg) {
        if (!ActivityUtils.getTopActivity().isFinishing()) {
            ToastUtil.show(ActivityUtils.getTopActivity(), msg, 1);
        }
    }

    /**
     * Must be called from the host activity's callback. A grant on code 2 opens the local photo
     * picker with request code 101. A denial or an empty result shows a hint.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        switch (requestCode) {
            case 2:
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoCaptureUtil.photoLocation(ActivityUtils.getTopActivity(), 101);
                } else {
                    showToast("请开启本地文件读取权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be called from the host's onActivityResult. Only RESULT_OK with request code 101 and a
     * resolvable path goes on; every other case returns silently.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String imagePath = null;
            switch (requestCode) {
                case 101:
                    if (data != null) {
                        imagePath = PhotoCaptureUtil.getImagePash(data, ActivityUtils.getTopActivity());
                        if (imagePath == null) {
                            return;
                        }
                    }
                    break;
            }

            if (imagePath == null) {
                return;
            }

            // 拍照或图片选择成功
            Bitmap bitmap = null;
            String headImagePath = null;
            try {
                // The picked file is decoded and passed to PhotoCaptureUtil.saveImage, and the
                // path that call returns is what gets uploaded. Any exception leaves that path
                // empty, so an error is shown instead.
                bitmap = BitmapFactory.decodeStream(new FileInputStream(imagePath));
                headImagePath = PhotoCaptureUtil.saveImage(bitmap, false).getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(headImagePath)) {
                showToast("选择图片失败");
                return;
            }
            uploadPicture(headImagePath);
        }
    }
}
