/*
 * Bridges a native audio engine to Java playout. The native side constructs it with its own
 * address and drives one WebRtcAudioTrack through init, start, pause, resume and stop. Playout is
 * initialised again after every pause or stop. mInited records whether initPlayout has run since
 * the last stop, and the last sample rate and channel count are kept so start and resume can call
 * init again. The native side is asked for playout data through a listener, and errors are
 * reported to native with a numeric code.
 */
package com.alivc.component.voice;

import java.nio.ByteBuffer;

import org.webrtc.utils.AlivcLog;

public class AudioTrackJNI {

    private final String TAG = "AudioTrackJNI";

    private final double kBufferSizeFactor = 1.0;
    /**
     * Set by init once it calls initPlayout, whatever that returns, and cleared by pause and stop;
     * while it is true, a further init returns false without touching the track.
     */
    private boolean mInited = false;
    /**
     * Zero until the first init, so a start or resume before any init calls init with a sample
     * rate and channel count of 0.
     */
    private int lastSampleRate = 0;
    private int lastChannel = 0;

    private WebRtcAudioTrack mAudioTrack = null;

    public AudioTrackJNI(long nativeAddr) {
        AlivcLog.d(TAG, "ME ME ME, AudioTrackJNI construct " + nativeAddr);

        if (mAudioTrack == null) {
            mAudioTrack = new WebRtcAudioTrack(mAudioTrackListener, nativeAddr);
            WebRtcAudioTrack.setErrorCallback(mAudioTrackErrorCallback);
        }
    }

    public boolean init(int sampleRate, int channel) {
        AlivcLog.d(TAG, "init : sampleRate " + sampleRate + ", channel " + channel);

        if (!mInited) {
            if (mAudioTrack != null) {
                // Example: init(48000, 2) stores 48000 and 2; after pause clears mInited, resume
                // calls init(48000, 2) again before startPlayout.
                boolean ret = mAudioTrack.initPlayout(sampleRate, channel, kBufferSizeFactor);
                lastSampleRate = sampleRate;
                lastChannel = channel;
                mInited = true;
                return ret;
            }
        }

        return false;
    }

    public boolean start() {
        AlivcLog.d(TAG, "start");

        if (mAudioTrack != null) {
            // A pause or stop cleared mInited, so playout is initialised again with the stored
            // parameters; if that init fails, startPlayout is not attempted.
            if (!mInited) {
                boolean ret = init(lastSampleRate, lastChannel);
                if (!ret) {
                    return false;
                }
            }

            return mAudioTrack.startPlayout();
        }

        return false;
    }

    public boolean pause() {
        AlivcLog.d(TAG, "pause");

        if (mAudioTrack != null) {

            boolean ret = mAudioTrack.stopPlayout();
            // Cleared so the next start or resume runs initPlayout again.
            mInited = false;
            return ret;
        }

        return false;
    }

    public boolean resume() {
        AlivcLog.d(TAG, "resume");

        if (mAudioTrack != null) {
            if (!mInited) {
                boolean ret = init(lastSampleRate, lastChannel);
                if (!ret) {
                    return false;
                }
            }

            return mAudioTrack.startPlayout();
        }

        return false;
    }

    public boolean stop() {
        AlivcLog.d(TAG, "stop");

        if (mAudioTrack != null) {
            boolean ret = mAudioTrack.stopPlayout();
            mInited = false;
            return ret;
        }

        return false;
    }

    public void destroy() {
        AlivcLog.d(TAG, "destroy");

        mAudioTrack = null;
    }

    /*****************************************************************************
     * Callback to native code
     *****************************************************************************/
    private WebRtcAudioTrack.AudioTrackListener mAudioTrackListener = new WebRtcAudioTrack.AudioTrackListener() {

        @Override
        public void GetPlayoutData(int length, long nativeAudioTrack) {
            // After destroy, requests for playout data and buffer notices are no longer passed to
            // native code.
            if (mAudioTrack != null) {
                nativeGetPlayoutData(length, nativeAudioTrack);
            }
        }

        @Override
        public void CacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioTrack) {
            if (mAudioTrack != null) {
                nativeCacheDirectBufferAddress(byteBuffer, nativeAudioTrack);
            }
        }
    };

    private native void nativeGetPlayoutData(int length, long nativeAudioTrack);
    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioTrack);

    private WebRtcAudioTrack.ErrorCallback mAudioTrackErrorCallback = new WebRtcAudioTrack.ErrorCallback() {
        @Override
        public void onWebRtcAudioTrackInitError(String errorMessage) {
            nativeNotifyAudioDeviceError(TAG, -1, errorMessage);
        }

        @Override
        public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
            // The ordinal is zero or more, while init and runtime errors use -1, so native code
            // can tell start failures apart from the others.
            nativeNotifyAudioDeviceError(TAG, errorCode.ordinal(), errorMessage);
        }

        @Override
        public void onWebRtcAudioTrackError(String errorMessage) {
            nativeNotifyAudioDeviceError(TAG, -1, errorMessage);
        }
    };

    private native void nativeNotifyAudioDeviceError(String module, int code, String msg);
}
