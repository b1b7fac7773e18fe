/*
 * Constructing an instance starts the download at once. OkHttp streams the APK into a file named
 * after the title, and on success the system package installer is opened for it. Callbacks arrive
 * on OkHttp's background threads, so each toast and the install step are posted to a main-looper
 * Handler. Network errors, non-2xx responses and write errors all end in the same failure toast.
 */
package com.quavovik.aiqiu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载新版本 APK 到应用下载目录，完成后打开安装界面
 */
public class DownloadUtils {

    private final Context mContext;
    private final File mApkFile;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadUtils(Context context, String url, String title) {
        // The application context lets the download outlive the calling activity.
        mContext = context.getApplicationContext();
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable; in that case
        // internal storage is used.
        mApkFile = new File(dir != null ? dir : mContext.getFilesDir(), title + ".apk");
        ToastUtil.showShort(mContext, title + "正在后台下载");
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> ToastUtil.showShort(mContext, "下载失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, its stream and the file on every path.
                try (Response r = response; InputStream in = r.body().byteStream();
                     OutputStream out = new FileOutputStream(mApkFile)) {
                    // A non-2xx status is turned into an IOException so it follows the same
                    // failure path as network errors.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    // Returning here keeps the installer from opening after a failed write.
                    onFailure(call, e);
                    return;
                }
                mHandler.post(() -> installApk());
            }
        });
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, file URIs can't be handed to other apps. A content URI from the
            // FileProvider registered as "<package>.fileprovider" is used instead, and the
            // installer is granted read access to it.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", mApkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mApkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
