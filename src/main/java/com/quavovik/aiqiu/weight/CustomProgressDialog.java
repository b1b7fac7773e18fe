/*
 * Loading dialog built entirely in code: a vertical, centered layout with a spinner above a white
 * message on a translucent black panel.
 */
package com.quavovik.aiqiu.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovik.aiqiu.R;

/**
 * 加载中对话框：转圈 + 文字
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Kept so StopAnimation can hide the spinner later.
     */
    private final ProgressBar progressBar;

    public CustomProgressDialog(Context context, String message) {
        super(context, R.style.customDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp padding converted to pixels.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Black at alpha 0x99 out of 0xFF.
        layout.setBackgroundColor(0x99000000);
        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(message);
        layout.addView(text);
        setContentView(layout);
    }

    public void StopAnimation() {
        // GONE takes the spinner out of the layout and leaves only the message; the dialog stays
        // showing.
        progressBar.setVisibility(View.GONE);
    }
}
