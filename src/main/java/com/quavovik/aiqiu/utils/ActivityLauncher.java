/*
 * Static entry points that open the app's screens. Each builds an explicit Intent for one activity
 * class and attaches any extras under fixed keys. It then passes the intent to the shared private
 * startActivity, which absorbs ActivityNotFoundException. The receiving activities must read the
 * same key names used here.
 */
package com.quavovik.aiqiu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.quavovik.aiqiu.coin.CoinRecordActivity;
import com.quavovik.aiqiu.home.rank.AnchorRankActivity;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.LoginPwdActivity;
import com.quavovik.aiqiu.login.SetPwdActivity;
import com.quavovik.aiqiu.mine.BindPhoneActivity;
import com.quavovik.aiqiu.mine.EditorialDetailsActivity;
import com.quavovik.aiqiu.mine.EditorialMaterialsActivity;
import com.quavovik.aiqiu.mine.FeedBackActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationFailureActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationPhoneActivity;
import com.quavovik.aiqiu.mine.setting.AccountCancellationActivity;
import com.quavovik.aiqiu.pay.BuyPayActivity;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;

public class ActivityLauncher {
    private final static String TAG = ActivityLauncher.class.getSimpleName();

    /**
     * Catches only ActivityNotFoundException and prints its trace instead of crashing the caller;
     * any other exception from startActivity still propagates. Because printLog discards its
     * message, the stack trace is the only output.
     */
    private static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            printLog("activity not found");
        }
    }

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(context, intent);
    }

    public static void startLoginPwdActivity(Context context) {
        Intent intent = new Intent(context, LoginPwdActivity.class);
        startActivity(context, intent);
    }

    /**
     * Opens the same screen as the one-argument overload, adding an int under "paySource"; the
     * other form puts no such extra, so a receiver reading it gets whatever default it asks for.
     */
    public static void startLoginPwdActivity(Context context, int paySource) {
        Intent intent = new Intent(context, LoginPwdActivity.class);
        intent.putExtra("paySource", paySource);
        startActivity(context, intent);
    }

    public static void startBuyPayActivity(Context context) {
        Intent intent = new Intent(context, BuyPayActivity.class);
        startActivity(context, intent);
    }

    public static void startEditorialMaterialsActivity(Context context) {
        Intent intent = new Intent(context, EditorialMaterialsActivity.class);
        startActivity(context, intent);
    }

    public static void startEditorialDetailsActivity(Context context) {
        Intent intent = new Intent(context, EditorialDetailsActivity.class);
        startActivity(context, intent);
    }

    public static void startCoinRecordActivity(Context context) {
        Intent intent = new Intent(context, CoinRecordActivity.class);
        startActivity(context, intent);
    }

    /**
     * The page address and its heading travel as "link" and "title", passed through without any
     * check here.
     */
    public static void startWebViewActivity(Context context, String link, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void startAuthenticationFailureActivity(Context context, String reason) {
        Intent intent = new Intent(context, AuthenticationFailureActivity.class);
        intent.putExtra("reason", reason);
        startActivity(context, intent);
    }

    /**
     * The step string goes under the key "step" unchanged; only the caller and
     * AuthenticationPhoneActivity give it meaning.
     */
    public static void startAuthenticationPhoneActivity(Context context, String step) {
        Intent intent = new Intent(context, AuthenticationPhoneActivity.class);
        intent.putExtra("step", step);
        startActivity(context, intent);
    }

    /**
     * The cid is passed unchanged under "cid" for PlayerLoadingActivity to read.
     */
    public static void startPlayerLoadingActivity(Context context, String cid) {
        Intent intent = new Intent(context, PlayerLoadingActivity.class);
        intent.putExtra("cid", cid);
        startActivity(context, intent);
    }

    public static void startAnchorRankActivity(Context context) {
        Intent intent = new Intent(context, AnchorRankActivity.class);
        startActivity(context, intent);
    }

    public static void startBindPhoneActivity(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        startActivity(context, intent);
    }

    public static void startAccountCancellationActivity(Context context) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        startActivity(context, intent);
    }

    public static void startSetPwdActivity(Context context) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        startActivity(context, intent);
    }

    public static void startFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        startActivity(context, intent);
    }

    private static void printLog(String message) {
    }
}
