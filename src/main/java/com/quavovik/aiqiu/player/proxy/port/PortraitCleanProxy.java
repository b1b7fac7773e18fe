/*
 * Inflates the portrait clean-page layout once, at construction, and hands out that same view
 * through getContentView. A private helper shows a guide image while a stored preference asks for
 * it. Tapping the image hides it and clears the preference, so the helper will not show it again.
 */
package com.quavovik.aiqiu.player.proxy.port;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

public class PortraitCleanProxy {

    private View mContentView;

    public PortraitCleanProxy(Activity mContext) {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_portrait_clean_page, null, false);
    }

    private void initGuideImageView() {
        boolean isShowGesture = SharedPreferenceUtils.getInstance().getPortNeedGesture();
        if (isShowGesture) {
            ImageView ignoreButton = mContentView.findViewById(R.id.iv_guide);
            ignoreButton.setOnClickListener( view -> {
                ignoreButton.setVisibility(View.GONE);
                SharedPreferenceUtils.getInstance().setPortNeedGesture(false);
            });
            ignoreButton.setVisibility(View.VISIBLE);
        }
    }

    public View getContentView() {
        return mContentView;
    }
}
