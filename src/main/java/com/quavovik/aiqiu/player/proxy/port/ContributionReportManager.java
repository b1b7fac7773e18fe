/*
 * Opens a dialog on the top activity, anchored to the bottom of the screen, that shows a channel's
 * contribution list. One lazily created instance is reused. Each call builds a fresh
 * ContributionViewProxy, asks it for its name list data, and places its content view in a new
 * dialog sized from the default display.
 */
package com.quavovik.aiqiu.player.proxy.port;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.proxy.land.ContributionViewProxy;

public class ContributionReportManager {
    private static ContributionReportManager mInstance;
    private ContributionViewProxy contributionViewProxy;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ContributionReportManager getInstance() {
        if (mInstance == null)
            mInstance = new ContributionReportManager();
        return mInstance;
    }

    /**
     * Shows the contribution list as a bottom dialog covering three fifths of the screen.
     */
    public void ContributionShow(PlayChannel playChannel) {
        // Replaces any proxy from an earlier call, so the field only ever holds the one behind the
        // most recently opened dialog.
        contributionViewProxy = new ContributionViewProxy(playChannel,null);

        contributionViewProxy.setBackground(R.drawable.share_wiondow_bc);
        contributionViewProxy.getNameListData();
        View view = contributionViewProxy.getContentView();

        Dialog dialog = new Dialog(ActivityUtils.getTopActivity(), R.style.BottomDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams mLayoutParams = dialogWindow.getAttributes();
        mLayoutParams.gravity = Gravity.BOTTOM;
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        mLayoutParams.width = display.getWidth();
        // The expression is computed in int arithmetic, so a display 2340 pixels high gives 2340 *
        // 3 / 5 = 1404 pixels and the cast changes nothing.
        mLayoutParams.height = (int) (display.getHeight() * 3 / 5);
        mLayoutParams.windowAnimations = R.style.dialog_animation;
        dialog.getWindow().setAttributes(mLayoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
