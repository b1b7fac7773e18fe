// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.SurfaceStatus (constants the app uses).
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CREATED, CHANGED, DESTROYED, RECREATED
}
