// Stand-in for the Aliyun live push demo "core" module's beauty settings panel com.aliyun.pusher.core.view.AlivcBeautySettingView.
// The app only shows and hides it; the stand-in is an empty panel.
package com.aliyun.pusher.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AlivcBeautySettingView extends FrameLayout {
    public AlivcBeautySettingView(Context context) {
        super(context);
    }

    public AlivcBeautySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
