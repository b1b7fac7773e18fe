/*
 * Shows the anchor's live-room settings. It fetches the channel record for the account uid to fill
 * title, notice and category, and shows the phone and WeChat name stored in the account. Tapping a
 * row opens the matching editor with the current value under "content" and request code 1, 2 or 3.
 * onActivityResult writes the returned "type" value, plus "typeName" for the category, back into
 * that row. Tapping the cover requests storage permission, opens the local picker with code 101,
 * re-saves the picked image and uploads it as a COVER image, then loads the returned address into
 * the cover view.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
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
import com.quavovik.aiqiu.player.bean.ChannelInfoResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class AnchorSetUpActivity extends BaseActivity {
    LinearLayout anchorRoomTitle;
    LinearLayout anchorClassification;
    LinearLayout anchorNotice;
    /**
     * The text shows the category name, while the tag holds the category type value that is handed
     * to the classification editor.
     */
    TextView roomClass;
    TextView roomTitle;
    TextView roomNotice;
    TextView tvAnchorPhone;
    TextView tvAnchorWx;
    CircleImageView ivCover;
    /**
     * Holds the first address returned by the most recent successful cover upload.
     */
    private String coverUri = "";
    /**
     * These request codes are matched in onActivityResult by the literals 1, 2 and 3, so changing
     * them here alone breaks result handling.
     */
    private static final int SKIP_TO_CF = 1;
    private static final int SKIP_TO_NOTICE = 2;
    private static final int SKIP_TO_TITLE = 3;

    private static final int RESULT_CODE_STARTLOCAL = 2;
    /**
     * Request code for the local image picker. It is the only request code that reaches the
     * image-decoding branch.
     */
    private static final int SOURCE_LOCAL = 101;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_set_up);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

        // Sends the account uid as the channel id, so the anchor's own channel is loaded.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/info"))
                .addParam("cid", AccountManager.getInstance().getUid())
                .build()
                .getAsync(new ICallback<ChannelInfoResponse>() {
                    @Override
                    public void onSuccess(ChannelInfoResponse baseBean) {
                        if (baseBean != null && baseBean.data != null) {
                            PlayChannel data = baseBean.data;
                            // Each row is updated only when the server value is non-null;
                            // otherwise the existing text stays.
                            if (data.name != null) {
                                roomTitle.setText(data.name);
                            }

                            if (data.notice != null) {
                                roomNotice.setText(data.notice);
                            }

                            // The check is on type, but the label uses typeName while the tag
                            // keeps type for the editor.
                            if (data.type != null) {
                                roomClass.setText(data.typeName);
                                roomClass.setTag(data.type);
                            }
                        } else {
                            // A null body or null data falls into the same failure toast through
                            // onFail, with -2 as a local code.
                            onFail(-2, null);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        showToast("房间信息获取失败");
                    }
                });

    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.live_set_up));
    }

    @Override
    public void initView() {
        anchorRoomTitle.setOnClickListener(this);
        anchorClassification.setOnClickListener(this);
        anchorNotice.setOnClickListener(this);
        ivCover.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Contact details come from the account, not from the channel response.
        tvAnchorPhone.setText(AccountManager.getInstance().getMobile());
        tvAnchorWx.setText(AccountManager.getInstance().getWxName());
    }

    @Override
    public void onClickEvent(View view) {
        // One bundle serves every case. Each row puts its current value under "content".
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_cover:
                // The picker is opened from onRequestPermissionsResult, so the request is made either way
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                }
                break;
            case R.id.anchor_classification:
                // The tag is only set once channel info or a category result has arrived; before
                // that, the editor receives null.
                bundle.putString("content", (String) roomClass.getTag());
                openActivityForResult(AnchorRoomClassificationActivity.class, bundle, SKIP_TO_CF);
                break;
            case R.id.anchor_notice:
                bundle.putString("content", roomNotice.getText().toString().trim());
                openActivityForResult(AnchorRoomNoticeActivity.class, bundle, SKIP_TO_NOTICE);
                break;
            case R.id.anchor_room_title:
                bundle.putString("content", roomTitle.getText().toString().trim());
                openActivityForResult(AnchorRoomTitleActivity.class, bundle, SKIP_TO_TITLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        coverUri = null;
    }

    private void uploadPicture(String photoPath) {
        // Shows a local thumbnail sized to the view's current dimensions before the upload
        // finishes.
        ivCover.setImageBitmap(PhotoCaptureUtil.getImageThumbnail(photoPath, ivCover.getWidth(), ivCover.getHeight()));

        showProgressDialog();
        List<String> photoPaths = new ArrayList<>();
        photoPaths.add(photoPath);
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/upload/image"))
                .addParam("uploadType", "COVER")
                .addUploadFiles(photoPaths)
                .build()
                .uploadFiles(new ICallback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissProgressDialog();
                        // The body is parsed from its string form. The code is compared as a
                        // string, so a numeric 0 read through getString still matches "0".
                        JSONObject jsonObject = JSONObject.parseObject(response.toString());
                        if (jsonObject != null && jsonObject.getString("code") != null) {
                            if (jsonObject.getString("code").equals("0")) {

                                JSONArray dataArr = jsonObject.getJSONArray("data");
                                // Only the first element of the data array is used as the cover
                                // address.
                                coverUri = dataArr.getString(0);
                                setImgReport(coverUri);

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
                        // Every failure path dismisses the progress dialog, shows a toast and
                        // passes an empty string to setImgReport.
                        dismissProgressDialog();
                        showToast("图片选择失败");
                        setImgReport("");
                    }
                });
    }

    private void setImgReport(String coverUri) {
        // Loads through the application context rather than this activity.
        ImageLoader.loadNetImage(SoftApplication.mContext, coverUri, ivCover);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editors or pickers that return no Intent stop here, so neither branch below runs.
        if (data == null) {
            return;
        }
        String content = data.getStringExtra("type");
        // Editors return their value under "type". When that value is empty, no row is updated.
        if (!TextUtils.isEmpty(content)) {
            if (requestCode == 1) {
                roomClass.setText(data.getStringExtra("typeName"));
                roomClass.setTag(content);
            } else if (requestCode == 2) {
                roomNotice.setText(content);
            } else if (requestCode == 3) {
                roomTitle.setText(content);
            }
        }

        // Editor results are also -1, but they stop at the null check below because only
        // SOURCE_LOCAL sets originalPath.
        if (resultCode == Activity.RESULT_OK) {
            String thumbPath = null;
            String originalPath = null;

            if (requestCode == SOURCE_LOCAL) {
                originalPath = PhotoCaptureUtil.getImagePash(data, ActivityUtils.getTopActivity());
            }

            if (originalPath == null) {
                return;
            }
            FileInputStream fis = null;
            try {
                // Decodes the picked file and saves the bitmap through PhotoCaptureUtil. Any
                // exception leaves thumbPath null, which leads to the failure toast.
                fis = new FileInputStream(originalPath);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                File thumbFile = PhotoCaptureUtil.saveImage(bitmap, false);
                thumbPath = thumbFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(thumbPath)) {
                uploadPicture(thumbPath);
            } else {
                showToast("选择图片失败");
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 2 matches the request code used by both branches of the cover click.
        if (requestCode == 2) {
            // Only the first result is read, since a single permission was requested.
            boolean readStorageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (readStorageAccepted) {
                // Starts the picker with SOURCE_LOCAL so its result takes the image branch of
                // onActivityResult.
                PhotoCaptureUtil.photoLocation(ActivityUtils.getTopActivity(), SOURCE_LOCAL);
            } else {
                showToast("请开启本地文件读取权限");
            }

        }
    }
}
