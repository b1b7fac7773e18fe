/*
 * Keeps the signed-in user's session and profile as one process-wide instance and wraps the
 * account endpoints. SMS, password and third-party logins store the returned token, uid, name and
 * avatar in fields, in SharedPreferenceUtils and in the cookie named "xx_n_t". They then call
 * getUserInfo, which fills the remaining profile fields and posts a sticky UserInfoEvent. The
 * token and uid getters fall back to the persisted copies when the fields are empty. A user-info
 * reply that is not code 0 triggers logout, and logout always ends in clearLocalAccount, which
 * wipes fields, cookies and stored ids and posts a sticky LogOutEvent.
 */
package com.quavovik.aiqiu.login.manager;

import android.text.TextUtils;

import com.aliyun.pusher.core.utils.ToastUtils;
import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.login.bean.UserInfoResponse;
import com.quavovik.aiqiu.login.bean.UserLoginResponse;
import com.quavovik.aiqiu.utils.CookieUtils;
import com.quavovik.aiqiu.utils.SecretUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * class: 用户信息
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and never replaced, so ending a session changes the
     * fields of this same object.
     */
    private static AccountManager mInstance = null;
    private String mToken;
    private String mUid;
    private String mUname = "";
    private String mAvatarUrl;
    private String mMobile;
    /**
     * Level and exp start at 1 and 0 and are written only by getUserInfo and their setters.
     */
    private int level = 1;
    private long exp = 0;
    private String coin;
    private String diamond;
    private String followCount;
    private String followOtherCount;
    private String withdrawRmb;
    private String rmb;
    private String coin2rmb;
    private boolean isBindWx;
    private String wxName;
    private String qqBindStatus;
    private String qqName;
    /**
     * Starts true, and getUserInfo sets it back to true on every successful fetch, so a false from
     * setCanEditUname lasts only until the next profile refresh.
     */
    private boolean canEditUname = true;
    private boolean isSetPwd;
    private boolean anchor;


    /**
     * Stored for callers only; no logic in this class depends on it or on isUpdate below.
     */
    private boolean isFromPush = false;

    private boolean isUpdate = false;

    public boolean isFromPush() {
        return isFromPush;
    }

    public void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }

    private AccountManager() {
        // When the privacy protocol state is true, getToken loads the stored token into mToken and
        // the "xx_n_t" cookie is restored from it.
        if (SharedPreferenceUtils.getInstance().getPrivacyProtocolState()) {
            CookieUtils.AddCookie("xx_n_t", getToken());
        }
        // getUserInfo proceeds only if mToken is set. In this constructor only the getToken call
        // above loads it, so when the protocol state is false no profile request is made here.
        getUserInfo();
    }

    /**
     * The first call also runs the constructor's cookie restore and profile request.
     */
    public static AccountManager getInstance() {
        if (mInstance == null) {
            mInstance = new AccountManager();
        }
        return mInstance;
    }

    /**
     * Fills mToken from preferences when it is null or empty and returns it. After
     * clearLocalAccount both copies are blank, so each call reads preferences again.
     */
    public String getToken() {
        if (StringUtil.isNullOrEmpty(this.mToken)) {
            this.mToken = SharedPreferenceUtils.getInstance().getToken();
        }
        return mToken;
    }

    /**
     * Same lazy fallback as getToken, using the stored user uid.
     */
    public String getUid() {
        if (StringUtil.isNullOrEmpty(this.mUid)) {
            this.mUid = SharedPreferenceUtils.getInstance().getUserUid();
        }
        return mUid;
    }

    public String getUname() {
        return mUname;
    }

    public void setUname(String uname) {
        this.mUname = uname;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getMobile() {
        return mMobile;
    }

    /**
     * An empty or null balance reads as "0" so views can show it directly; getCoin2rmb below falls
     * back to "0.00" instead.
     */
    public String getCoin() {
        return TextUtils.isEmpty(coin) ? "0" : coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDiamond() {
        return TextUtils.isEmpty(diamond) ? "0" : diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getCoin2rmb() {
        return TextUtils.isEmpty(coin2rmb) ? "0.00" : coin2rmb;
    }

    public void setCoin2rmb(String c2r) {
        coin2rmb = c2r;
    }

    public String getFollowCount() {
        return TextUtils.isEmpty(followCount) ? "0" : followCount;
    }

    public String getFollowOtherCount() {
        return TextUtils.isEmpty(followOtherCount) ? "0" : followOtherCount;
    }

    /**
     * Unlike the counters above, these return the raw field, which stays null until the first
     * successful getUserInfo.
     */
    public String getWithdrawRmb() {
        return withdrawRmb;
    }

    public String getRmb() {
        return rmb;
    }

    public String getWxName() {
        return wxName;
    }

    public void setWxName(String wxName) {
        this.wxName = wxName;
    }

    public boolean getIsBindWx() {
        return isBindWx;
    }

    public void setIsBindWx(boolean isBindWx) {
        this.isBindWx = isBindWx;
    }

    public String getQqBindStatus() {
        return qqBindStatus;
    }

    public void setQqBindStatus(String qqBindStatus) {
        this.qqBindStatus = qqBindStatus;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public void setCanEditUname(boolean canEdit) {
        this.canEditUname = canEdit;
    }

    public boolean getCanEditUname() {
        return this.canEditUname;
    }

    public boolean isSetPwd() {
        return isSetPwd;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean getUpdate() {
        return isUpdate;
    }

    /**
     * Checks only the in-memory token and does not fall back to preferences the way getToken does.
     * It reflects whatever a login, a getToken call or clearLocalAccount last left in mToken.
     */
    public boolean isLogin() {
        return StringUtil.isNotNull(mToken);
    }

    public boolean isAnchor() {
        return anchor;
    }

    /**
     * Prefers the value from the latest getUserInfo, otherwise the copy persisted by an earlier
     * fetch, so text from a previous run shows until the profile loads. The three getters below
     * work the same way.
     */
    public String getCoinShopContent() {
        String coinShopContent;
        if (TextUtils.isEmpty(this.coinShopContent)) {
            coinShopContent = SharedPreferenceUtils.getInstance().getCoinShopContent();
        } else {
            coinShopContent = this.coinShopContent;
        }
        return coinShopContent;
    }

    public String getCoinShopUrl() {
        String coinShopUrl;
        if (TextUtils.isEmpty(this.coinShopUrl)) {
            coinShopUrl = SharedPreferenceUtils.getInstance().getCoinShopUrl();
        } else {
            coinShopUrl = this.coinShopUrl;
        }
        return coinShopUrl;
    }

    public String getInviteContent() {
        String inviteContent;
        if (TextUtils.isEmpty(this.inviteContent)) {
            inviteContent = SharedPreferenceUtils.getInstance().getInviteContent();
        } else {
            inviteContent = this.inviteContent;
        }
        return inviteContent;
    }

    public String getInviteUrl() {
        String inviteUrl;
        if (TextUtils.isEmpty(this.inviteUrl)) {
            inviteUrl = SharedPreferenceUtils.getInstance().getInviteUrl();
        } else {
            inviteUrl = this.inviteUrl;
        }
        return inviteUrl;
    }

    /**
     * Public and written directly by getUserInfo; an empty value sends the getters above to
     * preferences.
     */
    public String coinShopContent;
    public String coinShopUrl;
    public String inviteContent;
    public String inviteUrl;

    /**
     * The body is empty, so every printLog call in this class does nothing.
     */
    private void printLog(String msg) {
    }

    /**
     * Drops the in-memory identity, balances, counters and bind status. It then removes the token
     * cookie and web cookies, blanks the stored uid and token and resets NoviceGiftmanager state.
     * The sticky LogOutEvent is posted last, so subscribers, including ones that register later,
     * see the already cleared state.
     */
    private void clearLocalAccount() {
        isAnchor();
        anchor = false;
        mUid = "";
        mToken = "";
        mAvatarUrl = "";
        mUname = "";
        mMobile = "";
        coin = "";
        diamond = "";
        followCount = "";
        followOtherCount = "";
        isBindWx = false;
        qqBindStatus = "";
        CookieUtils.removeCookie("xx_n_t");
        CookieUtils.removeWebCookie(SoftApplication.mContext);
        SharedPreferenceUtils.getInstance().setUserUid("");
        SharedPreferenceUtils.getInstance().setToken("");
        NoviceGiftmanager.getInstance().resetEnvVariable();
        EventBus.getDefault().postSticky(new LogOutEvent(null));
    }

    /**
     * Asks the server to end the session. Local state is cleared on success, on a non-zero code
     * and on network failure alike, so the user is signed out locally once the request completes,
     * whatever the server answers.
     */
    public void logout() {
        String url = RequestApi.getUrl("/v1/user/logout/out");
        ProRequest.get().setUrl(url).build().getAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                printLog("logout() onSuccess()");
                // A missing reply or a non-zero code only adds a toast: the server message, or
                // network_error_available when the reply or its message is empty.
                if (response == null || response.code != 0) {
                    String msg = (response == null || TextUtils.isEmpty(response.msg)) ? SoftApplication.mContext.getString(R.string.network_error_available) : response.msg;
                    ToastUtil.show(SoftApplication.instance, msg, 0);
                }
                clearLocalAccount();
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                printLog("logout() errorCode = " + errorCode
                        + ", errorMsg = " + errorMsg);
                String msg = TextUtils.isEmpty(errorMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errorMsg;
                ToastUtil.show(SoftApplication.instance, msg, 0);
                clearLocalAccount();

            }
        });
    }

    /**
     * One callback for both outcomes. Callers tell success from failure by the code, and in the
     * login paths below 0 means success.
     */
    public interface OnCompleteListener {
        void onSuccess(int code, String msg);
    }

    /**
     * Signs in with an SMS code, also sending the push device token from preferences. The listener
     * gets the server code and msg whenever a reply arrives, but only code 0 with data stores the
     * session.
     */
    public void goToLogin(String code, String mobile, String from,
                          final OnCompleteListener listener) {
        String url = RequestApi.getUrl("/v1/login/sms");
        ProRequest.get().setUrl(url)
                .addParam("code", code)
                .addParam("mobile", mobile)
                .addParam("umengDeviceToken", SharedPreferenceUtils.getInstance().getUMDeviceToken())
                .build().postAsync(new ICallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse userLoginResponse) {
                if (listener != null) {
                    if (userLoginResponse.data != null) {
                        if (userLoginResponse.code == 0) {

                            // Token, name, uid and avatar go to the fields first and then to the
                            // cookie and preferences. This order lets getUserInfo, which checks
                            // isLogin, see the new token and fetch the full profile.
                            mToken = userLoginResponse.data.token;
                            mUname = userLoginResponse.data.uname;
                            mUid = userLoginResponse.data.uid;
                            mAvatarUrl = userLoginResponse.data.avatarUrl;
                            CookieUtils.AddCookie("xx_n_t", mToken);
                            SharedPreferenceUtils.getInstance().setUserUid(mUid);
                            SharedPreferenceUtils.getInstance().setToken(mToken);
                            SharedPreferenceUtils.getInstance().setCnname(mUname);

                            SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                            getUserInfo();
                        }
                        // getUserInfo has only started its request at this point, so the listener
                        // runs before the profile fields are filled; UserInfoEvent signals when
                        // they are.
                        listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                    } else {
                        listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                    }
                }
            }

            // Network failures only show the error text; the listener is not called.
            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }

    //- 密码登录
    public void goToLoginPwd(String code, String mobile, final OnCompleteListener listener) {
        // The code argument is sent encrypted as the account and mobile as the password, both
        // through encrypt3DES keyed with the bytes of ShareConstants.getMiY. Reply handling
        // matches goToLogin.
        String account = SecretUtils.encrypt3DES(code.getBytes(), ShareConstants.getMiY(SoftApplication.mContext).getBytes());
        String password = SecretUtils.encrypt3DES(mobile.getBytes(), ShareConstants.getMiY(SoftApplication.mContext).getBytes());
        String url = RequestApi.getUrl("/v1/login/password");
        ProRequest.get().setUrl(url)
                .addParam("account", account)
                .addParam("password", password)
                .build().postAsync(new ICallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse userLoginResponse) {
                if (listener != null) {
                    if (userLoginResponse.data != null) {
                        if (userLoginResponse.code == 0) {

                            mToken = userLoginResponse.data.token;
                            mUname = userLoginResponse.data.uname;
                            mUid = userLoginResponse.data.uid;
                            mAvatarUrl = userLoginResponse.data.avatarUrl;
                            CookieUtils.AddCookie("xx_n_t", mToken);
                            SharedPreferenceUtils.getInstance().setUserUid(mUid);
                            SharedPreferenceUtils.getInstance().setToken(mToken);
                            SharedPreferenceUtils.getInstance().setCnname(mUname);

                            SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                            getUserInfo();
                        }
                        listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                    } else {
                        listener.onSuccess(userLoginResponse.code, userLoginResponse.msg);
                    }
                }
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }

    //    - 修改密码
    public void goToLoginSetPwd(String mobile, String password, String code, final OnCompleteListener listener) {
        // Mobile and the new password are encrypted the same way as in goToLoginPwd, while uid,
        // uname and code go in plain; getUid may fall back to the stored uid.
        String number = SecretUtils.encrypt3DES(mobile.getBytes(), ShareConstants.getMiY(SoftApplication.mContext).getBytes());
        String setPwd = SecretUtils.encrypt3DES(password.getBytes(), ShareConstants.getMiY(SoftApplication.mContext).getBytes());
        String url = RequestApi.getUrl("/v1/user/changePassword");
        ProRequest.get().setUrl(url)
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("mobile", number)
                .addParam("password", setPwd)
                .addParam("code", code)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (listener != null) {
                    // A null reply shows network_error_available and skips the listener; with a
                    // null listener the reply is ignored entirely.
                    if (baseResponse != null) {
                        listener.onSuccess(baseResponse.code, baseResponse.msg);
                    } else {
                        ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }

    //    - 找回密码
    public void goToLoginForgot(String mobile, String password, String code, final OnCompleteListener listener) {
        // Same request shape as goToLoginSetPwd, sent to the password-recovery endpoint.
        String number = SecretUtils.encrypt3DES(mobile.getBytes(), ShareConstants.getMiY(SoftApplication.mContext).getBytes());
        String setPwd = SecretUtils.encrypt3DES(password.getBytes(), ShareConstants.getMiY(SoftApplication.mContext).getBytes());
        String url = RequestApi.getUrl("/v1/login/getBackPassword");
        ProRequest.get().setUrl(url)
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("mobile", number)
                .addParam("password", setPwd)
                .addParam("code", code)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (listener != null) {
                    if (baseResponse != null) {
                        listener.onSuccess(baseResponse.code, baseResponse.msg);
                    } else {
                        ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }

    //- 绑定手机号
    public void goToLoginBindMobile(String mobile, String code, final OnCompleteListener listener) {
        // Unlike the password calls, the mobile number is sent unencrypted. The profile is not
        // refreshed here, so getMobile keeps its old value until the next getUserInfo.
        String url = RequestApi.getUrl("/v1/user/bind/mobile");
        ProRequest.get().setUrl(url)
                .addParam("uid", getUid())
                .addParam("uname", getUname())
                .addParam("mobile", mobile)
                .addParam("code", code)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (listener != null) {
                    if (baseResponse != null) {
                        listener.onSuccess(baseResponse.code, baseResponse.msg);
                    } else {
                        ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }


    //    - 第三方登录
    public void thirdPlatformLogin(String type, final String tpCode, String openId,
                                   String from, String nickName, String headImgUrl, String unionId) {
        // Third-party sign-in: tpCode is sent both as tpCode and as code, with an empty mobile.
        // There is no listener, so results show up only as toasts, stored state and the
        // UserInfoEvent from getUserInfo.
        String url = RequestApi.getUrl("/v1/login/wx");
        ProRequest.get().setUrl(url)
                .addParam("type", type)
                .addParam("tpCode", tpCode)
                .addParam("openId", openId)
                .addParam("unionId", unionId)
                .addParam("from", from)
                .addParam("nickName", nickName)
                .addParam("headImgUrl", headImgUrl)
                .addParam("mobile", "")
                .addParam("code", tpCode)
                .build().postAsync(new ICallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse userLoginResponse) {
                // A null reply is caught here. A non-zero code or missing data shows the server
                // message and stores nothing.
                if (userLoginResponse == null) {
                    ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                    return;
                }
                if (userLoginResponse.data != null && userLoginResponse.code == 0) {

                    mToken = userLoginResponse.data.token;
                    mUname = userLoginResponse.data.uname;
                    mUid = userLoginResponse.data.uid;
                    mAvatarUrl = userLoginResponse.data.avatarUrl;
                    CookieUtils.AddCookie("xx_n_t", mToken);
                    SharedPreferenceUtils.getInstance().setUserUid(mUid);
                    SharedPreferenceUtils.getInstance().setToken(mToken);
                    SharedPreferenceUtils.getInstance().setCnname(mUname);
                    SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                    // Both requests start now that mToken is set; the auto-login reply may later
                    // overwrite the token, name, uid and avatar stored just above.
                    getUserAutoLogin();
                    getUserInfo();

                    // Each NoviceGiftmanager flag that is on triggers a coin mall list request for
                    // its task, so one login can send both requests.
                    if (NoviceGiftmanager.getInstance().isRegisterOpenLogin()) {
                        NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
                    }
                    if (NoviceGiftmanager.getInstance().isLoginOpenLogin()) {
                        NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.LOGIN_TASK);
                    }

                } else {
                    ToastUtil.showShort(SoftApplication.mContext, userLoginResponse.msg);
                }
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }

    //    - 第三方绑定
    public void thirdBindPlatformLogin(String type, final String code, String openId,
                                       String from, String nickName, String headImgUrl, String unionId) {
        // Only the code is sent. On code 0 the profile is fetched again, so isBindWx and wxName
        // reflect the new binding.
        String url = RequestApi.getUrl("/v1/user/bind/wx");
        ProRequest.get().setUrl(url)
                .addParam("code", code)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse == null) {
                    ToastUtil.showShort(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                    return;
                }
                if (baseResponse.code == 0) {
                    getUserInfo();
                } else {
                    ToastUtil.showShort(SoftApplication.mContext, baseResponse.msg);
                }
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
                ToastUtil.showShort(SoftApplication.mContext, errorMsg);
            }
        });
    }

    //    - 用户信息
    public void getUserInfo() {
        // Needs an in-memory token; without one no request is made.
        if (!isLogin()) {
            return;
        }
        String url = RequestApi.getUrl("/v1/user/login/info");
        ProRequest.get().setUrl(url).build().getAsync(new ICallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // Code 0 with data copies the whole profile; code 0 with null data changes
                // nothing.
                if (response != null && response.code == 0) {
                    if (response.data != null) {
                        mUname = response.data.uname;
                        mAvatarUrl = response.data.avatarUrl;
                        exp = response.data.exp;
                        level = response.data.level;
                        SharedPreferenceUtils.getInstance().setCnname(mUname);
                        SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                        mMobile = response.data.mobile;
                        coin = response.data.coin;
                        diamond = response.data.diamond;
                        // The uid is replaced by the id field of the profile.
                        mUid = response.data.id;
                        followCount = response.data.followCount;
                        followOtherCount = response.data.followOtherCount;
                        withdrawRmb = response.data.withdrawRmb;
                        coin2rmb = response.data.coin2rmb;
                        rmb = response.data.rmb;
                        isBindWx = response.data.isBindWx;
                        wxName = response.data.wxName;
                        qqBindStatus = response.data.qqBindStatus;
                        qqName = response.data.qqName;
                        isSetPwd = response.data.hasPassword;
                        canEditUname = true;
                        anchor = response.data.isAnchor;
                        coinShopContent = response.data.coinShopContent;
                        coinShopUrl = response.data.coinShopUrl;
                        inviteContent = response.data.inviteContent;
                        inviteUrl = response.data.inviteUrl;

                        // Re-adds the token cookie via getToken, which falls back to preferences
                        // if mToken is empty.
                        CookieUtils.AddCookie("xx_n_t", getToken());
                        //- 刷新数据
                        boolean isFlag = anchor;
                        // Posted sticky so screens opened later still get the latest profile; the
                        // share texts are persisted only after this post.
                        EventBus.getDefault().postSticky(new UserInfoEvent(response));
                        SharedPreferenceUtils.getInstance().setCoinShopContent(coinShopContent);
                        SharedPreferenceUtils.getInstance().setCoinShopUrl(coinShopUrl);
                        SharedPreferenceUtils.getInstance().setInviteContent(inviteContent);
                        SharedPreferenceUtils.getInstance().setInviteUrl(inviteUrl);
                    }
                } else {
                    // A reply that is null or not code 0 ends the session through logout. Code
                    // 1024 first shows a toast saying the account was closed.
                    if (response != null && response.code == 1024) {
                        ToastUtils.showToast(SoftApplication.mContext, "您的账号已注销，请重新登录");
                    }
                    AccountManager.getInstance().logout();
                }
            }

            // Network failures leave the current session and fields untouched.
            @Override
            public void onFail(final int errorCode, final String errorMsg) {
            }
        });
    }

    //    - 自动登录
    public void getUserAutoLogin() {
        // Same isLogin guard as getUserInfo.
        if (!isLogin()) {
            return;
        }
        String url = RequestApi.getUrl("/v1/login/auto");
        // Sends the current uid and name. A code 0 reply with data replaces token, name, uid and
        // avatar in the fields, cookie and preferences, and failures are ignored.
        ProRequest.get().setUrl(url)
                .addParam("userId", getUid())
                .addParam("uname", getUname())
                .build().postAsync(new ICallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse loginResponse) {
                if (loginResponse.data != null && loginResponse.code == 0) {
                    mToken = loginResponse.data.token;
                    mUname = loginResponse.data.uname;
                    mUid = loginResponse.data.uid;
                    mAvatarUrl = loginResponse.data.avatarUrl;
                    CookieUtils.AddCookie("xx_n_t", mToken);
                    SharedPreferenceUtils.getInstance().setUserUid(mUid);
                    SharedPreferenceUtils.getInstance().setToken(mToken);
                    SharedPreferenceUtils.getInstance().setCnname(mUname);
                    SharedPreferenceUtils.getInstance().setHeadUrl(mAvatarUrl);
                }
            }

            @Override
            public void onFail(final int errorCode, final String errorMsg) {
            }
        });
    }

    //    - 关注主播
    public void addAnchor(String cid, final OnCompleteListener listener) {
        // Follows the anchor with the given cid. Example: code 0 gives onSuccess(0, "关注成功 "), any
        // other code gives onSuccess(code, "关注失败"), and a null reply calls nothing.
        String url = RequestApi.getUrl("/v1/live/follow/add");
        ProRequest.get().setUrl(url)
                .addParam("cid", cid)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response.code == 0) {
                        if (listener != null) {
                            listener.onSuccess(response.code, "关注成功 ");
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(response.code, "关注失败");
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A network error reuses onSuccess, passing the transport errorCode with the
                // failure text.
                if (listener != null) {
                    listener.onSuccess(errorCode, "关注失败");
                }
            }
        });
    }

    //    - 取消关注
    public void cancelAnchor(String cid, final OnCompleteListener listener) {
        // Mirrors addAnchor against the undo endpoint, with its own success and failure texts.
        String url = RequestApi.getUrl("/v1/live/follow/undo");
        ProRequest.get().setUrl(url)
                .addParam("cid", cid)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response.code == 0) {
                        if (listener != null) {
                            listener.onSuccess(response.code, "取消关注成功");
                        }
                    } else {
                        if (listener != null) {
                            listener.onSuccess(response.code, "取消关注失败");
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onSuccess(errorCode, "取消关注失败");
                }
            }
        });
    }
}
