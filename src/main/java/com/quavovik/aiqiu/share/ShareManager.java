/*
 * Fetches share content for a channel from the server and hands it to UMShareUtils for the chosen
 * platform. getShareInfo sends the same id as both channelId and cid, plus a numeric to code from
 * getShareTo. When the response has code 0 and data, getShareMedia maps the option key to an SDK
 * platform, and the share runs against the current top activity. An unmapped platform, a non-zero
 * code, missing data or a failed request each ends in a short toast instead of a share.
 */
package com.quavovik.aiqiu.share;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.home.bean.ShareResponse;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareManager {

    /**
     * volatile together with the double check under the class lock means the instance is created
     * once, and no thread sees it half built.
     */
    private static volatile ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: "Wechat" sends to=1 and later shares to WEIXIN. "SinaWeibo" sends the default to=3
     * and shares to SINA.
     */
    public void getShareInfo(String cid, String shareType) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/app/share/channel"))
                .addParam("channelId", cid)
                .addParam("cid", cid)
                .addParam("to", String.valueOf(getShareTo(shareType)))
                .build()
                .getAsync(new ICallback<ShareResponse>() {
                    @Override
                    public void onSuccess(ShareResponse result) {
                        if (result.code == 0) {
                            if (result.data != null) {
                                // Keys such as Message or copyShare map to null, so after the
                                // request has already been made only the unsupported-platform
                                // toast appears.
                                SHARE_MEDIA shareMedia = getShareMedia(shareType);
                                if(shareMedia == null){
                                    ToastUtil.showShort(ActivityUtils.getTopActivity(), "暂不支持此分享平台");
                                    return;
                                }
                                // The local ic_rice icon is the thumbnail only when coverPic is
                                // empty. useMiniapp picks the mini-program card over the web card.
                                UMShareUtils.getInstance()
                                        .shareUMWeb(ActivityUtils.getTopActivity(),
                                                result.data.url,
                                                result.data.title,
                                                result.data.desc,
                                                result.data.coverPic,
                                                R.mipmap.ic_rice,
                                                result.data.miniappId,
                                                result.data.miniappPath,
                                                result.data.useMiniapp,
                                                shareMedia,
                                                new UMShareUtils.OnShareInfoListener() {
                                                    @Override
                                                    public void onInfo(String info) {
                                                        // Status messages use the application context rather
                                                        // than the top activity.
                                                        ToastUtil.showShort(SoftApplication.mContext, info);
                                                    }
                                                });
                            } else {
                                ToastUtil.showShort(ActivityUtils.getTopActivity(), "分享信息获取失败");
                            }
                        } else {
                            ToastUtil.showShort(ActivityUtils.getTopActivity(), "分享信息获取失败");
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.showShort(ActivityUtils.getTopActivity(), "分享信息获取失败");
                    }
                });
    }

    /**
     * Any other key, including null, returns null, which getShareInfo treats as an unsupported
     * platform.
     */
    public SHARE_MEDIA getShareMedia(String shareType){
        SHARE_MEDIA shareMedia = null;
        if(TextUtils.equals(ShareDefinition.OPT_QQ.getOpt(), shareType)){
            shareMedia = SHARE_MEDIA.QQ;
        } else if(TextUtils.equals(ShareDefinition.OPT_WECHAT.getOpt(), shareType)) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if(TextUtils.equals(ShareDefinition.OPT_WECHATMOMENTS.getOpt(), shareType)) {
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if(TextUtils.equals(ShareDefinition.OPT_SINAWEIBO.getOpt(), shareType)) {
            shareMedia = SHARE_MEDIA.SINA;
        }
        return shareMedia;
    }

    /**
     * The default of 3 is the same as QQ's code, so every unlisted key also sends 3.
     */
    public int getShareTo(String shareType){
        int shareTo = 3;
        if(TextUtils.equals(ShareDefinition.OPT_QQ.getOpt(), shareType)){
            shareTo = 3;
        } else if(TextUtils.equals(ShareDefinition.OPT_WECHAT.getOpt(), shareType)) {
            shareTo = 1;
        } else if(TextUtils.equals(ShareDefinition.OPT_WECHATMOMENTS.getOpt(), shareType)) {
            shareTo = 2;
        }
        return shareTo;
    }
}
