/*
 * Handles "Share" calls, dispatched on the type field. It can copy text to the clipboard, save a
 * base64 image after asking for storage permission, or share a web link to one of five targets
 * through UMShareUtils. Copy replies with code 1 and the type, and save does the same when the
 * image is saved. The share branch sends no bridge reply and only shows a toast with whatever text
 * the share listener returns. An empty or unmatched type returns with no action and no reply.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.PhotoCaptureUtil;
import com.quavovik.aiqiu.home.webview.bean.JsBridgeResponse;
import com.quavovik.aiqiu.share.ShareDefinition;
import com.quavovik.aiqiu.share.UMShareUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public class ShareSdkPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "Share";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }

            JsBridgeResponse response = JsonUtil.parseObject(data, JsBridgeResponse.class);
            // Returns true with no reply when parsing gives null or the type is missing.
            if (response == null || TextUtils.isEmpty(response.type)) {
                return true;
            }

            //复制链接
            if (TextUtils.equals(ShareDefinition.OPT_COPYSHARE.getOpt(), response.type)) {
                // The clipboard service is fetched from the current top activity rather than from
                // the plugin's host.
                ClipboardManager cm = (ClipboardManager) ActivityUtils.getTopActivity().getSystemService(ActivityUtils.getTopActivity().CLIPBOARD_SERVICE);
                // Copies content alone when basepath is empty, otherwise content followed directly
                // by basepath; content "Read: " and basepath "/p/1" give "Read: /p/1".
                ClipData mClipData = ClipData.newPlainText(null, TextUtils.isEmpty(response.basepath) ? response.content : response.content + response.basepath);
                cm.setPrimaryClip(mClipData);
                ToastUtil.showLong(ActivityUtils.getTopActivity(), "复制成功");
                // The reply follows the toast, so the page hears back only after the copy
                // succeeded.
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, response.type)));
                return true;
            }

            //保存图片
            if (TextUtils.equals(ShareDefinition.OPT_SAVEIMGE.getOpt(), response.type)) {
                // The permission request is asynchronous. The method returns true below before the
                // user answers, so any reply comes later from onGranted.
                AndPermission.with(ActivityUtils.getTopActivity())
                        .runtime()
                        .permission(Permission.Group.STORAGE)
                        .onDenied(permissions -> {
                            // On denial, a dialog asks the user to enable storage permission in
                            // settings. Both buttons do nothing, and the page gets no reply.
                            AlertDialogUtils.showAccountDialog(ActivityUtils.getTopActivity(), "温馨提示", "未获取存储权限，请到系统权限设置页面开启", new AlertDialogUtils.OnButtonClickListener() {
                                @Override
                                public void onPositiveButtonClick() {

                                }

                                @Override
                                public void onNegativeButtonClick() {

                                }
                            });
                        })
                        .onGranted(granted -> {
                            // For this branch imgpath holds base64 image data. If decoding yields
                            // null, nothing is saved and no reply is sent.
                            Bitmap bitmap = PhotoCaptureUtil.base64ToBitmap(response.imgpath);
                            if (null == bitmap) {
                                return;
                            }
                            PhotoCaptureUtil.saveImage(bitmap, true);
                            ToastUtil.showLong(ActivityUtils.getTopActivity(), "保存成功");
                            // Reads the callbackContext field when the grant arrives, not when the
                            // request was made.
                            callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, response.type)));
                        }).start();
                return true;
            }

            //开始分享
            SHARE_MEDIA sharemedia = null;
            // First match wins; the type strings come from ShareDefinition option values.
            if (TextUtils.equals(ShareDefinition.OPT_QQ.getOpt(), response.type)) {
                sharemedia = SHARE_MEDIA.QQ;
            } else if (TextUtils.equals(ShareDefinition.OPT_QZONE.getOpt(), response.type)) {
                sharemedia = SHARE_MEDIA.QZONE;
            } else if (TextUtils.equals(ShareDefinition.OPT_WECHAT.getOpt(), response.type)) {
                sharemedia = SHARE_MEDIA.WEIXIN;
            } else if (TextUtils.equals(ShareDefinition.OPT_WECHATMOMENTS.getOpt(), response.type)) {
                sharemedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (TextUtils.equals(ShareDefinition.OPT_SINAWEIBO.getOpt(), response.type)) {
                sharemedia = SHARE_MEDIA.SINA;
            }

            // Unrecognized share types stop here without sharing or replying.
            if (sharemedia == null) {
                return true;
            }

            // basepath is passed as the link, content as the description and imgpath as the image,
            // together with the mini-program fields. The listener toasts on the application
            // context with the text it receives.
            UMShareUtils.getInstance().shareUMWeb(
                    ActivityUtils.getTopActivity(),
                    response.basepath,
                    response.title,
                    response.content,
                    response.imgpath,
                    R.mipmap.ic_rice,
                    response.miniappId,
                    response.miniappPath,
                    response.useMiniapp,
                    sharemedia,
                    data1 -> ToastUtil.showShort(SoftApplication.mContext, data1));

        } catch (Exception e) {
            // Logged under the tag "share" rather than PLUGIN_NAME.
            Log.e("share", Log.getStackTraceString(e));
        }

        return true;
    }
}
