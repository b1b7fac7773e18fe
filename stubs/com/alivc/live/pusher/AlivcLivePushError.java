// Stand-in for the Alibaba Cloud live pusher SDK class com.alivc.live.pusher.AlivcLivePushError (an error passed to the error listener).
package com.alivc.live.pusher;

public class AlivcLivePushError {
}
