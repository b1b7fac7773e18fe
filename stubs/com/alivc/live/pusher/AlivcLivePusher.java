// Stand-in for the Alibaba Cloud live pusher SDK class com.alivc.live.pusher.AlivcLivePusher (camera capture and RTMP push).
// No camera, encoder or streaming server here: it keeps the config and URL and reports each step to the info listener on the main looper;
// a stream starting or ending at a URL is told to streamServer, set by whatever stands for the streaming server (the stub API server).
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomDetect;
import com.alivc.component.custom.AlivcLivePushCustomFilter;

public class AlivcLivePusher {
    private interface InfoEvent {
        void send(AlivcLivePushInfoListener listener);
    }

    /** the streaming server's notice of a stream starting (true) or ending (false) at a push URL */
    public static java.util.function.BiConsumer<String, Boolean> streamServer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlivcLivePushConfig config;
    private String url;
    private boolean previewing;
    private boolean pushing;
    private boolean paused;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushBGMListener bgmListener;
    private AlivcLivePushCustomDetect customDetect;
    private AlivcLivePushCustomFilter customFilter;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        this.config = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    /**
     * The error, network and background-music listeners are only kept. No code in this stub calls
     * them, whereas the SDK reports errors, network changes and music playback events through
     * them.
     */
    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setLivePushBGMListener(AlivcLivePushBGMListener listener) {
        bgmListener = listener;
    }

    public void setCustomDetect(AlivcLivePushCustomDetect detect) {
        customDetect = detect;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        customFilter = filter;
    }

    public void startPreview(SurfaceView surfaceView) {
        checkInit();
        if (surfaceView == null) {
            throw new IllegalArgumentException("surfaceView is null");
        }
        previewing = true;
        mainHandler.post(() -> {
            if (customDetect != null) customDetect.customDetectCreate();
            if (customFilter != null) customFilter.customFilterCreate();
        });
        info(l -> l.onPreviewStarted(this));
        // Posted right after onPreviewStarted without any frame being drawn. The SDK sends this
        // callback only when the first camera frame is rendered.
        info(l -> l.onFirstFramePreviewed(this));
    }

    public void startPush(String url) {
        checkInit();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("push url is empty");
        }
        this.url = url;
        pushing = true;
        if (streamServer != null) streamServer.accept(url, true);
        info(l -> l.onPushStarted(this));
    }

    public void restartPush() {
        checkInit();
        if (url != null) {
            pushing = true;
            info(l -> l.onPushRestarted(this));
        }
    }

    public void stopPush() {
        if (pushing) {
            pushing = false;
            if (streamServer != null) streamServer.accept(url, false);
            info(l -> l.onPushStoped(this));
        }
    }

    public void pause() {
        checkInit();
        paused = true;
        if (pushing) info(l -> l.onPushPauesed(this));
    }

    public void resume() {
        checkInit();
        if (paused) {
            paused = false;
            if (pushing) info(l -> l.onPushResumed(this));
        }
    }

    /**
     * The same as resume here and finished before returning, with its callback posted like every
     * other info event. The SDK's asynchronous variant returns at once and resumes in the
     * background.
     */
    public void resumeAsync() {
        resume();
    }

    public void switchCamera() {
        checkInit();
        // no camera to switch
    }

    public void inputStreamVideoData(byte[] data, int width, int height, int stride, int size, long pts, int rotation) {
        // frames of an external stream: no encoder to feed
    }

    public void destroy() {
        stopPush();
        mainHandler.removeCallbacksAndMessages(null);
        if (previewing) {
            if (customDetect != null) customDetect.customDetectDestroy();
            if (customFilter != null) customFilter.customFilterDestroy();
        }
        previewing = pushing = paused = false;
        config = null;
        infoListener = null;
        errorListener = null;
        networkListener = null;
        bgmListener = null;
    }

    private void checkInit() {
        if (config == null) {
            throw new IllegalStateException("AlivcLivePusher is not initialized");
        }
    }

    private void info(InfoEvent event) {
        mainHandler.post(() -> {
            if (infoListener != null) event.send(infoListener);
        });
    }
}
