/*
 * Singleton that drives the novice-gift flow: getCoinMallList fetches the user's task list from
 * "/v1/user/task/list" and, depending on the requested task key and each task's record, picks
 * which gift dialog to show, while setReceive claims a task's reward through "/v1/user/task/draw".
 * The in-memory flags, the static number and several SharedPreferenceUtils states are shared
 * between these calls. The flags and some stored states are cleared together by resetEnvVariable.
 * The button in showNoviceGiftDialog claims the register task with whatever coin amount the last
 * list fetch stored in number, so a fetch for REGISTER_TASK should come first or the default is
 * used.
 */
package com.quavovik.aiqiu.coin.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.MediaPlayerUtils;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

public class NoviceGiftmanager {
    private static NoviceGiftmanager mInstance;
    /**
     * Set to true whenever getCoinMallList handles the register task; only resetEnvVariable sets
     * it back to false.
     */
    private boolean isMallTask = false;
    /**
     * Gate for the "finished but not drawn" register dialog in getCoinMallList; it is set from
     * outside through setRegisterOpenLogin.
     */
    private boolean isRegisterOpenLogin = false;
    private boolean isLoginOpenLogin = false;
    /**
     * Task keys compared against task.key in the list response and sent as the taskKey parameter
     * when drawing.
     */
    public static String REGISTER_TASK = "register";
    public static String LOGIN_TASK = "login";
    /**
     * Coin amount as text, "50" until a list fetch overwrites it with the coin of the matched
     * guide or everyday task; because it is static, every caller sees the last fetched value.
     */
    static String number = "50";

    public static NoviceGiftmanager getInstance() {
        if (mInstance == null) {
            mInstance = new NoviceGiftmanager();
        }
        return mInstance;
    }

    /**
     * Clears the three flags and three stored dialog states and stops the media player; the state
     * written by setTheNoviceGiftState when the register reward was drawn is not touched here.
     */
    public void resetEnvVariable() {
        isMallTask = false;
        isRegisterOpenLogin = false;
        isLoginOpenLogin = false;
        SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftState(false);
        SharedPreferenceUtils.getInstance().setTheNoviceGiftShowState(false);
        SharedPreferenceUtils.getInstance().setOpenNoviceGiftState(false);
        MediaPlayerUtils.getInstance().closeMedia();
    }

    public boolean isMallTask() {
        return isMallTask;
    }

    public void setMallTask(boolean mallTask) {
        isMallTask = mallTask;
    }

    public boolean isRegisterOpenLogin() {
        return isRegisterOpenLogin;
    }

    public void setRegisterOpenLogin(boolean registerOpenLogin) {
        isRegisterOpenLogin = registerOpenLogin;
    }

    public boolean isLoginOpenLogin() {
        return isLoginOpenLogin;
    }

    public void setLoginOpenLogin(boolean loginOpenLogin) {
        isLoginOpenLogin = loginOpenLogin;
    }

    /**
     * Runs on the top activity's UI thread; rewardAmount is only passed to the dialog, while the
     * positive button claims REGISTER_TASK with the stored number and flag true, so success shows
     * the coin dialog.
     */
    public void showNoviceGiftDialog(long rewardAmount) {
        ActivityUtils.getTopActivity().runOnUiThread(() -> NoviceGiftDialogUtils.showNoviceGiftDialog(
                ActivityUtils.getTopActivity(), rewardAmount, new NoviceGiftDialogUtils.OnButtonOneClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        NoviceGiftmanager.this.setReceive(REGISTER_TASK, number, true);
                    }
                }));
    }

    /**
     * The positive button has an empty handler, so this dialog only informs and claims nothing.
     */
    public void showUnLoginNoviceGiftDialog(String rewardAmount) {
        ActivityUtils.getTopActivity().runOnUiThread(() -> NoviceGiftDialogUtils.showUnLoginNoviceGiftDialog(
                ActivityUtils.getTopActivity(), rewardAmount, new
                        NoviceGiftDialogUtils.OnButtonOneClickListener() {
                    @Override
                    public void onPositiveButtonClick() {

                    }
                }));
    }

    /**
     * Does nothing unless the response is non-null, has code 0 and at least one of the everyday or
     * guide lists is present; errors are dropped silently in onFail.
     */
    public void getCoinMallList(String task) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/task/list")).build().getAsync(new ICallback<CoinMallResponse>() {
            @Override
            public void onSuccess(CoinMallResponse response) {
                if (response != null) {
                    if (response != null && response.code == 0) {
                        if (response.data.everyday != null || response.data.guide != null) {
                            //新人任务
                            if (TextUtils.equals(task, REGISTER_TASK)) {
                                isMallTask = true;
                                if (response.data.guide != null)
                                for (CoinMallResponse.CoinMall.Guide guide : response.data.guide) {
                                    // Only the first guide entry whose key is "register" is
                                    // handled, thanks to the break below, and its coin replaces
                                    // number.
                                    if (TextUtils.equals(guide.task.key, REGISTER_TASK)) {
                                        number = guide.task.coin;
                                        // Three cases: finished, undrawn and isRegisterOpenLogin
                                        // true opens the claim dialog; drawn stores the state
                                        // true; anything else, including finished but with the
                                        // flag false, shows the unopened dialog unless the state
                                        // is already true.
                                        if (guide.record != null && guide.record.finished && !guide.record.draw && isRegisterOpenLogin) { //已完成未领取
                                            NoviceGiftDialogUtils.showOpenNoviceGiftDialog(ActivityUtils.getTopActivity(),
                                                    REGISTER_TASK, guide.task.coin, null);
                                        } else if (guide.record != null && guide.record.draw) {
                                            SharedPreferenceUtils.getInstance().setTheNoviceGiftState(true);
                                        } else {
                                            //未完成
                                            if (!SharedPreferenceUtils.getInstance().getTheNoviceGiftState()) {
                                                NoviceGiftDialogUtils.showUnOpenNoviceGiftDialog(ActivityUtils.getTopActivity(),
                                                        guide.task.coin, null);
                                            }
                                        }
                                        break;
                                    }
                                }
                                // true 说明已经领会激励金,获取控制领取登录领币
                                if (SharedPreferenceUtils.getInstance().getTheNoviceGiftState() && response.data.everyday != null) {
                                    for (CoinMallResponse.CoinMall.Everyday everyday : response.data.everyday) {
                                        if (TextUtils.equals(everyday.task.key, LOGIN_TASK)) {
                                            //已领取
                                            if (everyday.record != null && everyday.record.draw) {
                                                // Returns from onSuccess, skipping the unlogin
                                                // dialog when the daily login reward was already
                                                // drawn.
                                                return;
                                            }
                                            number = everyday.task.coin;
                                            showUnLoginNoviceGiftDialog(number);
                                            break;
                                        }
                                    }
                                }
                                // 登录成功后
                            } else if (TextUtils.equals(task, LOGIN_TASK) && response.data.everyday != null) {
                                for (CoinMallResponse.CoinMall.Everyday everyday : response.data.everyday) {
                                    if (TextUtils.equals(everyday.task.key, LOGIN_TASK)) {
                                        //已完成未领取
                                        if (everyday.record != null && everyday.record.finished && !everyday.record.draw) {
                                            number = everyday.task.coin;
                                            NoviceGiftDialogUtils.showOpenNoviceGiftDialog(ActivityUtils.getTopActivity(),
                                                    LOGIN_TASK, number, null);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
            }
        });
    }

    /**
     * No-op when not logged in. flag only controls feedback: with false, every toast and dialog is
     * suppressed but a successful draw still refreshes user info and plays the sound. The number
     * parameter shadows the static field and is used only in the success text.
     */
    public void setReceive(String taskKey, String number, boolean flag) {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/task/draw"))
                .addParam("taskKey", taskKey)
                .build().getAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response != null && response.code == 0) {
                        // Refreshes user info so the coin balance shown elsewhere picks up the
                        // reward.
                        AccountManager.getInstance().getUserInfo();
                        MediaPlayerUtils.getInstance().startPlayer();
                        // Stops the reward sound 2500 ms after it starts, whatever its length.
                        SoftApplication.instance.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MediaPlayerUtils.getInstance().closeMedia();
                            }
                        }, 2500);
                        if (!flag) {
                            return;
                        }
                        AlertDialogUtils.showToastDilaog(ActivityUtils.getTopActivity(),
                                SoftApplication.mContext.getString(R.string.coin_receive_success, number));
                    } else {
                        if (!flag) {
                            return;
                        }
                        ToastUtil.showLong(SoftApplication.mContext, response.msg);
                    }
                } else {
                    if (!flag) {
                        return;
                    }
                    ToastUtil.showLong(SoftApplication.mContext, SoftApplication.mContext.getString(R.string.network_error_available));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (!flag) {
                    return;
                }
                // Falls back to the generic network message when errorMsg is empty.
                ToastUtil.showLong(SoftApplication.mContext, TextUtils.isEmpty(errorMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errorMsg);
            }
        });
    }

}
