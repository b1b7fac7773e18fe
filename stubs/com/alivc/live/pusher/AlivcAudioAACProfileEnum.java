// Stand-in for the Alibaba Cloud live pusher SDK enum com.alivc.live.pusher.AlivcAudioAACProfileEnum (constants the app uses).
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC
}
