// Stand-in for the Alibaba Cloud live pusher SDK interface com.alivc.component.custom.AlivcLivePushCustomFilter (custom beauty filter hook).
package com.alivc.component.custom;

public interface AlivcLivePushCustomFilter {
    void customFilterCreate();

    int customFilterProcess(int inputTexture, int textureWidth, int textureHeight, long extra);

    void customFilterDestroy();
}
