// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcLivePushCameraTypeEnum.
package com.alivc.live.pusher;

import android.hardware.Camera;

public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
    CAMERA_TYPE_FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    private final int cameraId;

    AlivcLivePushCameraTypeEnum(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }
}
