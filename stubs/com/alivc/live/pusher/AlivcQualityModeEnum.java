// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcQualityModeEnum (constants the app uses).
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_CUSTOM
}
