/*
 * Bridges a native audio engine to Java microphone capture. The native side constructs it with its
 * own address, then drives capture through init, start, pause, resume and stop, each forwarded to
 * the one WebRtcAudioRecord in mAudioRecord. Recorded data and buffer notices return through a
 * listener that calls native methods. Capture errors return through an error callback that reports
 * a numeric code to native. After destroy, every control call returns false and the listener stops
 * forwarding.
 */
package com.alivc.component.voice;

import java.nio.ByteBuffer;

import org.webrtc.utils.AlivcLog;

public class AudioRecordJNI {

    private final String TAG = "AudioRecordJNI";

    /**
     * Set once by the constructor and cleared only by destroy; every control method and listener
     * callback checks it for null first.
     */
    private WebRtcAudioRecord mAudioRecord = null;

    public AudioRecordJNI(long nativeAddr) {
        AlivcLog.d(TAG, "ME ME ME, AudioRecordJNI construct " + nativeAddr);

        if (mAudioRecord == null) {
            // The listener and error callback are instance field initializers, which Java runs
            // before the constructor body, so both are already set here even though they are
            // declared further down.
            mAudioRecord = new WebRtcAudioRecord(mAudioRecordListener, nativeAddr);
            WebRtcAudioRecord.setErrorCallback(mAudioRecordErrorCallback);
        }
    }

    /*****************************************************************************
     * Open and close method
     *****************************************************************************/

    public boolean init(int sampleRate, int numofChannels, int nativeAudioFormat, boolean useDefaultAudioProcess) {

        AlivcLog.d(TAG, "init : sampleRate " + sampleRate
                + ", channel " + numofChannels
                + ", native format " + nativeAudioFormat);

        if (mAudioRecord != null) {
            // Built-in AEC is always off; built-in NS follows useDefaultAudioProcess.
            mAudioRecord.enableBuiltInAEC(false);
            mAudioRecord.enableBuiltInNS(useDefaultAudioProcess);
            return mAudioRecord.initRecording(sampleRate, numofChannels);
        }

        // Reached only after destroy; no recorder call is made.
        return false;
    }

    public boolean start() {
        AlivcLog.d(TAG, "start");

        if (mAudioRecord != null) {
            return mAudioRecord.startRecording();
        }

        return false;
    }

    public boolean pause() {
        AlivcLog.d(TAG, "pause");

        if (mAudioRecord != null) {
            // Pause and stop make the same stopRecording call, and resume and start make the same
            // startRecording call, so pausing keeps no separate state here.
            return mAudioRecord.stopRecording();
        }

        return false;
    }

    public boolean resume() {
        AlivcLog.d(TAG, "resume");

        if (mAudioRecord != null) {
            return mAudioRecord.startRecording();
        }

        return false;
    }

    public boolean stop() {
        AlivcLog.d(TAG, "stop");

        if (mAudioRecord != null) {
            return mAudioRecord.stopRecording();
        }

        return false;
    }

    public void destroy() {
        AlivcLog.d(TAG, "destroy");

        mAudioRecord = null;
    }

    /**
     * Mute or unmute the microphone.
     *
     * @param mute true to mute, false to unmute
     */
    public void setMute(boolean mute) {
        AlivcLog.d(TAG, "setMute, mute=" + mute);
        // A class-level call that does not go through mAudioRecord, so it still runs after
        // destroy.
        WebRtcAudioRecord.setMicrophoneMute(mute);
    }

    /*****************************************************************************
     * Callback to native code
     *****************************************************************************/
    private WebRtcAudioRecord.AudioRecordListener mAudioRecordListener = new WebRtcAudioRecord.AudioRecordListener() {

        @Override
        public void CacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioRecord) {
            // Once destroy has nulled mAudioRecord, buffer and data notices are dropped instead of
            // reaching native code.
            if (mAudioRecord != null) {
                nativeCacheDirectBufferAddress(byteBuffer, nativeAudioRecord);
            }
        }

        @Override
        public void DataIsRecorded(int length, long nativeAudioRecord) {
            if (mAudioRecord != null) {
                nativeDataIsRecorded(length, nativeAudioRecord);
            }
        }
    };

    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioRecord);

    private native void nativeDataIsRecorded(int length, long nativeAudioRecord);

    private WebRtcAudioRecord.WebRtcAudioRecordErrorCallback mAudioRecordErrorCallback = new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
        @Override
        public void onWebRtcAudioRecordInitError(String errorMessage) {
            nativeNotifyAudioDeviceError(TAG, -1, errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
            // Start failures pass the enum ordinal, which is zero or more and follows the enum's
            // declaration order, while init and runtime failures pass -1, so native code can tell
            // the kinds apart; reordering that enum changes the codes.
            nativeNotifyAudioDeviceError(TAG, errorCode.ordinal(), errorMessage);
        }

        @Override
        public void onWebRtcAudioRecordError(String errorMessage) {
            nativeNotifyAudioDeviceError(TAG, -1, errorMessage);
        }
    };

    private native void nativeNotifyAudioDeviceError(String module, int code, String msg);
}
