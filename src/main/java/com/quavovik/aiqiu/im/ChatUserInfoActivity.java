/*
 * Shows a chat contact's profile, which arrives as a serialized ChatMessageUserInfo extra, and
 * lets the user blacklist that contact or open a report screen for them. dealLogicBeforeInitView
 * reads the extra into fields. initView then fills the name, UID, avatar, level badge and
 * blacklist toggle from it. Blacklist taps go through ChatUserInfoPresenter, whose success
 * callback updates the toggle icon, the isBlackList flag and the same info object. The id and name
 * taken from the extra are reused by both the blacklist request and the report screen.
 */
package com.quavovik.aiqiu.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.NetWorkUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.im.base.ImConstants;
import com.quavovik.aiqiu.im.bean.ChatMessageUserInfo;
import com.quavovik.aiqiu.im.mvp.ChatUserInfoContract;
import com.quavovik.aiqiu.im.mvp.ChatUserInfoPresenter;
import com.quavovik.aiqiu.im.report.ChatReportActivity;

/**
 * 描述: 聊天好友详情页
 */

public class ChatUserInfoActivity extends BaseActivity implements ChatUserInfoContract.IChatUserInfoView {

    /**
     * Callers must put the ChatMessageUserInfo under this key, since it is read back with
     * getSerializable.
     */
    public static final String CHAT_MESSAGE_USER_INFO = "chatMessageUserInfo";

    @BindView(R.id.img_chat_portrait)
    CircleImageView img_chat_portrait;
    @BindView(R.id.img_user_level)
    ImageView img_user_level;
    @BindView(R.id.img_black_single)
    ImageView img_black_single;
    @BindView(R.id.tv_chat_name)
    TextView tv_chat_name;
    @BindView(R.id.tv_chat_uid)
    TextView tv_chat_uid;
    @BindView(R.id.tv_chat_report)
    TextView tv_chat_report;

    private Bundle bundle;
    private ChatUserInfoPresenter presenter;
    private ChatMessageUserInfo chatMessageUserInfo;
    /**
     * Copied from the info object's uid and uName. They stay null when the intent has no extras
     * and are then passed on unchanged.
     */
    private String reportedId;
    private String reportedName;
    /**
     * Mirrors chatMessageUserInfo.useBlackList. While it is true, further blacklist taps are
     * ignored.
     */
    private boolean isBlackList;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_chat_userinfo);
        // Bound after setContainerView so the @BindView fields can be found in the layout it sets.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            chatMessageUserInfo = (ChatMessageUserInfo) bundle.getSerializable(CHAT_MESSAGE_USER_INFO);
            // A bundle without the info object closes the screen instead of showing an empty
            // profile.
            if (chatMessageUserInfo == null && !isFinishing()) {
                finish();
                return;
            }
            reportedId = chatMessageUserInfo.uid;
            reportedName = chatMessageUserInfo.uName;
        }
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.chat_details_title));
    }

    @Override
    public void initView() {
        tv_chat_report.setOnClickListener(this);
        img_black_single.setOnClickListener(this);
        setChatMessageInfo();
    }

    @Override
    public void dealLogicAfterInitView() {
        // The blacklist confirmation calls this presenter, so it relies on this method having run
        // before any tap.
        presenter = new ChatUserInfoPresenter(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.img_black_single:
                // Blacklisting only goes one way on this screen: once the contact is flagged, taps
                // show no dialog.
                if (isBlackList) return;
                AlertDialogUtils.showNormalDialog(this,
                        getString(R.string.chat_join_the_blacklist),
                        getString(R.string.chat_join_the_blacklist_describe),
                        "", "", new AlertDialogUtils.OnButtonClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                // The toggle is not changed here; it flips only when the presenter
                                // reports back through setChatBlacklistSuccess.
                                presenter.setChatBlacklist(reportedId, reportedName);
                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });
                break;
            case R.id.tv_chat_report:
                // Without a usable network the tap does nothing and shows no message.
                if (!NetWorkUtil.isNetDeviceAvailable(this)) return;
                Bundle bundle = new Bundle();
                // Sends the same id and name that the blacklist request uses.
                bundle.putString(ImConstants.CHAT_SESSION_USER_ID, reportedId);
                bundle.putString(ImConstants.CHAT_SESSION_USER_NAME, reportedName);
                openActivity(ChatReportActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped only after the base teardown has run.
        reportedId = null;
        reportedName = null;
        isBlackList = false;
        bundle = null;
        presenter = null;
        chatMessageUserInfo = null;
    }

    private void setChatMessageInfo() {
        if (chatMessageUserInfo != null) {
            isBlackList = chatMessageUserInfo.useBlackList;
            tv_chat_name.setText(chatMessageUserInfo.uName);
            // For example, a uid of 1024 is shown as "UID:1024".
            tv_chat_uid.setText(String.format("UID:%s", chatMessageUserInfo.uid));
            ImageLoader.loadNetImage(getApplicationContext(), chatMessageUserInfo.avatarUrl,
                    R.drawable.ic_default_head, R.drawable.ic_default_head, img_chat_portrait);

            // A null or empty level URL hides the badge instead of loading nothing into it.
            if (TextUtils.isEmpty(chatMessageUserInfo.levelUrl)) {
                img_user_level.setVisibility(View.GONE);
            } else {
                img_user_level.setVisibility(View.VISIBLE);
                ImageLoader.loadNetImage(getApplicationContext(), chatMessageUserInfo.levelUrl, img_user_level);
            }

            if (isBlackList) {
                // The open switch icon marks a blacklisted contact, and the closed icon marks a
                // normal one.
                img_black_single.setImageResource(R.drawable.icon_mic_switch_open_n);
            } else {
                img_black_single.setImageResource(R.drawable.icon_mic_switch_close_n);
            }
        }
    }

    @Override
    public void setChatBlacklistSuccess(boolean isModify, String msg) {
        // The result is ignored when no info object was loaded.
        if (chatMessageUserInfo == null) {
            return;
        }
        if (isModify) {
            img_black_single.setImageResource(R.drawable.icon_mic_switch_open_n);
        } else {
            img_black_single.setImageResource(R.drawable.icon_mic_switch_close_n);
        }
        isBlackList = isModify;
        // Writing back into the info object keeps it in step with the toggle on screen.
        chatMessageUserInfo.useBlackList = isModify;
    }

    @Override
    public void setChatBlacklistFail(String msg) {
        // On failure the toggle and flag stay as they were, and only the message is shown.
        showToast(msg);
    }

}
