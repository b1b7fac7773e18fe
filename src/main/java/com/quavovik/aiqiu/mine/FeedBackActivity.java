/*
 * Lets the user type a feedback description, shows a live count of trimmed characters against a
 * maximum from resources, and posts the trimmed text to the server when the submit view is tapped.
 * The view fields are filled by FeedBackActivity_ViewBinding during ButterKnife.bind in
 * setContentLayout, so every later step relies on that having run after the layout was set. Typed
 * text flows from the TextWatcher into updateNumberTip. A tap flows from onClickEvent through
 * validation into submit, whose callback shows a toast and finishes the activity in every outcome.
 */
package com.quavovik.aiqiu.mine;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.utils.ToastUtil;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity {

    private static final String TAG = FeedBackActivity.class.getSimpleName();

    /**
     * These view fields are assigned by FeedBackActivity_ViewBinding and set back to null by its
     * unbind, which is why the code null-checks them before use.
     */
    TextView numberTip;
    TextView submit;
    EditText content;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_feed_back);
        // Binding must follow setContainerView, since the views are looked up by id in the
        // inflated layout; bound earlier, the required lookups would find nothing.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getApplicationContext().getResources().getString(R.string.feedback));
    }

    @Override
    public void initView() {
        // Shows 0 against the maximum before anything is typed.
        updateNumberTip(0);
        submit.setOnClickListener(this);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                if (e == null || TextUtils.isEmpty(e.toString()) || TextUtils.isEmpty(e.toString().trim())) {
                    printLog("editable == null || TextUtils.isEmpty(editable.toString())" +
                            " || TextUtils.isEmpty(editable.toString().trim())");
                } else {
                    // Counts characters after trimming, so "  hi " shows 2 against the maximum.
                    updateNumberTip(e.toString().trim().length());
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (content == null || content.getText() == null) {
                    printLog("content == null || content.getText() == null");
                    return;
                }
                // Whitespace-only input such as "   " is rejected here as well, with a prompt
                // instead of a request.
                if (TextUtils.isEmpty(content.getText().toString())
                        || TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtil.showShort(this, getApplicationContext().getResources().
                            getString(R.string.please_description_your_question));
                } else {
                    // 提交
                    submit();
                }
                break;
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    /**
     * Formats the counter as count/max; for example, 12 with a maximum resource of 200 gives
     * "12/200".
     */
    private void updateNumberTip(int number) {
        if (null != numberTip) {
            numberTip.setText(number + "/" + getApplicationContext().getResources().getInteger(R.integer.feedback_max_input_length));
        }
    }

    /**
     * 提交反馈
     */
    private void submit() {
        // Sends the trimmed text as the reportDesc parameter; the callback treats code 0 as
        // success and otherwise shows the server's msg.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/feedback"))
                .addParam("reportDesc", content.getText().toString().trim()).build().postAsync(
                new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        printLog("submit() onSuccess()");
                        if (null != data) {
                            if (0 == data.code) {
                                ToastUtil.showShort(FeedBackActivity.this, "提交成功");
                            } else {
                                printLog("submit() onSuccess() response.msg = " + data.msg);
                                ToastUtil.showShort(FeedBackActivity.this, data.msg);
                            }
                        } else {
                            printLog("submit() onSuccess() 2. response == null");
                            popupFailureToast();
                        }
                        // Finishing here and in onFail closes the screen whatever the outcome, so
                        // a failed submit can't be retried without reopening it.
                        finish();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("submit() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        popupFailureToast();
                        finish();
                    }
                });
    }

    private void popupFailureToast() {
        ToastUtil.showShort(FeedBackActivity.this, "提交失败, 请稍后重试");
    }

    private void printLog(String msg) {
    }
}
