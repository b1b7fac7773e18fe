// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcFpsEnum (constants the app uses).
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_20, FPS_25
}
