/*
 * Static helpers that build and show modal dialogs from inflated layouts and report button presses
 * through OnButtonClickListener. Most methods follow the same order: create an AlertDialog with
 * BottomDialogStyle, show it, inflate a layout, wire each button to call the listener and then
 * dismiss, and finally put the layout into the dialog window. Listeners are passed on each call,
 * except in showConfirmDialog, which reads the single static listener stored by
 * setOnButtonClickListener. The two toast-style methods use a plain Dialog that closes itself
 * after 1500 ms instead of waiting for a button.
 */
package com.quavovik.aiqiu.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.StringUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.HtmlLabelUtil;
import com.quavovik.aiqiu.utils.ToastUtil;

public class AlertDialogUtils {
    /**
     * Shared by every instance and by showConfirmDialog. It holds one pending listener at a time,
     * and a later setOnButtonClickListener call replaces an earlier listener that no dialog has
     * used yet.
     */
    private static OnButtonClickListener onButtonClickListener;

    /**
     * Returns a new object on each call. Its only member shown here, setOnButtonClickListener,
     * writes the static field, so all instances share the same listener.
     */
    public static AlertDialogUtils getInstance() {
        return new AlertDialogUtils();
    }

    /**
     * 确认对话框
     */
    public static void showConfirmDialog(Activity activity, String title, String conterntStr, String type) {
        // There is no listener parameter here. The button handlers read the static field at click
        // time, so setOnButtonClickListener must be called before the user presses a button, not
        // necessarily before this method.
        AlertDialog confirmDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        confirmDialog.show();

        View confirmDialogView;

        // type must not be null. The values "explain", "exchange" and "recharge" select their own
        // layouts, and any other value falls back to the normal layout, whose views must carry the
        // same four ids.
        if (type.equals("explain")) {
            confirmDialogView = View.inflate(activity, R.layout.layout_explain_dialog, null);
        } else if (type.equals("exchange")) {
            confirmDialogView = View.inflate(activity, R.layout.layout_exchange_dialog, null);
        } else if (type.equals("recharge")) {
            confirmDialogView = View.inflate(activity, R.layout.layout_money_dialog, null);
        } else {
            confirmDialogView = View.inflate(activity, R.layout.layout_normal_dialog, null);
        }

        TextView tvTitle = confirmDialogView.findViewById(R.id.dialog_title);
        TextView tvContent = confirmDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogConfirm = confirmDialogView.findViewById(R.id.dialog_confirm);
        TextView btnDialogCancel = confirmDialogView.findViewById(R.id.dialog_cancel);
        tvTitle.setText(title);
        tvContent.setText(conterntStr);

        // Backing out of the dialog clears the listener so that it cannot fire for a later confirm
        // dialog.
        confirmDialog.setOnCancelListener(d -> onButtonClickListener = null);

        btnDialogCancel.setOnClickListener(v -> {
            // The listener is taken and the field cleared before the callback runs, so each
            // listener fires at most once. A listener that the callback registers for a new dialog
            // is also not wiped afterwards.
            OnButtonClickListener current = onButtonClickListener;
            onButtonClickListener = null;
            if (current != null) current.onNegativeButtonClick();
            confirmDialog.dismiss();
        });

        btnDialogConfirm.setOnClickListener(v -> {
            OnButtonClickListener current = onButtonClickListener;
            onButtonClickListener = null;
            if (current != null) current.onPositiveButtonClick();
            confirmDialog.dismiss();
        });

        Window window = confirmDialog.getWindow();
        // This runs after show() so that the inflated layout replaces the content AlertDialog
        // installs when it is first shown. Setting it before show() would be overwritten.
        window.setContentView(confirmDialogView);
    }

    /**
     * 账号对话框
     */
    public static void showAccountDialog(Activity activity, String title, String conterntStr, OnButtonClickListener listener) {
        AlertDialog normalDialogDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        normalDialogDialog.show();
        // Neither the back key nor an outside tap closes this dialog, so the listener hears only
        // from the two buttons.
        normalDialogDialog.setCanceledOnTouchOutside(false);
        normalDialogDialog.setCancelable(false);
        View normalDialogView = View.inflate(activity, R.layout.layout_account_dialog, null);
        TextView tvTitle = normalDialogView.findViewById(R.id.dialog_title);
        TextView tvContent = normalDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogCancel = normalDialogView.findViewById(R.id.dialog_cancel);
        TextView btnDialogConfirm = normalDialogView.findViewById(R.id.dialog_confirm);
        tvTitle.setText(title);
        // When StringUtil.isNotNull rejects the content, the body view is hidden instead of
        // showing empty text.
        if(StringUtil.isNotNull(conterntStr)){
            tvContent.setText(conterntStr);
        }else{
            tvContent.setVisibility(View.GONE);
        }
        if(StringUtil.isNotNull(title)){
            tvTitle.setText(title);
        }else{
            // With the title hidden, the body text is recoloured black.
            tvTitle.setVisibility(View.GONE);
            tvContent.setTextColor(activity.getResources().getColor(R.color.black));
        }

        btnDialogCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
            normalDialogDialog.dismiss();
        });

        btnDialogConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
            normalDialogDialog.dismiss();
        });

        Window window = normalDialogDialog.getWindow();
        window.setContentView(normalDialogView);
    }

    /**
     *  普通对话框
     */
    public static void showNormalDialog(Activity context, String content, OnButtonClickListener listener) {
        // Empty button labels make the full overload keep the texts defined in
        // layout_normal_dialog.
        showNormalDialog(context, content, "", "", listener);
    }

    public static void showNormalDialog(Activity context, String content, String btnCancel, String btnConfirm, OnButtonClickListener listener) {
        AlertDialog normalDialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
        normalDialog.show();

        View normalDialogView = View.inflate(context, R.layout.layout_normal_dialog, null);
        TextView tvContent = normalDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogCancel = normalDialogView.findViewById(R.id.dialog_cancel);
        TextView btnDialogConfirm = normalDialogView.findViewById(R.id.dialog_confirm);
        tvContent.setText(content);

        // Labels are replaced only when non-empty; null or "" leaves the layout's default text.
        if (!TextUtils.isEmpty(btnCancel)) {
            btnDialogCancel.setText(btnCancel);
        }

        if (!TextUtils.isEmpty(btnConfirm)) {
            btnDialogConfirm.setText(btnConfirm);
        }

        btnDialogCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
            normalDialog.dismiss();
        });

        btnDialogConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
            normalDialog.dismiss();
        });

        Window window = normalDialog.getWindow();
        window.setContentView(normalDialogView);
    }

    /**
     *  带标题的普通对话框
     */
    public static void showNormalDialog(Activity context, String title, String content, String btnCancel, String btnConfirm, OnButtonClickListener listener) {
        AlertDialog normalDialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
        normalDialog.show();

        // Works like the overload above but uses layout_normal_dialog2, which has a title view
        // filled from the title argument.
        View normalDialogView = View.inflate(context, R.layout.layout_normal_dialog2, null);
        TextView tvTitle = normalDialogView.findViewById(R.id.dialog_title);
        TextView tvContent = normalDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogCancel = normalDialogView.findViewById(R.id.dialog_cancel);
        TextView btnDialogConfirm = normalDialogView.findViewById(R.id.dialog_confirm);

        tvTitle.setText(title);
        tvContent.setText(content);

        if (!TextUtils.isEmpty(btnCancel)) {
            btnDialogCancel.setText(btnCancel);
        }

        if (!TextUtils.isEmpty(btnConfirm)) {
            btnDialogConfirm.setText(btnConfirm);
        }

        btnDialogCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
            normalDialog.dismiss();
        });

        btnDialogConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
            normalDialog.dismiss();
        });

        Window window = normalDialog.getWindow();
        window.setContentView(normalDialogView);
    }

    /**
     *  仅确认
     */
    public static void showAffirmDialog(Activity context, String title, String content, String btnConfirm, OnButtonClickListener listener) {
        AlertDialog affirmDialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
        affirmDialog.show();

        View affirmDialogView = View.inflate(context, R.layout.layout_one_dialog, null);
        TextView tvTitle = affirmDialogView.findViewById(R.id.dialog_title);
        TextView tvContent = affirmDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogConfirm = affirmDialogView.findViewById(R.id.dialog_confirm);
        tvContent.setText(content);

        // An empty title hides the title view, leaving only the body and the confirm button.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btnConfirm)){
            btnDialogConfirm.setText(btnConfirm);
        }


        // The single button always reports as positive, so onNegativeButtonClick is never called
        // from this dialog.
        btnDialogConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
            affirmDialog.dismiss();
        });

        Window window = affirmDialog.getWindow();
        window.setContentView(affirmDialogView);
    }



    /**
     * 隐私协议弹窗
     */
    public static void showPrivacyAgreement(Activity context, String title, String content, OnButtonClickListener listener) {
        AlertDialog normalDialogDialog = new AlertDialog.Builder(context, R.style.BottomDialogStyle).create();
        normalDialogDialog.show();
        // The dialog cannot be cancelled, so the user has to choose one of the two buttons.
        normalDialogDialog.setCancelable(false);
        normalDialogDialog.setCanceledOnTouchOutside(false);
        View normalDialogView = View.inflate(context, R.layout.layout_privacy_agreement, null);
        TextView tvContent = normalDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogCancel = normalDialogView.findViewById(R.id.dialog_cancel);
        TextView btnDialogConfirm = normalDialogView.findViewById(R.id.dialog_confirm);
        TextView tvTitle = normalDialogView.findViewById(R.id.dialog_title);
        btnDialogCancel.setText("不同意");
        btnDialogConfirm.setText("同意");
        tvTitle.setText(title);
        SpannableString spannableString = new SpannableString(content);
        // content must end with the two link texts and be at least 14 characters long, or setSpan
        // throws. For a 50-character content, the privacy link covers indices 36 to 42 and the
        // service link covers 42 to 50.
        int startIndex = content.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Both spans use the login blue colour from resources and turn off the default
                // underline.
                ds.setColor(ContextCompat.getColor(context,R.color.textColor_blue_login));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the privacy page through ActivityLauncher.startWebViewActivity, titled
                // with the about_privacy_protocol string.
                ActivityLauncher.startWebViewActivity(context,
                        "https://doc.sportsapp.example/archives/yinsixieyi",
                        context.getApplicationContext().getResources().getString(R.string.about_privacy_protocol));
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context,R.color.textColor_blue_login));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Opens the user agreement page the same way, titled with the
                // about_service_agreement string.
                ActivityLauncher.startWebViewActivity(context,
                        "https://www.sportsapp.example/docs/UserAgreement.html",
                        context.getApplicationContext().getResources().getString(R.string.about_service_agreement));
            }
        };

        // 链接位于正文末尾：倒数第14到第8个字符为隐私政策，最后8个字符为服务协议
        builder.setSpan(clickableSpan1,startIndex-14,startIndex-8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2,startIndex-8,startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers.
        // Without it the links would be drawn but would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(builder);

        // Declining only notifies the listener and leaves this dialog showing, so the listener
        // decides what happens next.
        btnDialogCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
        });

        btnDialogConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
            // Agreeing notifies the listener first and then closes the dialog.
            normalDialogDialog.dismiss();
        });

        Window window = normalDialogDialog.getWindow();
        window.setContentView(normalDialogView);
    }

    /**
     * 拒绝隐私协议时的挽留弹窗
     */
    public static void showDisaggreePrivacy(Activity activity, String title, String content, OnButtonClickListener listener) {

        // Shares layout_privacy_agreement with showPrivacyAgreement, but the content is set as
        // plain text with no links, and both buttons dismiss after notifying the listener.
        AlertDialog normalDialogDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        normalDialogDialog.show();
        normalDialogDialog.setCancelable(false);
        normalDialogDialog.setCanceledOnTouchOutside(false);
        View normalDialogView = View.inflate(activity, R.layout.layout_privacy_agreement, null);
        TextView tvContent = normalDialogView.findViewById(R.id.dialog_content);
        TextView btnDialogCancel = normalDialogView.findViewById(R.id.dialog_cancel);
        TextView btnDialogConfirm = normalDialogView.findViewById(R.id.dialog_confirm);
        TextView tvTitle = normalDialogView.findViewById(R.id.dialog_title);
        btnDialogCancel.setText("残忍拒绝");
        btnDialogConfirm.setText("继续留下");
        tvTitle.setText(title);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);

        btnDialogCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNegativeButtonClick();
            }
            normalDialogDialog.dismiss();
        });

        btnDialogConfirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClick();
            }
            normalDialogDialog.dismiss();
        });

        Window window = normalDialogDialog.getWindow();
        window.setContentView(normalDialogView);
    }

    /**
     * 联系我们弹窗
     */
    public static void showContactUsDialog(Activity activity) {
        AlertDialog contactUsDialog = new AlertDialog.Builder(activity, R.style.BottomDialogStyle).create();
        contactUsDialog.show();
        View contactUsDialogView = View.inflate(activity, R.layout.layout_contact_us, null);

        LinearLayout serviceClose = contactUsDialogView.findViewById(R.id.llServiceClose);
        TextView serviceTelephone = contactUsDialogView.findViewById(R.id.tvServiceTelephone);
        TextView serviceQQ = contactUsDialogView.findViewById(R.id.tvServiceQQ);

        // The close area only dismisses the dialog and notifies no one.
        serviceClose.setOnClickListener(v-> contactUsDialog.dismiss());

        // The dialog is dismissed first, then a tel: URI is built from the service_telephone
        // string. ACTION_DIAL opens the dialer with the number filled in, and any exception from
        // starting it, such as no app handling the intent, is caught and printed.
        serviceTelephone.setOnClickListener(v -> {
            contactUsDialog.dismiss();
            try {
                StringBuffer mPhoneNum = new StringBuffer();
                mPhoneNum.append("tel:");
                mPhoneNum.append(SoftApplication.mContext.getString(R.string.service_telephone));
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_DIAL);
                mIntent.setData(Uri.parse(mPhoneNum.toString()));
                activity.startActivity(mIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        serviceQQ.setOnClickListener(v -> {
            contactUsDialog.dismiss();
            // Copies the service_qq string to the system clipboard as a plain-text clip, then
            // confirms with a long toast.
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", SoftApplication.mContext.getString(R.string.service_qq)));
            // 将ClipData内容放到系统剪贴板里。
            ToastUtil.showLong(activity, "复制成功");
        });

        Window window = contactUsDialog.getWindow();
        window.setContentView(contactUsDialogView);
    }


    /**
     * 领取金币提示弹窗，1.5秒后自动关闭
     */
    public static void showToastDilaog(final Context context, String text){
        // context must be an Activity or the cast throws, and nothing is shown if that activity is
        // already finishing.
        if (!((Activity)context).isFinishing()) {
            final Dialog tipDailog = new Dialog(context,R.style.customDialog);
            tipDailog.setContentView(R.layout.coin_receive_dialog);
            tipDailog.show();
            TextView toast = tipDailog.findViewById(R.id.tv_coin_receive);
            toast.setText(HtmlLabelUtil.fromHtml(text));
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (tipDailog !=null){
                        // Both checks run again after 1500 ms, because the dialog may already be
                        // gone or the activity may be finishing by then. The dialog is dismissed
                        // only when it is still showing and the activity is alive.
                        if (tipDailog.isShowing() && !((Activity)context).isFinishing()) {
                            tipDailog.dismiss();
                        }
                    }
                }
            }, 1500);
        }
    }

    /**
     * 聊天选项弹窗
     */
    public static void showChatChooseDialog(Activity activity,OnButtonClickListener listener) {
        AlertDialog chatDialog = new AlertDialog.Builder(activity,R.style.BottomDialogStyle).create();
        chatDialog.show();

        View chatDialogView;

        chatDialogView = View.inflate(activity,R.layout.layout_chat_dialog,null);

        TextView tvRead = chatDialogView.findViewById(R.id.tv_chat_read);
        TextView tvDelete = chatDialogView.findViewById(R.id.tv_chat_delete);

        // The two entries are not confirm and cancel: tv_chat_read maps to onNegativeButtonClick
        // and tv_chat_delete maps to onPositiveButtonClick.
        tvRead.setOnClickListener(v -> {
            if (listener != null){
                listener.onNegativeButtonClick();
            }
            chatDialog.dismiss();
        });

        tvDelete.setOnClickListener(view -> {
            if (listener != null){
                listener.onPositiveButtonClick();
            }
            chatDialog.dismiss();

        });

        Window window = chatDialog.getWindow();
        window.setContentView(chatDialogView);
    }

    /**
     * Same timed behaviour as showToastDilaog but with BottomDialogStyle and the
     * white_toast_dialog layout. The same Activity and Looper requirements apply.
     */
    public static void showToastWhiteDilaog(Context context, String text){
        if (!((Activity)context).isFinishing()) {
            final Dialog tipDailog = new Dialog(context,R.style.BottomDialogStyle);

            tipDailog.setContentView(R.layout.white_toast_dialog);
            tipDailog.show();
            TextView toast = tipDailog.findViewById(R.id.content);
            toast.setText(HtmlLabelUtil.fromHtml(text));
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (tipDailog !=null){
                        if (tipDailog.isShowing() && !((Activity)context).isFinishing()) {
                            tipDailog.dismiss();
                        }
                    }
                }
            }, 1500);
        }
    }

    /**
     * Stores the listener used by the next button press in a showConfirmDialog dialog. It is
     * cleared after one use, or when that dialog is cancelled.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    /**
     * Each button press calls at most one of these, and it does so before the dialog is dismissed.
     * Which button counts as positive depends on the method that built the dialog.
     */
    public interface OnButtonClickListener {
        void onPositiveButtonClick();
        void onNegativeButtonClick();
    }
}
