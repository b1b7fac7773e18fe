// Stand-in for the Alibaba Cloud live push demo's face detector com.alivc.live.detect.TaoFaceFilter.
// No face-detection model here: no frame has a face found in it.
package com.alivc.live.detect;

import android.content.Context;

public class TaoFaceFilter {
    public TaoFaceFilter(Context context) {
    }

    public void customDetectCreate() {
    }

    public long customDetectProcess(long data, int width, int height, int rotation, int format, long extra) {
        return 0;
    }

    public void customDetectDestroy() {
    }
}
