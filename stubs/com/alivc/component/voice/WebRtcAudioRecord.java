// Stand-in for the Alibaba Cloud live pusher SDK class com.alivc.component.voice.WebRtcAudioRecord (microphone capture).
// No microphone here: it checks the format and the start/stop order and reports misuse to the error callback; no audio is captured.
package com.alivc.component.voice;

import java.nio.ByteBuffer;

public class WebRtcAudioRecord {
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH
    }

    public interface AudioRecordListener {
        void CacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioRecord);

        void DataIsRecorded(int length, long nativeAudioRecord);
    }

    public interface WebRtcAudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    private static WebRtcAudioRecordErrorCallback errorCallback;
    private static volatile boolean microphoneMute;
    private final AudioRecordListener listener;
    private final long nativeAudioRecord;
    private boolean inited;
    private boolean recording;

    public WebRtcAudioRecord(AudioRecordListener listener, long nativeAudioRecord) {
        this.listener = listener;
        this.nativeAudioRecord = nativeAudioRecord;
    }

    public static void setErrorCallback(WebRtcAudioRecordErrorCallback callback) {
        errorCallback = callback;
    }

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public void enableBuiltInAEC(boolean enable) {
        // no built-in echo canceller
    }

    public void enableBuiltInNS(boolean enable) {
        // no built-in noise suppressor
    }

    public boolean initRecording(int sampleRate, int channels) {
        if (sampleRate <= 0 || channels < 1 || channels > 2) {
            if (errorCallback != null) errorCallback.onWebRtcAudioRecordInitError("bad format: " + sampleRate + " Hz, " + channels + " ch");
            return false;
        }
        inited = true;
        return true;
    }

    public boolean startRecording() {
        if (!inited || recording) {
            if (errorCallback != null) {
                errorCallback.onWebRtcAudioRecordStartError(AudioRecordStartErrorCode.AUDIO_RECORD_START_STATE_MISMATCH, inited ? "already recording" : "not initialized");
            }
            return false;
        }
        // Only sets a flag. No capture thread starts, so the listener's CacheDirectBufferAddress
        // and DataIsRecorded are never called. The SDK's class reads the microphone into a direct
        // buffer and reports each chunk through them.
        recording = true;
        return true;
    }

    public boolean stopRecording() {
        recording = false;
        return true;
    }
}
