/*
 * Checks a server endpoint for a newer app release and, when one exists, leads the user through
 * storage permission, an update dialog, the unknown-sources install permission and finally the
 * download. One shared instance holds a weak reference to the latest context passed to
 * getUpdateUtil. Every step gets its context through getContext, so a step is skipped or cut short
 * once that context is gone or its activity is finishing. doUpdate starts the chain, and the
 * dialog's confirm button gates the download on installProcess.
 */
package com.quavovik.aiqiu.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.home.bean.UpdateResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.DownloadUtils;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.lang.ref.WeakReference;

public class UpdateUtil {

    private final static String TAG = UpdateUtil.class.getSimpleName();
    private static WeakReference<Context> mContext;
    private static UpdateUtil updateUtil;

    /**
     * Returns the one shared instance and creates it on first call; the context argument always
     * overwrites the stored reference, so earlier doUpdate callbacks use whichever context was
     * passed last.
     */
    public static UpdateUtil getUpdateUtil(Context context) {
        mContext = new WeakReference<>(context);
        if (null == updateUtil) {
            updateUtil = new UpdateUtil();
        }
        return updateUtil;
    }

    /**
     * Yields null when no context was set, when it has been collected, or when it is an Activity
     * that is finishing; callers check for null before showing any UI.
     */
    final Context getContext() {
        if (mContext == null || mContext.get() == null) {
            return null;
        }

        if (mContext.get() instanceof Activity && ((Activity) mContext.get()).isFinishing()) {
            return null;
        }

        return mContext.get();
    }

    /**
     * isClick marks a check the user started: only then does an up-to-date result show a toast, so
     * background checks stay silent.
     */
    public void doUpdate(boolean isClick) {
        String url = RequestApi.getUrl("/v1/app/download/upgrade");
        ProRequest.get()
                .setUrl(url)
                .build()
                .getAsync(new ICallback<UpdateResponse>() {
                    @Override
                    public void onSuccess(UpdateResponse response) {
                        printLog("doUpdate() onSuccess() response.code = " + response.code);
                        if (response.data != null) {
                            printLog("doUpdate() response.data.versionName = " + response.data.versionName);
                            printLog("doUpdate() response.data.versionCode = " + response.data.versionCode);
                            printLog("doUpdate() response.data.upgradeType = " + response.data.upgradeType);
                            printLog("doUpdate() response.data.downloadUrl = " + response.data.downloadUrl);
                            printLog("doUpdate() response.data.remark = " + response.data.remark);
                            printLog("doUpdate() response.data.appName = " + response.data.appName);
                            printLog("doUpdate() response.data.platform = " + response.data.platform);
                        }

                        // A non-zero response code or an empty payload ends the check with no UI;
                        // the field logging above runs only when data is present.
                        if (response.data == null || response.code != 0) {
                            return;
                        }

                        //判断VersionCode 是否是最新的版本
                        if (CommonConfig.instance().getVersionCode() >= response.data.versionCode) {
                            //提示已经是最新版本
                            if (isClick) {
                                showToast("已经是最新版本");
                            }
                            return;
                        }

                        // 如果不是最新版本 判断是否是强制更新
                        if (response.data.upgradeType == 0 || response.data.upgradeType == 1) {
                            // Example: local version code 12 against server 13 with upgradeType 1
                            // reaches here, while local 13 against server 13 returned above. Only
                            // types 0 (forced) and 1 prompt, and any other type ends silently. The
                            // update flag is set before the context check, so it is recorded even
                            // when no screen is available.
                            AccountManager.getInstance().setUpdate(true);

                            if (getContext() == null) {
                                return;
                            }

                            // Below Android 6.0 storage is granted at install time, so the dialog
                            // opens directly; from 6.0 on, a missing write permission first
                            // triggers a runtime request for the storage group.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                AndPermission.with(getContext())
                                        .runtime()
                                        .permission(Permission.Group.STORAGE)
                                        .onGranted(permissions -> showUpdateDialog((Activity) getContext(),
                                                "发现新版本",
                                                response.data.content,
                                                response.data.versionName,
                                                response.data.downloadUrl,
                                                response.data.upgradeType))
                                        .onDenied(permissions -> {
                                            // On denial an explanation dialog appears; its
                                            // positive button exits the process only for a forced
                                            // update (type 0), so an optional update just ends
                                            // here.
                                            AlertDialogUtils.showAccountDialog((Activity) getContext(), "温馨提示", "未获取存储权限不能正常升级，请到系统权限设置页面开启", new AlertDialogUtils.OnButtonClickListener() {
                                                @Override
                                                public void onPositiveButtonClick() {
                                                    if (response.data.upgradeType == 0) {//强制更新退出应用
                                                        System.exit(0);
                                                    }
                                                }

                                                @Override
                                                public void onNegativeButtonClick() {

                                                }
                                            });
                                        }).start();
                            } else {
                                showUpdateDialog((Activity) getContext(),
                                        "发现新版本",
                                        response.data.content,
                                        response.data.versionName,
                                        response.data.downloadUrl,
                                        response.data.upgradeType);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // Failures are only logged; no message reaches the user, even for a check
                        // they started.
                        printLog("doUpdate() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });

    }

    /**
     * Builds a bottom-style dialog from a custom layout; upgradeType decides whether cancelling
     * also ends the process.
     */
    final void showUpdateDialog(Activity activity, String title, String content, String versionName, String downloadUrl, int upgradeType) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();

        alertDialog.show();
        View updateDialogView = View.inflate(activity, R.layout.layout_update_dialog, null);
        // With outside touches and the back key disabled, the two buttons are the only way out, so
        // a forced update cannot be dismissed silently.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        //绑定控件
        TextView dialog_title = updateDialogView.findViewById(R.id.dialog_title);
        TextView dialog_content = updateDialogView.findViewById(R.id.dialog_content);
        TextView dialog_cancel = updateDialogView.findViewById(R.id.dialog_cancel);//取消
        TextView dialog_confirm = updateDialogView.findViewById(R.id.dialog_confirm);//确定
        TextView version = updateDialogView.findViewById(R.id.version_name);
        version.setText("v " + versionName);
        // The server sends line breaks as a literal backslash followed by n; turning each pair
        // into a real newline makes text like "fixes\nspeed" show on two lines.
        content = content.replace("\\n", "\n");//先把字符串中\\n 替换掉后台传过来的回车
        dialog_title.setText(title);//下载标题
        dialog_content.setText(content);//下载内容
        dialog_cancel.setOnClickListener(v -> {
            // Cancelling always closes the dialog; for a forced update (type 0) it also exits the
            // whole process.
            alertDialog.dismiss();
            //退出应用
            if (upgradeType == 0) {
                //强制更新
                System.exit(0);
            }
        });
        //确定
        dialog_confirm.setOnClickListener(v -> {
            //先授权存储权限 再判断安装权限
            if (!installProcess()) {//判断8.0的安装应用权限
                // Without install permission the update dialog stays open, so after visiting
                // settings the user can press confirm again; this prompt uses getContext rather
                // than the activity argument.
                AlertDialogUtils.showAccountDialog((Activity) getContext(), "温馨提示", "安装应用需要打开未知来源权限，请去设置中开启权限", new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {

                        // The settings screen for this permission exists only from Android 8.0,
                        // matching the version check in installProcess.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivity();
                        }
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
            } else {//下载
                // With install permission present, a DownloadUtils is built from the current
                // context, the URL and a fixed name, then the update dialog closes.
                DownloadUtils mDownloadUtils = new DownloadUtils(getContext(), downloadUrl, "收瓜");
                alertDialog.dismiss();
            }
        });
        // The custom layout is set on the window after show(), replacing the content the dialog
        // put there when shown.
        alertDialog.getWindow().setContentView(updateDialogView);
    }

    /**
     * 安装应用的流程  8.0 安装应用的权限判断
     */
    private boolean installProcess() {
        boolean haveInstallPermission;

        // Below Android 8.0 there is no per-app install permission, so the result is true; from
        // 8.0 on it is also true when no context exists, and otherwise it is
        // canRequestPackageInstalls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//先获取是否有安装未知来源应用的权限
            if (getContext() == null) {
                return true;
            }
            haveInstallPermission = getContext().getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                return false;
            }
        }
        return true;
    }

    /**
     * 开启安装未知来源权限
     */
    final void startInstallPermissionSettingActivity() {
        if (getContext() == null) {
            return;
        }

        // The package: URI with this app's own name points the settings screen at this app's
        // entry.
        Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        getContext().startActivity(intent);
    }

    public void showToast(String message) {
        if (getContext() != null) {
            ToastUtil.show(getContext(), message, Toast.LENGTH_LONG);
        }
    }

    /**
     * Every log call in this class goes through here, and the body discards the message, so none
     * of the logging produces output.
     */
    final void printLog(String message) {
    }
}
