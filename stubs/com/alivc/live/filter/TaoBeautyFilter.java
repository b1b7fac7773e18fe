// Stand-in for the Alibaba Cloud live push demo's beauty filter com.alivc.live.filter.TaoBeautyFilter.
// No GL beauty shader here: the frame's texture passes through unchanged.
package com.alivc.live.filter;

public class TaoBeautyFilter {
    public void customFilterCreate() {
    }

    public int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra) {
        return inputTexture;
    }

    public void customFilterDestroy() {
    }
}
