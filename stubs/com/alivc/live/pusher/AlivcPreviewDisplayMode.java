// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcPreviewDisplayMode (constants the app uses).
package com.alivc.live.pusher;

public enum AlivcPreviewDisplayMode {
    ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL
}
