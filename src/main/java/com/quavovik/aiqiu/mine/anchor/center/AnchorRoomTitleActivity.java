/*
 * Lets the anchor edit the room title, pre-filled from the "content" extra. A counter tracks the
 * untrimmed length over 20, and a clear icon empties the box. Saving needs at least 5 characters,
 * then posts only the trimmed title as "name" to the channel-update endpoint. On a zero code it
 * returns -1 with the title under "type" and finishes. A non-zero code shows the server's msg, a
 * null body shows a generic failure, and a request failure appends errMsg to that text.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;

public class AnchorRoomTitleActivity extends BaseActivity {
    EditText roomTitle;
    TextView roomTitleNumber;
    /**
     * Clear icon. Its clicks reach onClickEvent only because initView registers this activity as
     * its listener.
     */
    ImageView chancel;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_title);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        roomTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed characters, so "ab " shows "3/20". The count does not cap
                // input.
                roomTitleNumber.setText(String.format("%d/20", s.toString().length()));
            }
        });
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.room_title));
        right.setVisibility(View.VISIBLE);
        right.setText("保存");
        right.setTextColor(Color.parseColor("#3E8AF5"));
        roomTitle.setText(getIntent().getStringExtra("content"));
        // Places the cursor at the end of whatever text the extra supplied.
        roomTitle.setSelection(roomTitle.getText().toString().length());
        chancel.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.titleRight:
                // Length is checked before trimming, so leading or trailing spaces count toward
                // the 5-character minimum.
                if (roomTitle.getText().toString().length() < 5) {
                    showToast("标题最少5个字");
                    return;
                }
                updateChannel(roomTitle.getText().toString().trim());
                break;
            case R.id.chancel:
                // Clearing the text also fires the watcher, which resets the counter to "0/20".
                roomTitle.setText("");
                break;
        }
    }

    private void updateChannel(final String name) {
        // Unlike the notice screen, no uid parameter is added; only the new name is sent.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/updateChannel"))
                .addParam("name", name)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseBean) {
                        if (baseBean != null) {
                            if (baseBean.code == 0) {
                                showToast("房间标题上传成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("type", name);
                                setResult(-1, new Intent().putExtras(bundle));
                                finish();
                            } else {
                                // A non-zero code surfaces the server's own message instead of a
                                // fixed text.
                                showToast(baseBean.msg);
                            }
                        } else {
                            showToast("房间标题上传失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // The transport error message is appended directly after the fixed failure
                        // text.
                        showToast("房间标题上传失败" + errMsg);
                    }
                });
    }
}
