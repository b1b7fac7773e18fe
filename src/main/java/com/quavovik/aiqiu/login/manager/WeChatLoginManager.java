/*
 * Performs WeChat sign-in in three steps with no shared state. SendAuth asks the installed WeChat
 * app for an authorization with the snsapi_userinfo scope; getAccessToken takes the authorization
 * code the app gets back and exchanges it for an access token and openid; getWeChatUserInfo then
 * fetches the profile and passes it, with the original code, to AccountManager, binding when a
 * user is logged in and logging in otherwise. Every failure, from an empty body to a missing JSON
 * field or a failed request, ends in the same login-failure toast.
 */
package com.quavovik.aiqiu.login.manager;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginManager {

    private static final String BASE_WECHAT_URL = "https://api.weixin.qq.com";

    public static void showToast(String msg) {
        ToastUtil.showLong(ActivityUtils.getTopActivity(), msg);
    }

    public static void SendAuth(Activity activity) {
        // The app id is registered with the API before any request is sent.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, ShareConstants.getWxAppId(activity));
        iwxapi.registerApp(ShareConstants.getWxAppId(activity));
        // Without the WeChat app installed no request is made; only a toast explains why.
        if (iwxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            iwxapi.sendReq(req);
        } else {
            showToast(SoftApplication.mContext.getString(R.string.not_installed_weChat));
        }
    }

    public static void getAccessToken(String code) {
        // Both requests are asynchronous, so each next step of the chain runs inside the previous
        // onSuccess callback.
        ProRequest.get().setUrl(BASE_WECHAT_URL + "/sns/oauth2/access_token")
                .addParam("appid", ShareConstants.getWxAppId(SoftApplication.mContext))
                .addParam("secret", ShareConstants.getWxSecret(SoftApplication.mContext))
                .addParam("code", code)
                .addParam("grant_type", "authorization_code")
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The response arrives untyped and is parsed from its string form.
                String result = data.toString();
                if (!result.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // getString throws JSONException for a missing access_token or openid,
                        // which the catch turns into the failure toast.
                        String access_token = object.getString("access_token");
                        String openId = object.getString("openid");
                        // The authorization code is passed along because AccountManager receives
                        // it together with the profile.
                        getWeChatUserInfo(openId, access_token, code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                    }
                } else {
                    showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
            }
        });
    }

    /**
     * Called only from getAccessToken's success callback, with the token and openid it just
     * received.
     */
    private static void getWeChatUserInfo(String openId, String access_token, String code) {
        ProRequest.get().setUrl(BASE_WECHAT_URL + "/sns/userinfo")
                .addParam("openId", openId)
                .addParam("access_token", access_token)
                .build().getAsync(new ICallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                String result = data.toString();
                if (!result.isEmpty()) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String openId = object.getString("openid");
                        String nickname = object.getString("nickname");
                        String head_img_url = object.getString("headimgurl");
                        // unionid is required too; a reply without it fails the whole login.
                        String union_id = object.getString("unionid");

                        // Same branch as the QQ paths: bind when already logged in, otherwise log
                        // in.
                        if (AccountManager.getInstance().isLogin()) {
                            AccountManager.getInstance().thirdBindPlatformLogin("0",
                                    code, openId, "android", nickname, head_img_url,
                                    union_id);
                        } else {
                            AccountManager.getInstance().thirdPlatformLogin("0",
                                    code, openId, "android", nickname, head_img_url,
                                    union_id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                    }
                } else {
                    showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                showToast(SoftApplication.mContext.getString(R.string.login_failure, "微信"));
            }
        });
    }
}
