// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcPreviewOrientationEnum (constants the app uses).
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_HOME_RIGHT
}
