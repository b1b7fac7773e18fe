/*
 * Runs the launch screen: a stored privacy-consent flag decides whether the user first sees a
 * consent dialog or the app goes on to fetch a splash advert. Online, AdvertPresenter loads the
 * advert and calls back getAdvertInfo; offline, the last advert cached in SharedPreferenceUtils is
 * used instead. Either way, setWelcomeTime shows the advert with a one-second countdown runnable,
 * or falls back to a two-second Timer, and both end in openStartActivity. Tapping the advert or
 * the skip hint leaves early, and onDestroy cancels the Timer and the runnable so neither fires
 * after the screen is gone.
 */
package com.quavovik.aiqiu.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.AppUtils;
import com.common.utils.JsonUtil;
import com.common.utils.NetWorkUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.dialog.PermissionDialog;
import com.quavovik.aiqiu.push.bean.PushResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.welcome.bean.AdvertResponse;
import com.quavovik.aiqiu.welcome.bean.AdvertResponse.SplashBean;
import com.quavovik.aiqiu.welcome.mvp.AdvertContract;
import com.quavovik.aiqiu.welcome.mvp.AdvertPresenter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view side of AdvertContract, so the presenter reports its result through
 * getAdvertInfo.
 */
public class WelcomePageActivity extends Activity implements View.OnClickListener, AdvertContract.IAdvertView {
    private static final String TAG = WelcomePageActivity.class.getSimpleName();

    private ImageView mWelcomeImageAd;
    private LinearLayout ll_welcome_time_hint;
    private TextView tv_welcome_time;
    private FrameLayout splash_container;
    private Timer timer;
    /**
     * Milliseconds from which the countdown start is derived; 2000 gives second = 2.
     */
    private int welcomeChangeTime = 2000;
    /**
     * Countdown state the runnable decrements; the label shows second + 1, so the first value
     * shown is 3.
     */
    private int second = welcomeChangeTime / 1000;
    /**
     * The advert currently shown, from the network or the cache; onClick reads it to build the
     * redirect.
     */
    private SplashBean splashBean;

    private AdvertPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome_page);
        StatusBarUtils.setTransparent(this);
        // From API 28, lets the layout extend into the display cutout on the short edges, so the
        // full-screen image is not letterboxed.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        if (Build.VERSION.SDK_INT < 21) {
            StatusBarUtils.setColor(getWindow(), Color.TRANSPARENT, true);
        }

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wellcome_ad:
                // Only an advert with a non-empty url is clickable; otherwise the tap is ignored
                // and the countdown keeps running.
                if (splashBean != null && !TextUtils.isEmpty(splashBean.url)) {
                    // Packs the advert fields into a PushResponse so MainActivity can take the
                    // same redirect path it uses for push messages, reading it from the "bean"
                    // extra.
                    PushResponse pushResponse = new PushResponse();
                    PushResponse.CustomExtra customExtra = new PushResponse.CustomExtra();
                    customExtra.redirectUrl = splashBean.url;
                    customExtra.title = splashBean.title;
                    customExtra.type = splashBean.type;
                    customExtra.cid = splashBean.roomId;
                    customExtra.needLogin = splashBean.needLogin;
                    pushResponse.extra = customExtra;

                    /*** 页面跳转详情｜打开对应的页面 ***/
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("bean", pushResponse);
                    startActivity(intent);

                    finish();
                }
                break;
            // The skip hint goes straight to the main screen without waiting for the countdown.
            case R.id.ll_wellcome_time_hint:
                openStartActivity();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key, so the launch screen can only be left through one of the
        // navigation paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending Timer and countdown so neither can call openStartActivity on a
        // finished activity; the fields are then reset to their starting values.
        cancelTimer();
        SoftApplication.instance.removeCallbacks(runnable);
        welcomeChangeTime = 2000;
        second = welcomeChangeTime / 1000;
        splashBean = null;
        presenter = null;
    }

    @Override
    public void getAdvertInfo(AdvertResponse advertResponse) {
        // Drops any pending Timer so it cannot also open the main screen; a null response or null
        // data skips the advert entirely.
        cancelTimer();
        if (advertResponse != null && advertResponse.data != null) {
            splashBean = advertResponse.data;
            setWelcomeTime();
        } else {
            openStartActivity();
        }
    }

    private void initView() {
        mWelcomeImageAd = (ImageView) findViewById(R.id.img_wellcome_ad);
        splash_container = (FrameLayout) findViewById(R.id.splash_container);
        ll_welcome_time_hint = (LinearLayout) findViewById(R.id.ll_wellcome_time_hint);
        tv_welcome_time = (TextView) findViewById(R.id.tv_wellcome_time);

        mWelcomeImageAd.setOnClickListener(this);
        ll_welcome_time_hint.setOnClickListener(this);

        // Everything after view setup is gated on privacy consent.
        showPrivacyProtocolState();
    }

    private void doAd() {
        // Without a usable network, the request is skipped and the cached advert is used instead.
        if (NetWorkUtil.isNetDeviceAvailable(this)) {
            presenter = new AdvertPresenter(this);
            presenter.getAdvert();
        } else {
            startJudgeIntentActivity();
        }
    }

    /**
     * 判断跳转指定页面
     */
    private void startJudgeIntentActivity() {
        // Reads the JSON that AdvertPresenter cached after its last successful response; an empty
        // or unparsable value falls through to the plain two-second timer.
        String splashAd = SharedPreferenceUtils.getInstance().getSplashAd();
        if (!TextUtils.isEmpty(splashAd)) {
            SplashBean splashBean = (SplashBean) JsonUtil.parseBean(splashAd, SplashBean.class);
            if (splashBean != null) {
                this.splashBean = splashBean;
                setWelcomeTime();
                return;
            }
        }
        initTimer();
    }

    /**
     * Single exit to MainActivity used by every path; finish() removes the launch screen from the
     * back stack.
     */
    private void openStartActivity(){
        AppUtils.startActivity(this, MainActivity.class);
        finish();
    }

    private void setWelcomeTime() {
        // Clears any earlier countdown so repeated calls never run two runnables at once.
        SoftApplication.instance.removeCallbacks(runnable);
        // Only launchAdvertise == 3 shows the image and countdown; any other value gets the
        // two-second timer.
        if (splashBean != null && splashBean.launchAdvertise == 3) {
            ImageLoader.loadNetImage(this, splashBean.imageUrl, mWelcomeImageAd);
            ll_welcome_time_hint.setVisibility(View.VISIBLE);
            tv_welcome_time.setText(getApplicationContext().getResources().getString(R.string.wellcome_time_btn_hint, second + 1));
            SoftApplication.instance.postDelayed(runnable, 1000);
            splash_container.setVisibility(View.GONE);
        } else {
            initTimer();
        }
    }

    /**
     * Fallback path when no advert is shown: the main screen opens after 2000 ms. The task runs on
     * the Timer's own thread, not the UI thread.
     */
    private void initTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                openStartActivity();
            }
        }, 2000L);
    }

    /**
     * Ticks once a second. With second = 2: it shows 3, then 2, 1 and 0 on the next three ticks,
     * and on the fourth tick second is -1, so the main screen opens about four seconds after the
     * countdown starts.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (second < 0) {
                openStartActivity();
            } else {
                SoftApplication.instance.postDelayed(this, 1000);
                second--;
                tv_welcome_time.setText(getApplicationContext().getResources().getString(R.string.wellcome_time_btn_hint, second + 1));
            }
        }
    };

    private void cancelTimer(){
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showPrivacyProtocolState() {
        boolean state = SharedPreferenceUtils.getInstance().getPrivacyProtocolState();
        // Consent already given: go straight to loading the advert.
        if (state) {
            doAd();
        } else {
            AlertDialogUtils.showPrivacyAgreement(this, getApplicationContext().getResources().getString(R.string.app_name),
                    getApplicationContext().getResources().getString(R.string.privacy_agreement), new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Accepting stores the consent and opens the main screen directly,
                            // without loading an advert this launch.
                            SharedPreferenceUtils.getInstance().setPrivacyProtocolState(true);
                            openStartActivity();
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            // Declining shows a second dialog. Its positive button does nothing,
                            // while its negative button stores refusal and closes the launch
                            // screen.
                            AlertDialogUtils.showDisaggreePrivacy(WelcomePageActivity.this, getApplicationContext().getResources().getString(R.string.app_name),
                                    getApplicationContext().getResources().getString(R.string.disaggree_privacy), new AlertDialogUtils.OnButtonClickListener() {
                                        @Override
                                        public void onPositiveButtonClick() {
                                        }

                                        @Override
                                        public void onNegativeButtonClick() {
                                            SharedPreferenceUtils.getInstance().setPrivacyProtocolState(false);
                                            finish();
                                        }
                                    });
                        }
                    });
        }
    }

    private void startPermissionDialogTip() {
        boolean permission = SharedPreferenceUtils.getInstance().getShowPermissionDialog();
        // Shown at most once, on API 23 and later; the stored flag is set when the user confirms
        // the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permission) {
            PermissionDialog permissionDialog = new PermissionDialog(this);
            permissionDialog.setOnCertainButtonClickListener(new PermissionDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    SharedPreferenceUtils.getInstance().setShowPermissionDialog(true);
                    startReadPhonePermissionDialog();
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Requests phone-state access, then moves on to storage whether the user grants or denies it.
     */
    private void startReadPhonePermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(this).runtime().permission(Manifest.permission.READ_PHONE_STATE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        printLog("startReadPhonePermissionDialog() onGranted()");
                        startStoragePermissionDialog();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        printLog("startReadPhonePermissionDialog() onDenied()");
                        startStoragePermissionDialog();
                    }
                }).start();
            } else {
                printLog("startReadPhonePermissionDialog() else");
                startStoragePermissionDialog();
            }
        }
    }

    private void startStoragePermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks only WRITE_EXTERNAL_STORAGE but requests the whole storage group; whether it
            // is granted or denied, the main screen opens next.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        printLog("startStoragePermissionDialog() onGranted()");
                        openStartActivity();
                    }
                }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        printLog("startStoragePermissionDialog() onDenied()");
                        openStartActivity();
                    }
                }).start();
            } else {
                printLog("startStoragePermissionDialog() else");
                openStartActivity();
            }
        }
    }

    private void printLog(String logStr) {
    }
}
