// Stand-in for the Alibaba Cloud live pusher SDK interface com.alivc.component.custom.AlivcLivePushCustomDetect (custom face detection hook).
package com.alivc.component.custom;

public interface AlivcLivePushCustomDetect {
    void customDetectCreate();

    long customDetectProcess(long data, int width, int height, int rotation, int format, long extra);

    void customDetectDestroy();
}
