// Stand-in for the Alibaba Cloud live pusher SDK interface com.alivc.live.pusher.AlivcLivePushBGMListener (background music events).
package com.alivc.live.pusher;

public interface AlivcLivePushBGMListener {
    void onStarted();

    void onStoped();

    void onPaused();

    void onResumed();

    void onProgress(long progress, long duration);

    void onCompleted();

    void onDownloadTimeout();

    void onOpenFailed();
}
