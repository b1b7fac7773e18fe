/*
 * Flipper that shows one line of text at a time, sliding each new line up from below as the old
 * one leaves upward. startWithList replaces all children with new single-line TextViews, each
 * reporting its own position to the click listener. It cycles only when there is more than one
 * line.
 */
package com.quavovik.aiqiu.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quavovik.aiqiu.R;

import java.util.List;

/**
 * 竖向滚动的公告文字
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1 is one height below and -1 one height
     * above.
     */
    private static Animation slide(float from, float to) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(500);
        return animation;
    }

    public void setInterval(int interval) {
        // Milliseconds each line stays before the next flip.
        setFlipInterval(interval);
    }

    public void startWithList(List<? extends CharSequence> list) {
        // Stopping and clearing first makes the new list fully replace the old one.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Captured per view so each click reports its own index.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(list.get(i));
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(getResources().getColor(R.color.text_333));
            textView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView);
        }
        // A single line stays still, and an empty list leaves nothing shown.
        if (list.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
