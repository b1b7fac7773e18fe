/*
 * Shows the novice gift-box dialogs and chains them: a logged-out gift, an unopened box, and an
 * opened box showing the coin amount. Three flags in SharedPreferenceUtils mark which of these
 * dialogs is on screen. Each of the three non-deprecated show methods returns early while any flag
 * is set, sets its own flag once shown, and clears it on dismiss, so they never overlap. On a
 * closed box, a logged-out tap on the reward view opens LoginActivity and sets a login-origin flag
 * on NoviceGiftmanager. A logged-in tap opens the opened-box dialog, whose button claims the
 * reward through NoviceGiftmanager.
 */
package com.quavovik.aiqiu.coin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.PortraitPlayerActivity;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

public class NoviceGiftDialogUtils {

    /**
     * Runs only on a logged-in tap of the reward view, before any follow-on dialog or reward
     * claim.
     */
    public interface OnButtonOneClickListener {
        void onPositiveButtonClick();
    }

    /*********************************废弃代码*********************************/

    @Deprecated
    public static void showNoviceGiftDialog(Activity activity, long countdownTime, OnButtonOneClickListener onButtonOneClickListener) {
        // This variant checks only that the activity is alive; it reads and writes none of the
        // on-screen flags used by the other methods.
        if (activity.isFinishing()) {
            return;
        }

        //创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        dialog.show();

        //获得对话框的布局
        View v = View.inflate(activity, R.layout.layout_the_novice_gift, null);
        CountdownView mCvCountdownView = v.findViewById(R.id.cv_countdownView);
        View cancelView = v.findViewById(R.id.cancel);
        View rewardView = v.findViewById(R.id.tv_reward);

        // Counts down from countdownTime; the dismiss listener stops it so it does not keep
        // running after the dialog closes.
        mCvCountdownView.start(countdownTime);

        cancelView.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        rewardView.setOnClickListener(v1 -> {
            dialog.dismiss();

            // Logged-out users are sent to login instead of the callback, with the register-origin
            // flag set first.
            if (!AccountManager.getInstance().isLogin()) {
                NoviceGiftmanager.getInstance().setRegisterOpenLogin(true);
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                return;
            }

            if (onButtonOneClickListener != null) {
                onButtonOneClickListener.onPositiveButtonClick();
            }
        });

        dialog.setOnDismissListener(dialog1 -> mCvCountdownView.stop());

        // Neither outside taps nor the back key close the dialog, so only the cancel and reward
        // views dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // The content is set on the window after show(), which replaces the alert dialog's own
        // layout with the inflated view.
        window.setContentView(v);
    }

    /*********************************弹窗方法*********************************/

    public static void showUnLoginNoviceGiftDialog(Activity context, String amount, OnButtonOneClickListener onButtonOneClickListener) {
        // Returns without showing when the activity is finishing, so no dialog is attached to an
        // activity that is going away.
        if (context.isFinishing()) return;

        //未登录礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getUnLoginNoviceGiftState()) return;

        //未开启礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getTheNoviceGiftShowState()) return;

        //已开启礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getOpenNoviceGiftState()) return;

        //防止同一界面重复弹出同一宝箱
        boolean isShow = false;
        // Only these three activities are tracked, keyed by class name. Any other activity leaves
        // isShow false, so there the gift can be offered on every call.
        if (context instanceof MainActivity) {
            isShow = SharedPreferenceUtils.getInstance().getUnLoginNoviceGiftShow(MainActivity.class.getName());
        } else if (context instanceof LandPlayerActivity) {
            isShow = SharedPreferenceUtils.getInstance().getUnLoginNoviceGiftShow(LandPlayerActivity.class.getName());
        } else if (context instanceof PortraitPlayerActivity) {
            isShow = SharedPreferenceUtils.getInstance().getUnLoginNoviceGiftShow(PortraitPlayerActivity.class.getName());
        }
        if (isShow) return;

        //创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
        dialog.show();

        //获得对话框的布局
        View v = View.inflate(context, R.layout.layout_the_novice_gift_unopen, null);
        TextView hintView = v.findViewById(R.id.tv_reward_hint);
        hintView.setText("幸运礼包");
        View cancelView = v.findViewById(R.id.cancel);
        View rewardView = v.findViewById(R.id.tv_reward);

        cancelView.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        rewardView.setOnClickListener(v1 -> {
            //1、隐藏
            dialog.dismiss();

            //2、登录
            if (!AccountManager.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                // This dialog sets the login-origin flag, while the other two set the
                // register-origin flag; showOpenNoviceGiftDialog later clears the one matching its
                // key.
                NoviceGiftmanager.getInstance().setLoginOpenLogin(true);
                context.startActivity(intent);
                return;
            }

            //3、回调点击事件
            if (onButtonOneClickListener != null) {
                onButtonOneClickListener.onPositiveButtonClick();
            }

            //4、没有奖励数值时不再弹出
            if (TextUtils.isEmpty(amount)) {
                return;
            }

            //5、打开礼包弹窗
            SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftState(false);
            // LOGIN_TASK pairs with the login-origin flag set above, so the open dialog clears
            // that flag once it is shown.
            showOpenNoviceGiftDialog(context, NoviceGiftmanager.LOGIN_TASK, amount, null);
        });

        // Runs on every close, whether by cancel or reward. For example, closing it in
        // MainActivity stores true under MainActivity's class name, and the next call from
        // MainActivity then returns at the isShow check.
        dialog.setOnDismissListener(dialog1 -> {
            SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftState(false);

            if (context instanceof MainActivity) {
                SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftShow(MainActivity.class.getName(), true);
            } else if (context instanceof LandPlayerActivity) {
                SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftShow(LandPlayerActivity.class.getName(), true);
            } else if (context instanceof PortraitPlayerActivity) {
                SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftShow(PortraitPlayerActivity.class.getName(), true);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(v);

        // Set only after the dialog is up; the other show methods return while this is true.
        SharedPreferenceUtils.getInstance().setUnLoginNoviceGiftState(true);
    }

    public static void showUnOpenNoviceGiftDialog(Activity activity, String amount, OnButtonOneClickListener onButtonOneClickListener) {
        if (activity.isFinishing()) {
            return;
        }

        //未登录礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getUnLoginNoviceGiftState()) {
            return;
        }

        //未开启礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getTheNoviceGiftShowState()) {
            return;
        }

        //已开启礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getOpenNoviceGiftState()) {
            return;
        }

        //创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        dialog.show();

        //获得对话框的布局
        View v = View.inflate(activity, R.layout.layout_the_novice_gift_unopen, null);
        View cancelView = v.findViewById(R.id.cancel);
        View rewardView = v.findViewById(R.id.tv_reward);
        cancelView.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        rewardView.setOnClickListener(v1 -> {
            //1、隐藏
            dialog.dismiss();

            //2、登录
            if (!AccountManager.getInstance().isLogin()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                // Register-origin flag, matched by REGISTER_TASK when the open dialog clears it.
                NoviceGiftmanager.getInstance().setRegisterOpenLogin(true);
                activity.startActivity(intent);
                return;
            }

            //3、回调点击事件
            if (onButtonOneClickListener != null) {
                onButtonOneClickListener.onPositiveButtonClick();
            }

            //4、没有奖励数值时不再弹出
            if (TextUtils.isEmpty(amount)) {
                return;
            }

            //5、打开礼包弹窗
            SharedPreferenceUtils.getInstance().setTheNoviceGiftShowState(false);
            showOpenNoviceGiftDialog(activity, NoviceGiftmanager.REGISTER_TASK, amount, null);
        });

        dialog.setOnDismissListener(dialog1 -> {
            // Besides clearing the on-screen flag, this also sets TheNoviceGiftState to true. No
            // per-activity marker is kept here, unlike the logged-out dialog.
            SharedPreferenceUtils.getInstance().setTheNoviceGiftState(true);
            SharedPreferenceUtils.getInstance().setTheNoviceGiftShowState(false);
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(v);

        SharedPreferenceUtils.getInstance().setTheNoviceGiftShowState(true);
    }

    /**
     * key picks which login-origin flag is cleared at the end and is passed on with amount when
     * the reward is claimed. Both callers in this class pass a null listener.
     */
    public static void showOpenNoviceGiftDialog(Activity activity, String key, String amount, OnButtonOneClickListener onButtonOneClickListener) {
        if (activity.isFinishing()) {
            return;
        }

        //未登录礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getUnLoginNoviceGiftState()) {
            return;
        }

        //未开启礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getTheNoviceGiftShowState()) {
            return;
        }

        //已开启礼包弹窗正在显示时不弹出
        if (SharedPreferenceUtils.getInstance().getOpenNoviceGiftState()) {
            return;
        }

        //创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        dialog.show();

        //获得对话框的布局
        View v = View.inflate(activity, R.layout.layout_the_novice_gift_open, null);
        TextView amountView = v.findViewById(R.id.tv_reward_amount);
        View cancelView = v.findViewById(R.id.cancel);
        View rewardView = v.findViewById(R.id.tv_reward);

        // For example, an amount of "50" is shown as "50瓜币".
        amountView.setText(String.format("%s瓜币", amount));

        cancelView.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        rewardView.setOnClickListener(v1 -> {
            //1、隐藏
            dialog.dismiss();

            //2、登录
            if (!AccountManager.getInstance().isLogin()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                // A logged-out tap here always sets the register-origin flag, whatever key was
                // passed.
                NoviceGiftmanager.getInstance().setRegisterOpenLogin(true);
                activity.startActivity(intent);
                return;
            }

            //3、回调点击事件
            if (onButtonOneClickListener != null) {
                onButtonOneClickListener.onPositiveButtonClick();
            }

            //4、领取奖励
            NoviceGiftmanager.getInstance().setReceive(key, amount, true);
        });

        // Only the on-screen flag is cleared on close; nothing here records whether the reward was
        // claimed.
        dialog.setOnDismissListener(dialog1 -> SharedPreferenceUtils.getInstance().setOpenNoviceGiftState(false));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(v);

        SharedPreferenceUtils.getInstance().setOpenNoviceGiftState(true);

        // REGISTER_TASK clears the register-origin flag. Any other key, LOGIN_TASK included,
        // clears the login-origin flag.
        if (TextUtils.equals(NoviceGiftmanager.REGISTER_TASK, key)) {
            NoviceGiftmanager.getInstance().setRegisterOpenLogin(false);
        } else {
            NoviceGiftmanager.getInstance().setLoginOpenLogin(false);
        }
    }
}
