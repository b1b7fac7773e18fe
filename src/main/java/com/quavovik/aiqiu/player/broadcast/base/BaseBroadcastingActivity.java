/*
 * Base activity for a live broadcast: it loads the camera index from the launching intent, then
 * loads quality, stream URL and room id from shared preferences, builds a push configuration from
 * the quality level, creates the pusher and registers its listeners. SDK callbacks do not touch
 * the UI directly; they post messages to RestartHandler, which shows toasts, reports a started
 * connection and performs restarts. The shared flag isStarted links the two sides: failure
 * callbacks stop the push, clear the flag and schedule MSG_CHECKSPEED_RESTART, and the handler
 * restarts only while the flag is still false. Activity callbacks pause, resume and finally
 * destroy the pusher, clearing queued messages first.
 */
package com.quavovik.aiqiu.player.broadcast.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.detect.TaoFaceFilter;
import com.alivc.live.filter.TaoBeautyFilter;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushBGMListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.SurfaceStatus;
import com.common.utils.StatusbarUtils;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Subclasses get a configured pusher after onCreate and can react to a started connection by
 * overriding connectionStateChanged.
 */
public class BaseBroadcastingActivity extends Activity {

    private static final String TAG = BaseBroadcastingActivity.class.getSimpleName();

    /**
     * Read only when initAliPusher builds the config: true gives a portrait preview, false a
     * landscape home-right preview. Changing it later does not alter an existing config.
     */
    protected boolean isPort = true;

    /**
     * Codes in Message.what that are posted to restartHandler; handleMessage switches on them, and
     * MSG_CHECKBUFFER re-posts itself every CHECK_BUFFER_TIME milliseconds.
     */
    public static final int MSG_CHECKSPEED_RESTART = 1;
    public static final int MSG_CHECKBUFFER = 2;
    public static final int MSG_BITRATE = 3;
    public static final int MSG_START = 4;
    public static final int MSG_PUSHER_START = 5;
    public static final int MSG_SHOW = 6;

    /**
     * Values that getDefinition can load into quality. initAliPusher maps only LOW, HEIGHT and
     * VERY_HEIGHT explicitly; any other value, including AUTO and MEDIUM, takes the default
     * branch, which uses 540P and sets quality to QUALITY_MEDIUM.
     */
    public static final int QUALITY_AUTO = 1;
    public static final int QUALITY_LOW = 2;
    public static final int QUALITY_MEDIUM = 3;
    public static final int QUALITY_HEIGHT = 4;
    public static final int QUALITY_VERY_HEIGHT = 5;

    /**
     * Zero until getDefinition runs in dealWithIntent; it must be loaded before initAliPusher,
     * whose switch reads it.
     */
    public int quality = 0;

    /**
     * Both intervals are in milliseconds, so the buffer check re-posts every 10 s.
     */
    public static final int CHECK_BUFFER_TIME = 10000;//检测间隔时间
    public static final int CHECK_BITRATE_TIME = 2000;//检测间隔时间
    /**
     * True once the push has been reported started or a restart has been issued. Failure callbacks
     * clear it before scheduling a restart, and both the callbacks and the handler test it, so a
     * single drop leads to at most one stop and one restart.
     */
    protected boolean isStarted = false;
    protected RestartHandler restartHandler;

    private AlivcResolutionEnum alivcResolutionEnum;

    /**
     * Each threshold is a multiple of 1024, for example 350 * 1024 = 358400 and 1200 * 1024 =
     * 1228800. Every level shares the same minimum of 200 * 1024.
     */
    public static final int QUALITY_LOW_VALUE_STANDARD = 350 * 1024;
    public static final int QUALITY_LOW_VALUE_MAX = 450 * 1024;
    public static final int QUALITY_LOW_VALUE_MIN = 200 * 1024;
    public static final int QUALITY_MEDIUM_VALUE_STANDARD = 450 * 1024;
    public static final int QUALITY_MEDIUM_VALUE_MAX = 600 * 1024;
    public static final int QUALITY_MEDIUM_VALUE_MIN = 200 * 1024;
    public static final int QUALITY_HEIGHT_VALUE_STANDARD = 600 * 1024;
    public static final int QUALITY_HEIGHT_VALUE_MAX = 800 * 1024;
    public static final int QUALITY_HEIGHT_VALUE_MIN = 200 * 1024;
    public static final int QUALITY_VERY_HEIGHT_VALUE_STANDARD = 800 * 1024;
    public static final int QUALITY_VERY_HEIGHT_VALUE_MAX = 1200 * 1024;
    public static final int QUALITY_VERY_HEIGHT_VALUE_MIN = 200 * 1024;
    /**
     * Filled from the QUALITY_MEDIUM_* constants when initAliPusher takes its default branch.
     */
    private int quality_value_standard;
    private int quality_value_max;
    private int quality_value_min;

    /**
     * Order matters: getDefinition sets quality before initAliPusher reads it. cameraIndex comes
     * from getIntent() and is 1 when the extra is absent.
     */
    protected void dealWithIntent(Intent intent) {
        cameraIndex = getIntent().getIntExtra("cameraIndex" , 1);
        getDefinition();
        getRtmpUrl();
        getRoomId();
        initAliPusher();
    }

    public int cameraIndex = 1;//默认前置摄像头 1
    public AlivcLivePusher mAlivcLivePusher = null;
    public AlivcLivePushConfig mAlivcLivePushConfig;
    /**
     * Set to false here and not changed anywhere in this class.
     */
    public boolean isLiving = false;
    public SurfaceStatus mSurfaceStatus = SurfaceStatus.UNINITED;
    /**
     * Loop flag for the YUV reader thread started by startYUV. stopYUV clears it, and the loop
     * exits at its next check.
     */
    public boolean videoThreadOn = false;
    /**
     * Chooses resumeAsync over resume in onResume.
     */
    public boolean mAsync = false;
    /**
     * Set by onPause so that onResume resumes only a pusher that was actually paused.
     */
    public boolean isPause = false;
    /**
     * Toggled by switchCamera between the SDK's front and back ids. It starts at 0, so the first
     * call compares 0 with the front camera id.
     */
    public int mCameraId;

    public String rtmp_url;//直播地址
    public String mRoomId;
    private int definition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies a translucent status bar through the project's StatusbarUtils helper.
        StatusbarUtils.translucentStatusBar(this, false);

        dealWithIntent(getIntent());
        // The handler is built on the main thread with the no-argument constructor, so
        // handleMessage runs on the main looper. Every toast and restart requested from SDK
        // callbacks therefore runs there.
        restartHandler = new RestartHandler();

        // Reset at creation and later overwritten by onAdjustBitRate.
        curBitrate = 0;
    }

    /**
     * 初始化推流器
     */
    public void initAliPusher() {
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setPreviewOrientation((isPort ? AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT : AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT));
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        // Custom quality mode goes with the explicit target, minimum and initial bitrates that
        // each branch below sets.
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);

        // Example: a stored definition of 4 gives 540P, a 1200 target, a 400 minimum, a 1000
        // initial bitrate and 25 fps. A stored 3 reaches the default branch: 540P, 1200/400/900
        // and 20 fps, with quality left at QUALITY_MEDIUM.
        switch (quality) {
            case QUALITY_LOW:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_360P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1000);
                mAlivcLivePushConfig.setMinVideoBitrate(300);
                mAlivcLivePushConfig.setInitialVideoBitrate(800);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
                break;
            case QUALITY_HEIGHT:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1200);
                mAlivcLivePushConfig.setMinVideoBitrate(400);
                mAlivcLivePushConfig.setInitialVideoBitrate(1000);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
                break;
            case QUALITY_VERY_HEIGHT:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1800);
                mAlivcLivePushConfig.setMinVideoBitrate(600);
                mAlivcLivePushConfig.setInitialVideoBitrate(1500);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_25);
                break;
            default:
                alivcResolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                mAlivcLivePushConfig.setTargetVideoBitrate(1200);
                mAlivcLivePushConfig.setMinVideoBitrate(400);
                mAlivcLivePushConfig.setInitialVideoBitrate(900);
                mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
                quality = QUALITY_MEDIUM;
                quality_value_standard = QUALITY_MEDIUM_VALUE_STANDARD;
                quality_value_min = QUALITY_MEDIUM_VALUE_MIN;
                quality_value_max = QUALITY_MEDIUM_VALUE_MAX;
                break;
        }

        //分辨率
        mAlivcLivePushConfig.setResolution(alivcResolutionEnum);
        // Lets the SDK change resolution and bitrate while pushing. Bitrate changes arrive through
        // onAdjustBitRate, which stores them in curBitrate.
        mAlivcLivePushConfig.setEnableAutoResolution(true);
        mAlivcLivePushConfig.setEnableBitrateControl(true);

        mAlivcLivePushConfig.setFocusBySensor(true);
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);

        mAlivcLivePusher = new AlivcLivePusher();

        try {
            // Initialised with the application context. An IllegalArgumentException or
            // IllegalStateException shows a toast and finishes the activity.
            mAlivcLivePusher.init(SoftApplication.mContext, mAlivcLivePushConfig);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showToast("初始化失败");
            finish();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showToast("初始化失败");
            finish();
        }

        /* 设置错误监听器 Error事件监听回调，SDK会将运行中出现的错误通过此接口通知用户，用户可以根据不同的错误码完成相应的反馈。 */
        mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                printLog("setLivePushErrorListener - onSystemError()");
                //系统出错，这里简单的记录显示，具体错误信息请仔细查看错误信息，例如错误码和错误说明
                if (error != null) {
                    if (!isStarted) {
                        return;
                    }
                    showToast("已断连,正在重连");
                    mAlivcLivePusher.stopPush();
                    isStarted = false;
                    restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
                }
            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                printLog("setLivePushErrorListener - onSDKError()");
                //SDK每种预定义的错误都会有专门的错误码，请对照SDK中AlivcLivePushError类中的ERROR_MODULE_*等常量，细细看SDK错误信息
                if (error != null) {
                    if (!isStarted) {
                        return;
                    }
                    showToast("已断连,正在重连");
                    mAlivcLivePusher.stopPush();
                    isStarted = false;
                    restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
                }
            }
        });

        /* 设置推流信息监听器 设置事件监听器来监听用户关注的一些回调。 */
        mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPreviewStarted()");
                if (!isStarted) {
                    restartHandler.sendEmptyMessage(MSG_PUSHER_START);
                }

            }

            @Override
            public void onPreviewStoped(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPreviewStoped()");
            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPushStarted()");
                if (!isStarted) {
                    isStarted = true;
                    restartHandler.sendEmptyMessage(MSG_START);
                }
            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onFirstAVFramePushed()");
            }

            @Override
            public void onPushPauesed(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPushPauesed()");
            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPushResumed()");
            }

            @Override
            public void onPushStoped(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPushStoped()");
            }

            @Override
            public void onPushRestarted(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onPushRestarted()");

                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "连接成功";
                message.sendToTarget();

            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher pusher) {
                printLog("setLivePushInfoListener - onFirstFramePreviewed()");
            }

            @Override
            public void onDropFrame(AlivcLivePusher pusher, int countBef, int coutAft) {
                printLog("setLivePushInfoListener - onDropFrame()");
            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr) {
                printLog("setLivePushInfoListener - onAdjustBitRate()");
                printLog(" 当前码率：" + curBr + "Kps, 目标码率：" + targetBr + "Kps");
                curBitrate = curBr;
            }

            @Override
            public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {
                printLog("setLivePushInfoListener - onAdjustFps()");
            }

            @Override
            public void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo statsInfo) {
                printLog("setLivePushInfoListener - onPushStatistics()");
            }

        });

        /* 设置推流网络监听器 设置网络推流监听器来监听网络推流中的一些状态变化和统计数据。 */
        mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onNetworkPoor()");

                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "弱网状态,建议切换到流畅";
                message.sendToTarget();
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onNetworkRecovery()");
            }

            @Override
            public void onReconnectStart(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onReconnectStart()");
            }

            @Override
            public void onConnectionLost(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onNetworkPoor()");
            }

            @Override
            public void onReconnectFail(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onReconnectFail()");
                restartHandler.sendEmptyMessage(MSG_START);
                showToast("已断连,正在重连");
                mAlivcLivePusher.stopPush();
                isStarted = false;
                restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 5000);
            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onReconnectSucceed()");
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onSendDataTimeout()");


                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "已断连,正在重连";
                message.sendToTarget();

                mAlivcLivePusher.stopPush();
                isStarted = false;
                restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
            }

            @Override
            public void onConnectFail(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onConnectFail()");
                Message message = restartHandler.obtainMessage();
                message.what = MSG_SHOW;
                message.obj = "已断连,正在重启";
                message.sendToTarget();

                mAlivcLivePusher.stopPush();
                isStarted = false;
                restartHandler.sendEmptyMessageDelayed(MSG_CHECKSPEED_RESTART, 3000);
            }

            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onPushURLAuthenticationOverdue()");
                return null;
            }

            @Override
            public void onSendMessage(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onSendMessage()");
            }

            @Override
            public void onPacketsLost(AlivcLivePusher pusher) {
                printLog("setLivePushNetworkListener - onPacketsLost()");
            }

        });

        /** 设置背景音乐监听器 设置背景音乐监听器 */
        mAlivcLivePusher.setLivePushBGMListener(new AlivcLivePushBGMListener() {
            @Override
            public void onStarted() {
                printLog("setLivePushBGMListener - onStarted()");
            }

            @Override
            public void onStoped() {
                printLog("setLivePushBGMListener - onStoped()");
            }

            @Override
            public void onPaused() {
                printLog("setLivePushBGMListener - onPaused()");
            }

            @Override
            public void onResumed() {
                printLog("setLivePushBGMListener - onResumed()");
            }

            @Override
            public void onProgress(long progress, long duration) {
                printLog("setLivePushBGMListener - onProgress()");
            }

            @Override
            public void onCompleted() {
                printLog("setLivePushBGMListener - onCompleted()");
            }

            @Override
            public void onDownloadTimeout() {
                printLog("setLivePushBGMListener - onDownloadTimeout()");
            }

            @Override
            public void onOpenFailed() {
                printLog("setLivePushBGMListener - onOpenFailed()");
            }
        });

        /** 用于实现自定义人脸检测回调 客户可通过该设置，根据使用的不同的人脸检测sdk，在接口中执行人脸检测。并将人脸检测结果作为返回值返回检测到的人脸个数。 */
        mAlivcLivePusher.setCustomDetect(new AlivcLivePushCustomDetect() {
            @Override
            public void customDetectCreate() {
                printLog("setCustomDetect - customDetectCreate()");
                //初始化人脸识别SDK
                taoFaceFilter = new TaoFaceFilter(getApplicationContext());
                taoFaceFilter.customDetectCreate();
            }

            @Override
            public long customDetectProcess(long l, int i, int i1, int i2, int i3, long l1) {
                printLog("setCustomDetect - customDetectProcess()");
                if (taoFaceFilter != null) {
                    return taoFaceFilter.customDetectProcess(l, i, i1, i2, i3, l1);
                }
                return 0;
            }

            @Override
            public void customDetectDestroy() {
                printLog("setCustomDetect - customDetectDestroy()");
                if (taoFaceFilter != null) {
                    taoFaceFilter.customDetectDestroy();
                }
            }
        });


        /** 用户实现自定义美颜回调 客户可通过该设置，根据使用的不同的美颜sdk，在接口中执行美颜操作。 */
        mAlivcLivePusher.setCustomFilter(new AlivcLivePushCustomFilter() {
            @Override
            public void customFilterCreate() {
                printLog("setCustomFilter - customFilterCreate() start");
                //初始化美颜SDK
                taoBeautyFilter = new TaoBeautyFilter();
                taoBeautyFilter.customFilterCreate();
            }

            @Override
            public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
                printLog("setCustomFilter - customFilterProcess() start: textureId" + inputTexture + ", width:" + textureWidth + ", height:" + textureHeight);
                if (taoBeautyFilter != null) {
                    return taoBeautyFilter.customFilterProcess(inputTexture, textureWidth, textureHeight, extra);
                }
                return 0;
            }

            @Override
            public void customFilterDestroy() {
                printLog("setCustomFilter - customFilterDestroy()");
                if (taoBeautyFilter != null) {
                    taoBeautyFilter.customFilterDestroy();
                }
            }
        });
    }

    /*
    * 连接服务器状态的变化
    * */
    public void connectionStateChanged(boolean connecting){

    }
    @Override
    protected void onPause() {
        super.onPause();

        if (mAlivcLivePusher != null) {
            try {
                if (mAlivcLivePusher != null) {
                    mAlivcLivePusher.pause();
                    isPause = true;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止推流
     */
    private void stopPusher() {
        if (mAlivcLivePusher != null) {
            try {
                if (isStarted) {
                    mAlivcLivePusher.stopPush();
                }
                mAlivcLivePusher.destroy();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mAlivcLivePusher = null;
        mAlivcLivePushConfig = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAlivcLivePusher != null) {
            try {
                if (isPause) {
                    if (mAsync) {
                        mAlivcLivePusher.resumeAsync();
                    } else {
                        mAlivcLivePusher.resume();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued messages, including a pending MSG_CHECKSPEED_RESTART, so no restart runs
        // while the activity is stopped.
        restartHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue before stopPusher matters: a restart handled after stopPusher would
        // call restartPush on a null mAlivcLivePusher.
        restartHandler.removeCallbacksAndMessages(null);
        stopPusher();
    }




    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        try {
            if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
                mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
            } else {
                mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
            }
            mAlivcLivePusher.switchCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送YUV数据
     */
    public void startYUV(Context context) {
        ScheduledThreadPoolExecutor threadExecutor = new ScheduledThreadPoolExecutor(1,
                new ThreadFactory() {
                    private AtomicInteger atoInteger = new AtomicInteger(0);
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r);
                        thread.setName("LivePushActivity-readYUV-Thread" + atoInteger.getAndIncrement());
                        return thread;
                    }
                });
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Waits one second before reading the first frame.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                videoThreadOn = true;
                int w = 720;
                int h = 1280;
                // A 720x1280 frame in YUV 4:2:0 holds a full Y plane plus quarter-size U and V
                // planes: 720 * 1280 * 3 / 2 = 1382400 bytes.
                int yuvalsize = w*h*3/2;
                try {
                    //推送YUV数据，数据从sdcard中的capture0.yuv文件获取
                    File file = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"alivc_resource/capture0.yuv");
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[yuvalsize];
                    int len = in.read(buffer);
                    // Runs while reads return data and videoThreadOn stays true. Reaching the end
                    // of the file reopens it below, so playback loops until stopYUV is called.
                    while (len > 0 && videoThreadOn) {
                        // Row stride is the width (720). The timestamp is System.nanoTime() /
                        // 1000, which converts it to microseconds.
                        mAlivcLivePusher.inputStreamVideoData(
                                buffer,
                                w,
                                h,
                                w,
                                yuvalsize,
                                System.nanoTime()/1000,
                                0);
                        try {
                            // A 40 ms pause between frames gives roughly 25 frames per second.
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        len = in.read(buffer);
                        if (len<=0) {
                            //循环播放视频
                            in.close();
                            in = new FileInputStream(file);
                            len = in.read(buffer);
                        }
                    }
                    in.close();

                    videoThreadOn = false;

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner class, so it reads and writes the activity's fields, such as isStarted and
     * mAlivcLivePusher, directly.
     */
    class RestartHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    connectionStateChanged(true);
                    showToast("连接成功,开始直播");
                    break;
                case MSG_CHECKSPEED_RESTART:
                    // isStarted is set right after restartPush, so a second queued restart message
                    // does nothing. The flag is cleared again only by a later failure callback.
                    if (!isStarted) {
                        mAlivcLivePusher.restartPush();
                        isStarted = true;
                    }
                    break;
                case MSG_CHECKBUFFER:
                    // Only re-posts itself every CHECK_BUFFER_TIME milliseconds; onStop and
                    // onDestroy end the cycle by clearing the queue.
                    sendEmptyMessageDelayed(MSG_CHECKBUFFER, CHECK_BUFFER_TIME);
                    break;
                case MSG_SHOW:
                    String str = (String) msg.obj;
                    showToast(str);
                    break;
            }
        }
    }

    /**
     * 停止推送YUV数据
     */
    public void stopYUV() {
        // The reader thread notices the flag on its next loop check, after at most one 40 ms sleep
        // and one read.
        videoThreadOn = false;
    }

    public void getDefinition() {
        // Passes 3, which equals QUALITY_MEDIUM, as the default. The stored value is used directly
        // as quality.
        definition = SharedPreferenceUtils.getInstance().getDefinition(3);
        quality = definition;
    }


    public void getRtmpUrl() {
        rtmp_url = SharedPreferenceUtils.getInstance().getRtmUrl();
    }

    public void getRoomId() {
        mRoomId = SharedPreferenceUtils.getInstance().getRoomId();
    }

    /**
     * Both stay null until the SDK calls the matching create hook registered in initAliPusher.
     */
    public TaoBeautyFilter taoBeautyFilter;
    public TaoFaceFilter taoFaceFilter;

    /**
     * 显示Toast
     *
     * @param message 信息
     */
    public void showToast(String message) {
        // Skips the toast once the activity is finishing, for example after a failed
        // initialisation has called finish().
        if (isFinishing()) {
            return;
        }
        ToastUtil.show(BaseBroadcastingActivity.this, message, Toast.LENGTH_LONG);
    }

    /**
     * Last current bitrate reported by onAdjustBitRate, in Kbps according to its log text; 0 until
     * the first adjustment.
     */
    public int curBitrate = 0;

    private void printLog(String log) {
    }
}
