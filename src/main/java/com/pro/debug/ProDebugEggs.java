/*
 * Holds process-wide debug state in a singleton created lazily by getInstance: the context,
 * collected request logs, environment and logging switches, the channel name, and hooks for
 * navigation and settings. The host app fills it through init, setChannelName, setIntentActivity,
 * initLocalSettings and setAppSettingsListener, and calls intentDebugList to open the debug menu.
 * The debug screens then read and write the public fields directly, with no accessors in between.
 */
package com.pro.debug;

import android.content.Context;
import android.content.Intent;

import com.pro.debug.activityintent.IActivityIntent;
import com.pro.debug.requestlog.bean.DebugLogBean;
import com.pro.debug.settings.ISettings;

import java.util.ArrayList;
import java.util.List;

public class ProDebugEggs {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ProDebugEggs mDebugeggs;
    /**
     * Stays null until the first setRequestLog call, so readers must allow for null; entries are
     * only appended here.
     */
    public List<DebugLogBean> requests;//日志返回列表
    public IActivityIntent mActivityIntent;//组件化跳转类
    public boolean inDebugModule = false;//true:在调试列表 false:不在调试页面
    /**
     * Only set by init; getContext returns null before that.
     */
    public Context mContext;
    public boolean isPrepareEvm = false;//是否切换到准生产
    public boolean isTestEvm = false;//是否切换到测试环境
    public boolean isLogPrint = false;//是否打印网络请求日志信息
    public boolean isLocalSettings = false;//是否开启本地设置
    public ISettings mSettings;
    public int evmFlag = 0;
    public String channelName = "default";
    public static String H5_INTENT_ACTION = "com.fenqi.geinihua.debugeegs.h5.inputurl";

    public static ProDebugEggs getInstance() {
        if (mDebugeggs == null) {
            mDebugeggs = new ProDebugEggs();
        }
        return mDebugeggs;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void intentDebugList(Context context) {
        Intent intent = new Intent(context, MineDebugActivity.class);
        // The caller's context may be a non-Activity context such as the application context,
        // which Android requires this flag for when starting an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 设置请求日志
     */
    public void setRequestLog(DebugLogBean bean) {
        // Creates the list lazily on the first log, so no log storage exists until something is
        // recorded.
        if (requests == null) {
            requests = new ArrayList<DebugLogBean>();
        }
        requests.add(bean);
    }

    /**
     * 接收渠道
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * 初始化组件化跳转
     */
    public void setIntentActivity(IActivityIntent mActivityIntent) {
        this.mActivityIntent = mActivityIntent;
    }

    /**
     * 初始化本地设置
     *
     * @param isLocalSettings 是否开启本地设置
     * @param isLogPrint      是否打印网络请求日志信息
     * @param isTestEvm       是否切换到测试环境
     * @param isPrepareEvm    是否切换到准生产
     */
    public void initLocalSettings(boolean isLocalSettings, boolean isLogPrint, boolean isTestEvm, boolean isPrepareEvm) {
        // Overwrites all four switches together, so every flag must be passed each time, not only
        // the ones that change.
        this.isLocalSettings = isLocalSettings;
        this.isLogPrint = isLogPrint;
        this.isTestEvm = isTestEvm;
        this.isPrepareEvm = isPrepareEvm;
    }

    /**
     * 设置外部设置监听
     */
    public void setAppSettingsListener(ISettings mISettings) {
        this.mSettings = mISettings;
    }
}
