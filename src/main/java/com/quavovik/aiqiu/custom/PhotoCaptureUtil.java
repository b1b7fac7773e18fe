/*
 * Handles image input and output: launching the camera or gallery, turning a picked result into a
 * readable file path, downsampling files into thumbnails, saving bitmaps as JPEG and decoding
 * base64 images. Temporary files go to the external cache directory when available, otherwise the
 * internal cache. Each file name carries the current time in milliseconds, so calls made in
 * different milliseconds get distinct files.
 */
package com.quavovik.aiqiu.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图 / 图片保存（证件照、直播封面、举报截图、网页分享图）
 */
public class PhotoCaptureUtil {

    /**
     * 打开相机拍照，照片写入缓存目录；返回照片的 Uri（7.0 起为 FileProvider 的 content Uri）
     */
    public static Uri photoCapture(Activity activity, int requestCode) {
        File file = new File(cacheDir(activity), "capture_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write the photo to the Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // Callers need to keep this Uri to read the photo when the result arrives.
        return uri;
    }

    /**
     * 打开相册选图
     */
    public static void photoLocation(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册返回的图片路径
     */
    public static String getImagePash(Intent data, Activity activity) {
        // data must be non-null; a result without a Uri yields null.
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content Uris are copied into a local file because they may have no direct file path.
        return getFilePathFromURI(activity, uri);
    }

    /**
     * 把 content Uri 的内容复制到缓存目录，返回文件路径
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        File file = new File(cacheDir(context), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, in which case nothing is copied.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            // Any open, read or write failure is logged and yields null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按显示尺寸取缩略图
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions, without decoding pixels.
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int sample = 1;
        if (width > 0 && height > 0) {
            // The sample doubles while both halved sides still reach the target; for 4000x3000 to
            // 500x500, 2 and 4 pass but 8 gives 375 for the height, so sample 4 decodes about
            // 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // Non-positive sizes skip sampling and scaling and return the full decode; an unreadable
        // file gives null.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Scales and center-crops to exactly width x height, recycling the intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 保存图片（JPEG）
     *
     * @param toGallery true 存入系统相册目录并通知媒体库，false 存入应用缓存（供上传）
     */
    public static File saveImage(Bitmap bitmap, boolean toGallery) {
        // The application context comes from the utilcode library, so callers need not pass a
        // context.
        Context context = Utils.getApp();
        File dir = toGallery ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) : cacheDir(context);
        // The mkdirs result is ignored; failures surface when writing.
        dir.mkdirs();
        File file = new File(dir, "aiqiu_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80; a write failure is only logged and the File is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (toGallery) {
            // Scanning registers the file with the media store so gallery apps show it.
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
        return file;
    }

    /**
     * base64（可带 "data:image/...;base64," 前缀）转 Bitmap，失败返回 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // Everything up to and including the first comma is dropped; without a comma, indexOf
            // gives -1, so the whole string is decoded.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            // Invalid base64 throws IllegalArgumentException; undecodable bytes instead make
            // decodeByteArray return null.
            return null;
        }
    }

    private static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead.
        return dir != null ? dir : context.getCacheDir();
    }
}
