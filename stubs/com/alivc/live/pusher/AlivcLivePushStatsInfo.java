// Stand-in for the Alibaba Cloud live pusher SDK class com.alivc.live.pusher.AlivcLivePushStatsInfo (push statistics passed to the info listener).
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {
}
