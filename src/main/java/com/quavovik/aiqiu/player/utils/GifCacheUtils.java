/*
 * Downloads gift animation files listed by the server into a hidden `.mfGifCache` folder on
 * external storage, so they can be played from local files later. `getData` fetches the gift list
 * and hands the gifts to `refreshCacheData`, which stores them in `mAnims` and starts a background
 * thread. That thread walks the list and saves each animation as `<id>.animationUrl`, only when
 * the file is absent or its recorded URL differs. After each successful download, the URL is saved
 * in the `mf_share_data` preferences under the gift id, and later passes use that saved URL to
 * tell whether the cached copy is current.
 */
package com.quavovik.aiqiu.player.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.GiftResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GifCacheUtils {


    private static final String CACHE_DIR_NAME = ".mfGifCache";
    private File cacheDirFile = null;
    /**
     * Created lazily by `instance()`; the null check is not synchronized.
     */
    private static     GifCacheUtils mInstance;
      /**
       * The list the download thread reads; each `refreshCacheData` call replaces it before
       * starting a new thread.
       */
      private List<GiftChannel> mAnims;
    private static final String TAG = GifCacheUtils.class.getSimpleName();


    public static GifCacheUtils instance() {
        if (mInstance == null) mInstance = new GifCacheUtils();
        return mInstance;
    }

    /**
     * Runs once, on the first `instance()` call, and creates the cache folder if needed, so later
     * `File` objects in that folder can be written directly.
     */
    private GifCacheUtils() {
        cacheDirFile = new File(Environment
                .getExternalStorageDirectory(), CACHE_DIR_NAME);
        if (!cacheDirFile.exists()) cacheDirFile.mkdirs();
    }



    public void getData( ) {

        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/gift/getGiftList"))
                .build().getAsync(new ICallback<GiftResponse>() {
            @Override
            public void onSuccess(GiftResponse result) {
                printLog("getData() onSuccess()");
                // Only a response with code 0 and a non-null data list starts caching; failures
                // and other codes leave the existing cache untouched.
                if (result != null && result.code == 0&&result.data!=null) {
                     refreshCacheData(result.data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getData() errorCode = " + errorCode +  ", errorMsg = " + errorMsg);
            }
        });
    }




// ---------------------------------- Gif-----------------------------------------
    //刷新缓存Gif 数据
    public void refreshCacheData(List<GiftChannel> anims) {
        mAnims = anims;
        new AnimGetThread().start();
    }
    /**
     * Runs off the main thread because `download` does blocking network and file I/O. Each gift is
     * handled in its own try, so one failing entry does not stop the rest of the list.
     */
    class AnimGetThread extends Thread {
        @Override
        public void run() {
            for (int i = 0; i < mAnims.size(); i++) {
                try {
                    File cacheAnim = new File(cacheDirFile, mAnims.get(i).id + ".animationUrl");
                    // Compares the server URL with the URL saved after the last successful
                    // download of this id; for a gift never stored before with a non-empty URL,
                    // this is false.
                    boolean isEqual = TextUtils.equals(mAnims.get(i).animationUrl, SharedPreferenceUtils.get(SoftApplication.mContext, "mf_share_data", mAnims.get(i).id, "").toString());
                    if (!cacheAnim.exists()) {
                        boolean flag = download(mAnims.get(i).animationUrl, cacheAnim.getAbsolutePath());
                        printLog("-----animationUrl download 文件不存在------>" + flag);
                        // The URL is recorded only when `download` reports success. A failed
                        // attempt leaves no matching entry, so the next pass sees a mismatch,
                        // deletes the file and tries again.
                        if (flag)
                            SharedPreferenceUtils.put(SoftApplication.mContext, "mf_share_data", mAnims.get(i).id, mAnims.get(i).animationUrl);
                    } else {
                        if (!isEqual) {
                            // The file must be removed first, because `download` does nothing and
                            // returns false when the target path already exists.
                            cacheAnim.delete();
                            cacheAnim = new File(cacheDirFile, mAnims.get(i).id + ".animationUrl");
                            boolean flag = download(mAnims.get(i).animationUrl, cacheAnim.getAbsolutePath());
                            printLog("-----animationUrl download 文件存在 尝试更新------>" + flag);
                            if (flag)
                                SharedPreferenceUtils.put(SoftApplication.mContext, "mf_share_data", mAnims.get(i).id, mAnims.get(i).animationUrl);
                        } else
                            printLog("-----animationUrl download 文件为最新版本------>");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void printLog(String msg) {
    }

    /**
     * Returns true only when a new file was written and the byte count read equals the server's
     * Content-Length. An empty address or an existing file returns false without touching the
     * network.
     */
    public     boolean download(String address, String localPath) {
        boolean downloadSuccess = false;
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        File mLocalPath = new File(localPath);
        if (!mLocalPath.exists()) {
            InputStream inputStream = null;//文件输入流
            HttpURLConnection urlConnection =null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            try {
                urlConnection = (HttpURLConnection) new URL(address).openConnection();
                urlConnection.setConnectTimeout(5000);
                // Asking for an uncompressed body keeps the bytes read comparable with the
                // reported Content-Length checked after the loop.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();//连接网络
                // This is -1 when the server sends no length header, in which case the final
                // comparison fails and the method returns false.
                int fileLength = urlConnection.getContentLength();//获取文件总长度
                //获取输入流
                inputStream = urlConnection.getInputStream();
                bis = new BufferedInputStream(inputStream);
                //开启输出流
                fos = new FileOutputStream(new File(localPath));
                int count = 0;
                byte[] buffer = new byte[1024];
                int num;
                int valueFour = 0;
                int value;
                while ((num = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, num);
                    count += num;
                    // progress in fifths of the total length
                    value = (count * 5) / fileLength;
                    if (valueFour != value) {
                        valueFour = value;
                    }
                }
                // For example, 10240 bytes reported and 10240 read gives true; a stream that ends
                // early at 8000 gives false.
                downloadSuccess = fileLength == count;
            } catch (Exception e) {
                downloadSuccess = false;
                e.printStackTrace();
                printLog("Error while download file: " + address);
            } finally {
                //关闭流
                if (inputStream != null) {
                    // Each close sits in its own try, so a failure on one stream does not skip
                    // closing the others or disconnecting.
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        printLog("Error while closing inputstream");
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        printLog("Error while closing bis");
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        printLog("Error while closing fos");
                    }
                }
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception e) {
                        printLog("Error while disconnect HttpURLConnection");
                    }
                }
            }
        }
        return downloadSuccess;
    }



}
