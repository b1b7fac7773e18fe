/*
 * Runs the account-cancellation screen, where the user must tick an agreement checkbox before the
 * button sends the cancellation request. On a code-0 response it shows a success dialog, logs out
 * locally, opens the login screen and finishes this activity shortly after. Otherwise it toasts
 * the server message or a generic network error. The agreement label is made clickable in
 * dealLogicAfterInitView, so tapping its text also toggles the checkbox.
 */
package com.quavovik.aiqiu.mine.setting;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.HtmlLabelUtil;

public class AccountCancellationActivity extends BaseActivity {

    TextView tv_content;
    TextView btn;
    /**
     * Label text that serves as a second tap target for ck_tip_check.
     */
    TextView ck_tip;
    CheckBox ck_tip_check;

    @Override
    public void setContentLayout() {
        this.setContainerView(R.layout.activity_account_cancellation);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        this.setTitleText(getString(R.string.account_cancellation_title));
    }

    @Override
    public void initView() {

        tv_content.setText(HtmlLabelUtil.fromHtml(getString(R.string.account_cancellation_title_details)));
        btn.setOnClickListener(this);
        ck_tip_check.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        final String text = getApplicationContext().getResources().getString(R.string.account_cancellation_title_explain);
        builder.append(text);
        // One span covers the whole text, from 0 to its length, so a tap anywhere on the label
        // runs onClick. For example, a 20-character text gets a span from 0 to 20.
        builder.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_333));
                ds.setUnderlineText(false);    //去掉下划线
            }

            @Override
            public void onClick(View widget) {
                // Toggles rather than sets, so repeated taps flip the checkbox back and forth.
                ck_tip_check.setChecked(!ck_tip_check.isChecked());

            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ck_tip.setText(builder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it onClick never
        // fires.
        ck_tip.setMovementMethod(LinkMovementMethod.getInstance());//设置可以滚动
        ck_tip.setHighlightColor(getResources().getColor(android.R.color.transparent));// 设置点击后的颜色为透明，否则会一直出现高亮
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // If the agreement is not ticked, only a hint toast is shown and no request is
                // sent.
                if (!ck_tip_check.isChecked()) {
                    showToast(getString(R.string.pay_agreement_hint));
                    return;
                }
                submitLogOut();
                break;
        }

    }

    private void submitLogOut() {
        // The progress dialog is dismissed in both onSuccess and onFail, so every callback path
        // closes it.
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/logoff/apply")).build().getAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgressDialog();
                // Success requires a non-null body with code 0. Anything else falls through to the
                // error toast.
                if (baseResponse != null && baseResponse.code == 0) {
                    AlertDialogUtils.showToastDilaog(AccountCancellationActivity.this, "注销成功");
                    AccountManager.getInstance().logout();
                    ActivityLauncher.startLoginActivity(AccountCancellationActivity.this);
                    // The login screen is started first, and finish is posted through the
                    // application object to run 250 ms later.
                    SoftApplication.instance.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 250);
                } else {
                    String msg;
                    // A null body or an empty msg falls back to the generic network-error string.
                    if (baseResponse == null || TextUtils.isEmpty(baseResponse.msg)) {
                        msg = SoftApplication.mContext.getString(R.string.network_error_available);
                    } else {
                        msg = baseResponse.msg;
                    }
                    showToast(msg);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                dismissProgressDialog();
                String msg;
                if (TextUtils.isEmpty(errMsg)) {
                    msg = SoftApplication.mContext.getString(R.string.network_error_available);
                } else {
                    msg = errMsg;
                }
                showToast(msg);
            }
        });
    }
}
