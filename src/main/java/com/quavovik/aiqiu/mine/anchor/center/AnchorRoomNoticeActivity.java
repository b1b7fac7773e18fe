/*
 * Lets the anchor edit the room notice, pre-filled from the "content" extra, with a live character
 * counter under the text box. Saving from the title bar's right button needs at least 5
 * characters. It then posts the trimmed notice and the current account uid to the channel-update
 * endpoint. On a zero response code the activity returns -1 (Activity.RESULT_OK) with the notice
 * under the "type" key and closes. A null body, a non-zero code or a request failure all show the
 * same failure toast and keep the screen open.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.quavovik.aiqiu.login.manager.AccountManager;

public class AnchorRoomNoticeActivity extends BaseActivity {
    /**
     * Both views stay null until ButterKnife.bind in setContentLayout assigns them through the
     * companion binding class, and are nulled again on unbind.
     */
    EditText noticeContent;
    TextView noticeNumber;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_notice);
        // Must run before any other callback touches noticeContent or noticeNumber, or those
        // fields are still null.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        noticeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length over 64, so "  hello " displays "5/64". It
                // only reports the count and does not limit input.
                noticeNumber.setText(String.format("%d/64", s.toString().trim().length()));
            }
        });
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.room_notice));
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setTextColor(Color.parseColor("#3E8AF5"));
        // The caller passes the current notice here. A missing or empty extra leaves the field
        // blank.
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            noticeContent.setText(content.trim());
            // Puts the cursor after the last character of the trimmed text so editing continues at
            // the end.
            noticeContent.setSelection(content.trim().length());
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.titleRight:
                // The minimum is checked on the untrimmed text, while the upload sends trimmed
                // text. For example, "  ab  " (6 characters) passes the check and "ab" is sent.
                if (noticeContent.getText().toString().length() < 5) {
                    showToast("公告最少5个字");
                    return;
                }
                updateChannel(noticeContent.getText().toString().trim());
                break;
        }
    }

    private void updateChannel(final String notice) {

        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/updateChannel"))
                .addParam("notice", notice)
                .addParam("uid", AccountManager.getInstance().getUid())
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseBean) {
                        if (baseBean != null && baseBean.code == 0) {
                            showToast("直播公告上传成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("type", notice);
                            // -1 equals Activity.RESULT_OK. The opening screen reads the new
                            // notice from the "type" extra, not from a "notice" key.
                            setResult(-1, new Intent().putExtras(bundle));
                            finish();
                        } else {
                            popupFailureToast();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        popupFailureToast();
                    }
                });
    }

    /**
     * Shared by the non-zero-code branch and onFail, so both failures show identical text.
     */
    private void popupFailureToast() {
        showToast("直播公告上传失败");
    }
}
