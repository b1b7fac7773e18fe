/*
 * Form for the introduction step of anchor authentication: it marks the phone and data steps as
 * done and the introduction step as in progress, and shows a live counter for the text. Submit
 * posts the trimmed text together with the account uid. A response code of 0 opens
 * AuthenticationProcessingActivity and closes this screen; any other code, or a failed request,
 * shows the same failure toast. The views are bound in setContentLayout, which has to run before
 * initView and dealLogicAfterInitView use them.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;

public class AuthenticationIntroduceActivity extends BaseActivity {
    ImageView authenticationPhone;
    ImageView authenticationData;
    ImageView authenticationIntroduce;
    View authenticationLine;
    View authenticationLine2;
    EditText introduceEt;
    TextView introduceNumber;
    Button submit;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_introduce);
        ButterKnife.bind(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        // The first two step icons take the done image and the introduction icon takes the
        // in-progress image; both connector lines get the same fixed colour.
        authenticationPhone.setImageResource(R.mipmap.authentication_done);
        authenticationData.setImageResource(R.mipmap.authentication_done);
        authenticationIntroduce.setImageResource(R.mipmap.authentication_phone_processing);
        authenticationLine.setBackgroundColor(Color.parseColor("#ff2f85fd"));
        authenticationLine2.setBackgroundColor(Color.parseColor("#ff2f85fd"));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // The watcher is added only after the views are bound, and it refreshes the counter after
        // every edit.
        introduceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows 200 minus the trimmed length: "  hello " counts 5 and shows
                // 195/200. The value is not clamped, so 205 characters show -5/200.
                introduceNumber.setText((200 - introduceEt.getText().toString().trim().length()) + "/200");
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitIntroduce();
                break;
        }
    }

    /**
     * The text is read and trimmed at click time, so the desc sent is the same text the counter
     * measured; an empty introduction is still posted.
     */
    public void submitIntroduce() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/apply/checkThird"))
                .addParam("desc", introduceEt.getText().toString().trim())
                .addParam("uid", AccountManager.getInstance().getUid())
                .build()
                .postAsync(new ICallback<AnchorStatusResponse>() {
                    @Override
                    public void onSuccess(AnchorStatusResponse data) {
                        // Only code 0 counts as success; finishing after the open keeps Back from
                        // returning to the submitted form.
                        if (data.code == 0) {
                            openActivity(AuthenticationProcessingActivity.class);
                            finish();
                        } else {
                            toastFailure();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        toastFailure();
                    }
                });
    }

    /**
     * Shared by the non-zero code path and the request-failure path, so the user sees the same
     * message for both.
     */
    private void toastFailure() {
        showToast("提交失败");
    }
}
