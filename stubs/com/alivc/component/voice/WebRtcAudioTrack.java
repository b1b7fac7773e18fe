// Stand-in for the Alibaba Cloud live pusher SDK class com.alivc.component.voice.WebRtcAudioTrack (speaker playout).
// No speaker here: it checks the format and the start/stop order and reports misuse to the error callback; nothing is played.
package com.alivc.component.voice;

import java.nio.ByteBuffer;

public class WebRtcAudioTrack {
    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface AudioTrackListener {
        void GetPlayoutData(int length, long nativeAudioTrack);

        void CacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioTrack);
    }

    public interface ErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    private static ErrorCallback errorCallback;
    private final AudioTrackListener listener;
    private final long nativeAudioTrack;
    private boolean inited;
    private boolean playing;

    public WebRtcAudioTrack(AudioTrackListener listener, long nativeAudioTrack) {
        this.listener = listener;
        this.nativeAudioTrack = nativeAudioTrack;
    }

    public static void setErrorCallback(ErrorCallback callback) {
        errorCallback = callback;
    }

    public boolean initPlayout(int sampleRate, int channels, double bufferSizeFactor) {
        if (sampleRate <= 0 || channels < 1 || channels > 2 || bufferSizeFactor <= 0) {
            if (errorCallback != null) errorCallback.onWebRtcAudioTrackInitError("bad format: " + sampleRate + " Hz, " + channels + " ch");
            return false;
        }
        inited = true;
        return true;
    }

    public boolean startPlayout() {
        if (!inited || playing) {
            if (errorCallback != null) {
                errorCallback.onWebRtcAudioTrackStartError(AudioTrackStartErrorCode.AUDIO_TRACK_START_STATE_MISMATCH, inited ? "already playing" : "not initialized");
            }
            return false;
        }
        // Only sets a flag. No playout thread runs, so the listener's GetPlayoutData is never
        // asked for audio. The SDK's class pulls data into a direct buffer and writes it to an
        // Android AudioTrack.
        playing = true;
        return true;
    }

    public boolean stopPlayout() {
        playing = false;
        return true;
    }
}
