/*
 * Non-cancellable dialog that explains which permissions the app will request. Its only exit is
 * the confirm button, which closes it and then runs the caller's callback, so the caller can act
 * once the explanation has been acknowledged.
 */
package com.quavovik.aiqiu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.quavovik.aiqiu.R;

/**
 * 首次启动时说明应用要申请的权限，点“确定”后再去申请
 */
public class PermissionDialog extends Dialog {

    /**
     * Can be set before or after show, because it is read only when confirm is clicked; if it is
     * null, the click just closes the dialog.
     */
    private OnCertainButtonClickListener onCertainButtonClickListener;

    public PermissionDialog(Activity activity) {
        super(activity, R.style.BottomDialogStyle);
        // Back presses and outside taps are both disabled, so the dialog cannot be closed without
        // going through the confirm button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_one_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText("权限申请");
        ((TextView) findViewById(R.id.dialog_content)).setText(
                "为了正常观看直播和使用互动功能，需要申请以下权限：\n设备信息（识别设备、保障账号安全）\n存储（缓存图片和视频）");
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            // The dialog is closed before the callback runs, so the callback always sees it
            // already dismissed.
            dismiss();
            if (onCertainButtonClickListener != null) {
                onCertainButtonClickListener.onCertainButtonClick();
            }
        });
    }

    public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.onCertainButtonClickListener = listener;
    }

    public interface OnCertainButtonClickListener {
        void onCertainButtonClick();
    }
}
