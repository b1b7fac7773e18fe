/*
 * Bottom-anchored dialog that reuses a three-button layout: the title is hidden, the two action
 * buttons are relabelled, and clicks go to one OnDialogClickListener. The action buttons dismiss
 * the dialog before notifying. Cancel hands control to the listener when one is set.
 */
package com.quavovik.aiqiu.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quavovik.aiqiu.R;

/**
 * 消息页右上角菜单：全部标记已读 / 删除所有消息 / 取消
 */
public class BottomDialog extends Dialog {
    /**
     * May be null; each click handler checks it.
     */
    private OnDialogClickListener onDialogClickListener;

    public BottomDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        View view = View.inflate(context, R.layout.layout_bottom_dialog, null);
        view.findViewById(R.id.take_title).setVisibility(View.GONE);
        TextView first = view.findViewById(R.id.take_photo);
        TextView second = view.findViewById(R.id.take_picture);
        first.setText("全部标记已读");
        second.setText("删除所有消息");
        first.setOnClickListener(v -> {
            // Dismissing first closes the dialog whether or not a listener is set.
            dismiss();
            if (onDialogClickListener != null) {
                onDialogClickListener.onFirstClick();
            }
        });
        second.setOnClickListener(v -> {
            dismiss();
            if (onDialogClickListener != null) {
                onDialogClickListener.onSecondClick();
            }
        });
        view.findViewById(R.id.cancel_bt).setOnClickListener(v -> {
            // With a listener set, the dialog stays open unless onCancel dismisses it.
            if (onDialogClickListener != null) {
                onDialogClickListener.onCancel();
            } else {
                dismiss();
            }
        });
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Spans the full screen width, with height fitted to the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.dialog_animation);
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onFirstClick();

        void onSecondClick();

        void onCancel();
    }
}
