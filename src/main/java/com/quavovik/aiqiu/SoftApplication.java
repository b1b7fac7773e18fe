/*
 * Application subclass that sets up process-wide libraries at startup and shares a main-thread
 * Handler. attachBaseContext installs multidex and, on Android P and later, gives WebView a
 * per-process data directory. onCreate then stores the static instance and context and starts the
 * utility, storage and analytics libraries. Only when the stored privacy consent is true does it
 * also configure the network layer, the token cookie, OAID handling and log collection. AVOSCloud
 * servers and keys and the plugin manager are set up whether or not consent was given.
 */
package com.quavovik.aiqiu;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import com.avos.avoscloud.AVOSCloud;
import com.blankj.utilcode.util.Utils;
import com.network.NetEnv;
import com.network.configuration.NetSettings;
import com.tencent.mmkv.MMKV;
import com.quavovik.aiqiu.base.Constants;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.base.interceptors.CancellationIntercept;
import com.quavovik.aiqiu.base.interceptors.LogoutIntercept;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.home.webview.plugin.PluginManager;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.ActivityLifecycleCallbacksUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.CookieUtils;
import com.quavovik.aiqiu.utils.DeviceUtils;
import com.quavovik.aiqiu.utils.LogcatHelper;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SoftApplication extends Application {

    /**
     * Assigned in onCreate, so it is null for any static caller that reads it before the
     * application object has been created.
     */
    public static SoftApplication instance;

    /**
     * Holds the application context rather than an activity, so keeping it in a static field does
     * not retain any screen.
     */
    public static Context mContext;

    /**
     * Bound to the main looper, so runnables passed to post, postDelayed and removeCallbacks run
     * on the UI thread whichever thread hands them in.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public void post(Runnable r) {
        mHandler.post(r);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void postDelayed(Runnable r, int delay) {
        mHandler.postDelayed(r, delay);
    }

    /**
     * Removes only pending posts of this same Runnable instance from this handler.
     */
    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        mContext = getApplicationContext();

        Utils.init(this);

        ActivityLifecycleCallbacksUtil.registerLifeCycleCallbacks();

        MMKV.initialize(this);

        disableAPIDialog();

        // preInit runs before consent is checked; the full setup and the OAID lookup below wait
        // for consent.
        UMConfigure.preInit(this, ShareConstants.getUmId(this), CommonConfig.instance().getChannelName());

        // Consent is read into a static flag once per process start, and nothing in this method
        // re-runs the gated setup if consent changes later in the same process.
        Constants.userHasAgreePolicy = SharedPreferenceUtils.getInstance().getPrivacyProtocolState();
        if (Constants.userHasAgreePolicy) {
            // CommonConfig is initialised before initProNetwork because the network header
            // supplier and the OAID callback both read from it.
            CommonConfig.instance().init(mContext);
            initProNetwork();
            // Copies the stored account token into a cookie named xx_n_t.
            CookieUtils.AddCookie("xx_n_t", AccountManager.getInstance().getToken());
            UMConfigure.getOaid(this, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    // An empty OAID returns early and leaves the stored device id and user agent
                    // unchanged.
                    if (TextUtils.isEmpty(oaid)) return;

                    CommonConfig.instance().setOaId(oaid);
                    CommonConfig.instance().setUserAgent();

                    // The stored device id is replaced by the OAID only when none is stored yet or
                    // it still equals the locally generated uuid. For example, an empty stored id
                    // becomes the OAID, a stored id equal to the generated uuid is replaced, and
                    // any other stored value is kept.
                    String gainUuid = DeviceUtils.getDeviceUuid(mContext);
                    String currentUxUuid = DeviceUtils.getUxDeviceId(mContext);
                    if (TextUtils.isEmpty(currentUxUuid) || TextUtils.equals(currentUxUuid, gainUuid)) {
                        DeviceUtils.setUxDeviceId(oaid);
                    }
                }
            });
            LogcatHelper.getInstance(this).start();//开始收集日志
        }

        // AVOSCloud setup runs regardless of the consent flag. Every service type is pointed at
        // the same host, and these overrides are set before initialize is called with the app id
        // and key.
        AVOSCloud.setDebugLogEnabled(true);
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.API,"https://lc.sportsapp.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.PUSH,"https://lc.sportsapp.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.ENGINE,"https://lc.sportsapp.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.RTM,"https://lc.sportsapp.example");
        AVOSCloud.setServer(AVOSCloud.SERVER_TYPE.STATS,"https://lc.sportsapp.example");
        AVOSCloud.initialize(this, ShareConstants.getAcosId(this), ShareConstants.getAcosKey(this));

        // Runs last, after all other SDK setup in onCreate.
        PluginManager.init();
    }

    /**
     * 去除非SDK接口的弹框。9.0不允许使用非公开接口的弹框。
     */
    private void disableAPIDialog() {
        // The hidden API warning exists only from API 28, so older versions return early.
        if (Build.VERSION.SDK_INT < 28) return;
        try {
            // Reflectively gets the current ActivityThread and sets its mHiddenApiWarningShown
            // flag to true, so the platform treats the warning as already shown. Any failure, such
            // as the field not existing, is printed and ignored.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the network settings and hands them to NetEnv once; onCreate calls it only after
     * consent.
     */
    private void initProNetwork() {
        NetSettings config = new NetSettings();
        config.setBaseUrl(RequestApi.BASE_URL);
        config.setDebugEnable(false);
        //请求响应拦截器
        config.addResponseInterceptor(new LogoutIntercept());
        config.addResponseInterceptor(new CancellationIntercept());

        //不输出请求日志
        config.setRequestLog(message -> {});

        //通用Header
        config.setCommonHeaders(() -> CommonConfig.instance().getCommonHeaders());

        NetEnv.getInstance().init(this, config);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed as soon as the base context is attached and before classes
        // from secondary dex files are used, which is why it runs here and not in onCreate.
        MultiDex.install(this);
        initWebView();
    }

    /**
     * webview分包处理
     */
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From P on, WebView does not let several processes share one data directory; a suffix
            // from the process name keeps them apart. It must be set before any WebView is used in
            // the process, so it runs during attach.
            WebView.setDataDirectorySuffix(getProcessName());
        }
    }
}
