/*
 * Screen for binding an Alipay account: it collects a name and an account number, enables the
 * submit button only while both trimmed fields are non-empty, and posts them to the bind endpoint.
 * The BaseActivity hooks share the ButterKnife-bound fields, so setContentLayout must run before
 * initView and dealLogicAfterInitView touch them. On success a confirmation dialog is shown and
 * the activity closes 2.5 seconds later; a non-zero code shows the server message, and a null
 * response or failed request shows a fixed failure string.
 */
package com.quavovik.aiqiu.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.AlertDialogUtils;

public class BindAlipayActivity extends BaseActivity {


    @BindView(R.id.alipay_name)
    EditText alipay_name;
    @BindView(R.id.alipay_number)
    EditText alipay_number;
    @BindView(R.id.submission)
    TextView submission;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_binding_alipay);
        // Binding must follow setContainerView, since the views are looked up in the layout it
        // sets.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("绑定支付宝账号");
    }

    @Override
    public void initView() {
        // Clicks are routed to onClickEvent, which dispatches on the view id.
        submission.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // setOnClickListener in initView makes the view clickable, so this reset must come after
        // it for the button to start disabled.
        submission.setClickable(false);
        // Both watchers run the same check, so editing either field re-evaluates the button; for
        // example a name of only spaces trims to length 0 and keeps it disabled.
        alipay_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (alipay_name.getText().toString().trim().length() > 0 && alipay_number.getText().toString().trim().length() > 0) {
                    submission.setBackgroundResource(R.drawable.login_button_click);
                    submission.setClickable(true);
                } else {
                    submission.setBackgroundResource(R.drawable.login_button_unclick);
                    submission.setClickable(false);
                }
            }
        });
        alipay_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (alipay_name.getText().toString().trim().length() > 0 && alipay_number.getText().toString().trim().length() > 0) {
                    submission.setBackgroundResource(R.drawable.login_button_click);
                    submission.setClickable(true);
                } else {
                    submission.setBackgroundResource(R.drawable.login_button_unclick);
                    submission.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submission:
                // Values are trimmed the same way the watchers check them.
                getAlipayBind(alipay_name.getText().toString().trim(), alipay_number.getText().toString().trim());
                break;
        }
    }

    private void getAlipayBind(String name, String account) {
        // Both callbacks dismiss this dialog before anything else.
        showProgressDialog();
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/account/alipay/bind"))
                .addParam("name", name)
                .addParam("account", account)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissProgressDialog();
                        if (data != null) {
                            // Only code 0 counts as success; any other code shows the
                            // server-supplied msg.
                            if (data.code == 0) {
                                AlertDialogUtils.showToastDilaog(BindAlipayActivity.this, "绑定成功");
                                // Finishing is delayed 2500 ms so the confirmation stays visible
                                // before the screen closes.
                                SoftApplication.instance.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2500);
                            } else {
                                showToast(data.msg);
                            }
                        } else {
                            popupFailureToast();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        dismissProgressDialog();
                        popupFailureToast();
                    }
                });
    }

    private void popupFailureToast() {
        // Shared failure message for a null response and for a failed request.
        showToast(getApplicationContext().getResources().getString(R.string.account_alipay_fail));
    }

}
