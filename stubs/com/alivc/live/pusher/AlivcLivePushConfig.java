// Stand-in for the Alibaba Cloud live pusher SDK class com.alivc.live.pusher.AlivcLivePushConfig: keeps the settings the app makes.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcPreviewOrientationEnum previewOrientation;
    private AlivcPreviewDisplayMode previewDisplayMode;
    private AlivcAudioAACProfileEnum audioProfile;
    private AlivcQualityModeEnum qualityMode;
    private AlivcResolutionEnum resolution;
    private AlivcFpsEnum fps;
    private int targetVideoBitrate;
    private int minVideoBitrate;
    private int initialVideoBitrate;
    private boolean enableAutoResolution;
    private boolean enableBitrateControl;
    private boolean focusBySensor;
    // the app never sets an external (YUV) main stream, so the camera is the source
    private boolean externMainStream;

    public void setPreviewOrientation(AlivcPreviewOrientationEnum previewOrientation) {
        this.previewOrientation = previewOrientation;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    public void setAudioProfile(AlivcAudioAACProfileEnum audioProfile) {
        this.audioProfile = audioProfile;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setTargetVideoBitrate(int targetVideoBitrate) {
        this.targetVideoBitrate = targetVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setInitialVideoBitrate(int initialVideoBitrate) {
        this.initialVideoBitrate = initialVideoBitrate;
    }

    public void setEnableAutoResolution(boolean enableAutoResolution) {
        this.enableAutoResolution = enableAutoResolution;
    }

    public void setEnableBitrateControl(boolean enableBitrateControl) {
        this.enableBitrateControl = enableBitrateControl;
    }

    public void setFocusBySensor(boolean focusBySensor) {
        this.focusBySensor = focusBySensor;
    }

    /**
     * Always false in this stub, since no method here assigns the field. The SDK's config returns
     * whatever its external-stream setter was given.
     */
    public boolean isExternMainStream() {
        return externMainStream;
    }
}
