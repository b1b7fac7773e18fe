/*
 * Shows a small popup above an anchor view that toggles two persisted filters, one for gift
 * messages and one for approach messages. The lazily created singleton holds the current
 * PopupWindow, so a call made while it is showing does nothing. Each row click flips its flag in
 * SharedPreferenceUtils and restyles that row. Dismissing the popup runs the caller's callback.
 * The OnUpdateDataListener overload reports isShieldingBarrage, which is true only when both
 * filters are on.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

public class ShieldingBarrageManager {

    private static ShieldingBarrageManager mInstance;
    private PopupWindow mPopWindow;

    /**
     * Creates the instance lazily without locking, so calls must come from one thread, such as the
     * UI thread.
     */
    public static ShieldingBarrageManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShieldingBarrageManager();
        }
        return mInstance;
    }

    public void showPopupWindow(Activity context, View anchorView, OnClickListenerCallBack onClickListenerCallBack) {
        // When the popup is already visible, this returns early and the existing popup and its
        // dismiss callback stay in place.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.shielding_barrage_layout, null);
        mPopWindow = new PopupWindow(contentView);

        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fixed 80 dp height is the same value subtracted below to place the popup above the
        // anchor.
        mPopWindow.setHeight(ScreenUtil.dip2px(context, 80));

        contentView.measure(0, 0);

        // The transparent background together with outside touchability lets a tap outside the
        // popup dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setTouchable(true);
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        if (mPopWindow != null) {
            // x is the anchor's left edge minus 12 dp. y is the anchor's top minus the anchor
            // height, minus 80 dp, minus 12 dp. Example at density 3, with the anchor at (300,
            // 1500) and 100 px tall: (264, 1500-100-240-36 = 1124).
            mPopWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - CommonParams.dip2px(context, 12),
                    location[1] - anchorView.getHeight() - ScreenUtil.dip2px(context, 80) - CommonParams.dip2px(context, 12));
        }
        // Attached after showing, and it fires on any dismissal, including a tap outside.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onClickListenerCallBack != null) {
                    onClickListenerCallBack.onClickListener();
                }
            }
        });
        LinearLayout ll_giftMsg = contentView.findViewById(R.id.ll_giftMsg);
        ImageView img_giftMsg = contentView.findViewById(R.id.img_giftMsg);
        TextView tv_giftMsg = contentView.findViewById(R.id.tv_giftMsg);
        ll_giftMsg.setOnClickListener((v) -> {
            // Reads, flips and stores the gift flag. The row is restyled from the newly stored
            // value only while the popup is still showing.
            SharedPreferenceUtils.getInstance().setShieldingGiftMsg(!SharedPreferenceUtils.getInstance().getShieldingGiftMsg());
            if (mPopWindow != null && mPopWindow.isShowing()) {
                if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
                    img_giftMsg.setImageResource(R.drawable.icon_shielding_check);
                    tv_giftMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.textColor_blue_login));
                } else {
                    img_giftMsg.setImageResource(R.drawable.icon_shielding_uncheck);
                    tv_giftMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.text_333));
                }
            }

        });

        LinearLayout ll_approachMsg = contentView.findViewById(R.id.ll_approachMsg);
        ImageView img_approachMsg = contentView.findViewById(R.id.img_approachMsg);
        TextView tv_approachMsg = contentView.findViewById(R.id.tv_approachMsg);
        ll_approachMsg.setOnClickListener((v) -> {
            // Same read-flip-store cycle as the gift row, but for the approach flag and its own
            // icon and text.
            SharedPreferenceUtils.getInstance().setShieldingApproachMsg(!SharedPreferenceUtils.getInstance().getShieldingApproachMsg());
            if (mPopWindow != null && mPopWindow.isShowing()) {
                if (SharedPreferenceUtils.getInstance().getShieldingApproachMsg()) {
                    img_approachMsg.setImageResource(R.drawable.icon_shielding_check);
                    tv_approachMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.textColor_blue_login));
                } else {
                    img_approachMsg.setImageResource(R.drawable.icon_shielding_uncheck);
                    tv_approachMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.text_333));
                }
            }
        });

        // Initial styling follows the stored flags: a checked icon and textColor_blue_login when a
        // filter is on, an unchecked icon and text_333 when it is off.
        if (SharedPreferenceUtils.getInstance().getShieldingGiftMsg()) {
            img_giftMsg.setImageResource(R.drawable.icon_shielding_check);
            tv_giftMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.textColor_blue_login));
        } else {
            img_giftMsg.setImageResource(R.drawable.icon_shielding_uncheck);
            tv_giftMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.text_333));
        }

        if (SharedPreferenceUtils.getInstance().getShieldingApproachMsg()) {
            img_approachMsg.setImageResource(R.drawable.icon_shielding_check);
            tv_approachMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.textColor_blue_login));
        } else {
            img_approachMsg.setImageResource(R.drawable.icon_shielding_uncheck);
            tv_approachMsg.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.text_333));
        }
    }

    public void showPopupWindow(Activity context, View anchorView, OnUpdateDataListener onUpdateDataListener) {
        // Wraps the data listener as the dismissal callback, so the shield state is read at
        // dismissal, after any toggles. The listener is called without a null check, so it must
        // not be null.
        showPopupWindow(context, anchorView, () -> onUpdateDataListener.onUpdateData(isShieldingBarrage()));
    }

    public PopupWindow getmPopWindow() {
        return mPopWindow;
    }

    public boolean isShieldingBarrage() {
        // Returns false if either filter is off; only gift and approach filtering together count
        // as shielding.
        return SharedPreferenceUtils.getInstance().getShieldingApproachMsg() && SharedPreferenceUtils.getInstance().getShieldingGiftMsg();
    }

    /**
     * 弹窗关闭的回调
     */
    public interface OnClickListenerCallBack {
        void onClickListener();
    }

    public interface OnUpdateDataListener {
        void onUpdateData(boolean isShielding);
    }
}
