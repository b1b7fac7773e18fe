/*
 * Wraps the Umeng share SDK. shareUMWeb builds a web card, or a mini-program card through getUMMin
 * when useUMMin is set. The card's thumbnail comes from logoUrl or, failing that, the local
 * logoId, and a ShareAction starts on the given platform. Both paths handle the SDK's success,
 * error and cancel callbacks the same way: they move to the activity's UI thread and post a
 * ShareEvent through callBack, with 1 for success and 0 otherwise. They then pass a short status
 * text to the optional listener. onStart does nothing.
 */
package com.quavovik.aiqiu.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quavovik.aiqiu.share.event.ShareEvent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

public class UMShareUtils {

    private static UMShareUtils mInstance;

    public static UMShareUtils getInstance() {
        if (mInstance == null) {
            mInstance = new UMShareUtils();
        }
        return mInstance;
    }

    public interface OnShareInfoListener {
        void onInfo(String info);
    }

    /**
     * When useUMMin is set it returns right after getUMMin; only that path uses miniAppId and
     * path, which the web card ignores.
     */
    public void shareUMWeb(Activity activity, String url, String title, String desc, String logoUrl, int logoId,
                            String miniAppId, String path, boolean useUMMin, SHARE_MEDIA shareMedia,
                              OnShareInfoListener listener) {
        //使用友盟小程序分享
        if(useUMMin){
            getUMMin(activity, url, title, desc, logoUrl, logoId, miniAppId, path, shareMedia, listener);
            return;
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        // A null or empty logoUrl falls back to the local drawable resource given by logoId.
        if (TextUtils.isEmpty(logoUrl)) {
            UMImage umImage = new UMImage(activity, logoId);//本地图片
            web.setThumb(umImage);  //缩略图
        } else {
            UMImage umImage = new UMImage(activity, logoUrl);//网络图片
            web.setThumb(umImage);  //缩略图
        }
        web.setDescription(desc);//描述
        new ShareAction(activity)
                .setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // runOnUiThread puts the event post and the listener call on the main
                        // thread, whatever thread the SDK calls back on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack(1, share_media);
                                if(listener != null){
                                    listener.onInfo("分享成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Error and cancel both post code 0, so event subscribers cannot
                                // tell them apart; only the listener text differs.
                                callBack(0, share_media);
                                if(listener != null){
                                    listener.onInfo("分享失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack(0, share_media);
                                if(listener != null){
                                    listener.onInfo("分享取消");
                                }
                            }
                        });
                    }
                }).share();

    }

    /**
     * Maps the platform back to its option key by enum name; for example, WEIXIN_CIRCLE becomes
     * "WechatMoments". Any other platform leaves the key empty, and a null platform throws when
     * name() is called.
     */
    private void callBack(int code, SHARE_MEDIA shareMedia){
        String shareCode = "";
        if(TextUtils.equals(shareMedia.name(), SHARE_MEDIA.QQ.name())){
            shareCode = ShareDefinition.OPT_QQ.getOpt();
        } else if(TextUtils.equals(shareMedia.name(), SHARE_MEDIA.WEIXIN.name())) {
            shareCode = ShareDefinition.OPT_WECHAT.getOpt();
        } else if(TextUtils.equals(shareMedia.name(), SHARE_MEDIA.WEIXIN_CIRCLE.name())) {
            shareCode = ShareDefinition.OPT_WECHATMOMENTS.getOpt();
        } else if(TextUtils.equals(shareMedia.name(), SHARE_MEDIA.SINA.name())) {
            shareCode = ShareDefinition.OPT_SINAWEIBO.getOpt();
        }
        // Posts to the default EventBus, so every registered subscriber of ShareEvent receives the
        // result code and option key.
        EventBus.getDefault().post(new ShareEvent(code, shareCode));
    }

    /**
     * Builds the same thumbnail, title and description as the web path. It also sets the page path
     * and puts miniAppId into the mini-program user-name field.
     */
    private void getUMMin(Activity activity, String url, String title, String desc, String logoUrl, int logoId,
                                 String miniAppId, String path, SHARE_MEDIA shareMedia,
                                 OnShareInfoListener listener){
        UMMin umMin = new UMMin(url);
        if (TextUtils.isEmpty(logoUrl)) {
            UMImage umImage = new UMImage(activity, logoId);//本地图片
            umMin.setThumb(umImage);  //缩略图
        } else {
            UMImage umImage = new UMImage(activity, logoUrl);//网络图片
            umMin.setThumb(umImage);  //缩略图
        }
        umMin.setTitle(title);  //标题
        umMin.setDescription(desc); //描述
        umMin.setPath(path);   //小程序页面路径
        umMin.setUserName(miniAppId);   //「gh_xxxxxxxxxxxx」是小程序原始ID

        // The callback handling repeats the web path exactly, so any change to the codes or the
        // messages has to be made in both places.
        new ShareAction(activity)
                .setPlatform(shareMedia)
                .withMedia(umMin)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack(1, share_media);
                                if(listener != null){
                                    listener.onInfo("分享成功");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack(0, share_media);
                                if(listener != null){
                                    listener.onInfo("分享失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack(0, share_media);
                                if(listener != null){
                                    listener.onInfo("分享取消");
                                }
                            }
                        });
                    }
                }).share();
    }
}
