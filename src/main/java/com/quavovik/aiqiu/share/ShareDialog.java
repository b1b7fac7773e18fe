/*
 * Shows a share sheet pinned to the bottom of the given activity, using one of two layouts chosen
 * by the layout argument. The window spans the full screen width, is at least 23% of the screen
 * height, is animated, and closes on an outside touch or the cancel button. Tapping QQ, WeChat or
 * Moments first dismisses the sheet and then asks ShareManager to fetch share data for cid under
 * that option's key.
 */
package com.quavovik.aiqiu.share;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavovik.aiqiu.R;

public class ShareDialog {

    public static void showShareWindow(Activity activity, String cid, int type, String layout, OnShareButtonClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.BottomDialogStyle);
        View view;
        // Only the exact string "vertical" picks the first layout; any other value picks the
        // second, and a null layout throws.
        if (layout.equals("vertical")) {
            view = View.inflate(activity, R.layout.layout_share_window, null);
        } else {
            view = View.inflate(activity, R.layout.layout_share_window2, null);
        }
        TextView mShareQQ = (TextView) view.findViewById(R.id.share_qq);
        TextView mShareFriend = (TextView) view.findViewById(R.id.share_wx);
        TextView mShareTimeline = (TextView) view.findViewById(R.id.share_wxc);
        TextView mShareCancel = (TextView) view.findViewById(R.id.share_cancel);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The minimum height is a share of the screen height; for example, a 2000px tall screen
        // gives a 460px minimum.
        view.setMinimumHeight((int) (dm.heightPixels * 0.23f));
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = dm.widthPixels;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom gravity combined with the full-width size makes the dialog sit as a sheet along
        // the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        //将属性设置给窗体
        window.setAttributes(lp);

        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);

        // Every button dismisses the dialog before starting its action, so the sheet is gone while
        // the network request runs.
        mShareCancel.setOnClickListener(v -> dialog.dismiss());
        mShareQQ.setOnClickListener(v -> {
            dialog.dismiss();
            ShareManager.getInstance().getShareInfo(cid, ShareDefinition.OPT_QQ.getOpt());
        });
        mShareFriend.setOnClickListener(v -> {
            dialog.dismiss();
            ShareManager.getInstance().getShareInfo(cid, ShareDefinition.OPT_WECHAT.getOpt());
        });
        mShareTimeline.setOnClickListener(v -> {
            dialog.dismiss();
            ShareManager.getInstance().getShareInfo(cid, ShareDefinition.OPT_WECHATMOMENTS.getOpt());
        });
        dialog.show();
    }

    public interface OnShareButtonClickListener{
        void onShareButtonClick(int type);

        void onShareSuccess(int type);
    }
}
