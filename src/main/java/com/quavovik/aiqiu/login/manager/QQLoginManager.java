/*
 * Runs QQ sign-in along two paths and hands the resulting identity, nickname and avatar to
 * AccountManager, binding when a user is already logged in and logging in otherwise. loginWithUMQQ
 * uses the Umeng share API, which returns everything in one callback map. loginWithQQ uses the
 * Tencent SDK: its result comes back through onTencentActivityCallBack, which the host activity
 * must call with its activity results; loginListener stores the token and openid in mTencent,
 * updateUserInfo fetches the profile, and mHandler reads it and calls AccountManager. mTencent is
 * shared by these steps and stays null until loginWithQQ runs.
 */
package com.quavovik.aiqiu.login.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

public class QQLoginManager {

    /**
     * Created lazily by getInstance and then reused, so mTencent and mHandler persist between
     * starting a login and receiving its callbacks.
     */
    private static QQLoginManager mInstance;

    public static QQLoginManager getInstance() {
        if (mInstance == null) {
            mInstance = new QQLoginManager();
        }
        return mInstance;
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that first creates the
     * manager, so handleMessage runs on that thread.
     */
    private MyAccountHandler mHandler = new MyAccountHandler();

    /**
     * Replaced on every loginWithQQ call; while null, updateUserInfo and the Tencent part of
     * onTencentActivityCallBack do nothing.
     */
    private Tencent mTencent;

    private void showToast(String msg) {
        // Uses whichever activity is on top when the message is shown, not necessarily the one
        // that started the login.
        ToastUtil.show(ActivityUtils.getTopActivity(), msg, Toast.LENGTH_LONG);
    }

    public void loginWithQQ() {
        // Each call builds a fresh instance from the configured app id, replacing any earlier one
        // held in mTencent.
        mTencent = Tencent.createInstance(ShareConstants.getQqAppId(SoftApplication.mContext),
                SoftApplication.mContext);
        // With a still-valid session the login screen is skipped and the profile is fetched
        // straight away; otherwise the result arrives later via onTencentActivityCallBack and
        // loginListener.
        if (!mTencent.isSessionValid()) {
            mTencent.login(ActivityUtils.getTopActivity(), "all", loginListener);
        } else {
            updateUserInfo();
        }
    }

    public void loginWithUMQQ() {
        // Removes the stored QQ authorization first, so getPlatformInfo authorizes again rather
        // than reusing it.
        UMShareAPI.get(ActivityUtils.getTopActivity())
                .deleteOauth(ActivityUtils.getTopActivity(), SHARE_MEDIA.QQ, null);
        UMShareAPI.get(ActivityUtils.getTopActivity())
                .getPlatformInfo(ActivityUtils.getTopActivity(), SHARE_MEDIA.QQ,
                        new UMAuthListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i,
                                    Map<String, String> map) {
                                // Map.get yields null for any of uid, name, iconurl or unionid
                                // that the map lacks, and that null is passed on as is.
                                if (AccountManager.getInstance().isLogin()) {
                                    AccountManager.getInstance()
                                            .thirdBindPlatformLogin("1", "",
                                                    map.get("uid"),
                                                    "android",
                                                    map.get("name"),
                                                    map.get("iconurl"),
                                                    map.get("unionid"));
                                } else {
                                    AccountManager.getInstance().thirdPlatformLogin("1",
                                            "", map.get("uid"),
                                            "android",
                                            map.get("name"),
                                            map.get("iconurl"),
                                            map.get("unionid"));
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                showToast("登录失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                showToast("取消登录");
                            }
                        });
    }


    /**
     * 初始化Open ID & Access Token
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent; the empty catch then leaves mTencent without
            // the new token, so the following updateUserInfo may find no valid session and do
            // nothing.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // An empty token, expiry or openid leaves mTencent untouched, the same outcome as a
            // missing key.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils
                    .isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // Without a valid session nothing is requested and no toast is shown.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {

                @Override
                public void onError(UiError e) {
                    showToast("登录失败");
                }

                @Override
                public void onComplete(Object response) {
                    // The profile is handed to mHandler with what 0, the only code handleMessage
                    // acts on.
                    Message msg = new Message();
                    msg.obj = response;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onCancel() {
                    showToast("取消登录");
                }

            };
            UserInfo info = new UserInfo(SoftApplication.mContext, mTencent.getQQToken());
            info.getUserInfo(listener);
        }
    }

    /**
     * 登录QQ回调函数
     */
    public void onTencentActivityCallBack(int requestCode, int resultCode, Intent data) {
        if (mTencent != null) {
            // Hands the Tencent activity result to loginListener, whose doComplete continues the
            // direct QQ flow.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            if (requestCode == 10100) {
                if (requestCode == 11101) {
                    Tencent.handleResultData(data, loginListener);
                }
            }
        }
        // Runs regardless of mTencent, so results for the Umeng path in loginWithUMQQ are
        // delivered even if loginWithQQ was never called.
        UMShareAPI.get(ActivityUtils.getTopActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * <ul>
     * <li>onComplete完成 </li>
     * <li>onError错误 </li>
     * <li>onCancel取消 </li>
     * </ul>
     */
    private IUiListener loginListener = new BaseUiListener() {

        // Credentials must be stored before updateUserInfo, because it only proceeds once mTencent
        // has a valid session.
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
            updateUserInfo();
        }

    };

    /**
     * Turns SDK callbacks into toasts, letting only a non-null, non-empty JSON response through to
     * doComplete, which does nothing unless overridden.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                showToast("登录失败");
                return;
            }
            // The cast assumes the SDK delivers a JSONObject; any other type throws
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                showToast("登录失败");
                return;
            }
            doComplete(((JSONObject) response));
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {
            showToast("登录失败");
        }

        @Override
        public void onCancel() {
            showToast("取消登录");
        }
    }

    private class MyAccountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // getString throws for a missing nickname or figureurl_qq_2, and the catch turns
                // that into the login-failure toast.
                JSONObject response = (JSONObject) msg.obj;
                try {
                    String nickName = response.getString("nickname");
                    String figureUrl = response.getString("figureurl_qq_2");

                    if (AccountManager.getInstance().isLogin()) {
                        // The openid is passed both as the user id and in the last slot, where
                        // loginWithUMQQ passes unionid.
                        AccountManager.getInstance().thirdBindPlatformLogin("1", "",
                                mTencent.getOpenId(), "android", nickName, figureUrl,
                                mTencent.getOpenId());
                    } else {
                        AccountManager.getInstance().thirdPlatformLogin("1", "",
                                mTencent.getOpenId(), "android", nickName, figureUrl,
                                mTencent.getOpenId());
                    }
                } catch (Exception e) {
                    showToast(SoftApplication.mContext.getString(R.string.login_failure, "QQ"));
                }
            }
        }
    }

}
