// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcResolutionEnum (constants the app uses).
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_360P, RESOLUTION_540P, RESOLUTION_720P
}
