/*
 * Chat text input bar made of an edit field, a send button and a hint line, all inflated from one
 * layout. Typing in the field enables the send button. Tapping send, or pressing the keyboard's
 * send or done key, passes the trimmed text to the registered OnInputSendListener and clears the
 * field. A flag set by setSendStatus and read through canSend decides whether sending is allowed.
 * When the flag is false, the send button hides the input row and shows a timed hint instead.
 */
package com.quavovik.aiqiu.im.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.utils.KeyboardUtils;

public class ChatInputLayout extends FrameLayout implements IInputLayout {

    private static final String TAG = "ChatInputWidget";


    private EditText mEtInput;
    private TextView mTvSend;
    private TextView mTvHint;

    /**
     * 内容最大的长度
     */
    private int maxLen = 1000;

    /**
     * Returned by canSend. It starts true, so sending works until setSendStatus(false) is called.
     */
    private boolean mSendStatus = true;

    private OnInputSendListener sendListener;

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so every instance inflates and wires its views
     * before any setter can run.
     */
    public ChatInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }


    private void initView(Context context) {
        // Passing this as root attaches the inflated layout to this view, so inflate returns this
        // and the lookups below search its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.im_layout_chat_input_widget, this);
        mTvHint = (TextView) inflate.findViewById(R.id.tv_hint);
        mTvSend = (TextView) inflate.findViewById(R.id.tv_send);
        mTvSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod();
                // The keyboard is hidden in both branches. When sending is blocked, disableSendMsg
                // must run before the hint is shown, because it sets the hint to GONE. The hint is
                // then made visible and hidden again 2500 ms later.
                if (!canSend()) {
                    disableSendMsg();
                    mTvHint.setVisibility(View.VISIBLE);
                    mTvHint.setText(R.string.im_group_chat_dialog_no_voice);
                    SoftApplication.instance.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTvHint.setVisibility(View.INVISIBLE);
                        }
                    }, 2500);
                } else {
                    send();
                }
            }
        });
        mEtInput = (EditText) inflate.findViewById(R.id.et_input);
        mEtInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.requestFocus();
                showInputMethod();
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton(s);
            }
        });
        mEtInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // Returning true for send and done consumes the action even when canSend is false. In that
        // case the key does nothing: no hint appears and the keyboard stays, unlike with the send
        // button.
        mEtInput.setOnEditorActionListener((v, actionId, event) ->
        {
            //点击软键盘的发送或完成键时也发送消息。
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                if (canSend()) {
                    send();
                }
                return true;
            }
            return false;
        });
        mEtInput.clearFocus();
    }

    private void send() {
        // Text made only of spaces trims to empty and is dropped, leaving the field as it was.
        // Otherwise the field is cleared even when no listener is set. Clearing fires
        // afterTextChanged, which disables the send button again.
        final String content = mEtInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (sendListener != null) {
                sendListener.onSendTxtMsgClick(content);
            }
            mEtInput.setText(null);
        }
    }

    private void initData() {

    }

    /**
     * Uses the untrimmed length, so text of only spaces enables the button even though send()
     * discards it after trimming.
     */
    private void updateSendButton(Editable s) {
        if (s.toString().length() == 0) {
            mTvSend.setEnabled(false);
        } else {
            mTvSend.setEnabled(true);
        }
    }

    public int getMaxLen() {
        return maxLen;
    }

    /**
     * The value is stored and also applied to the input as its maximum line count through
     * setMaxLines.
     */
    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
        mEtInput.setMaxLines(maxLen);
    }

    public void setSendStatus(boolean status) {
        mSendStatus = status;
    }

    /**
     * Shows the given text in the hint line and schedules it to turn INVISIBLE 2500 ms later
     * through the application instance. Each call schedules its own hide, so an earlier call's
     * timer can hide a later hint before its full 2500 ms.
     */
    public void showInputHint(String hint) {
        mTvHint.setText(hint);
        mTvHint.setVisibility(VISIBLE);
        SoftApplication.instance.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvHint.setVisibility(INVISIBLE);
            }
        }, 2500);
    }

    private void hideInputMethod() {
        KeyboardUtils.hideSoftInput(getContext(), mEtInput);
    }

    private void showInputMethod() {
        KeyboardUtils.showSoftInput(getContext(), mEtInput);
    }

    /**
     * 禁止发送消息
     */
    @Override
    public void disableSendMsg() {
        // Hides the hint, the button and the input with GONE. enableSendMsg restores only the
        // input and the button, leaving the hint as it is.
        mTvHint.setVisibility(GONE);
        mTvSend.setVisibility(GONE);
        mEtInput.setVisibility(GONE);
    }

    @Override
    public void enableSendMsg() {
        mEtInput.setVisibility(VISIBLE);
        mTvSend.setVisibility(VISIBLE);
    }

    @Override
    public boolean canSend() {
        return mSendStatus;
    }

    /**
     * 传递消息的监听
     */
    public interface OnInputSendListener {
        /**
         * 发送文本消息的
         */
        void onSendTxtMsgClick(CharSequence content);
    }

    /**
     * Only one listener is kept, and a later call replaces it. With null, nothing is delivered,
     * but send() still clears the field.
     */
    public void setSendListener(OnInputSendListener listener) {
        this.sendListener = listener;
    }
}
