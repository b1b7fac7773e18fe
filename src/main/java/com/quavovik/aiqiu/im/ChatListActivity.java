/*
 * Shows one chat conversation and sends text messages in it. The partner comes from the intent
 * extras, and its uid is used as the session id for every ChatListPresenter request. History and
 * send results come back through the IChatListView callbacks, updating chatMsgContentList and the
 * loading panel. chatMsgContentList must exist before onResume or a refresh reads its size;
 * dealLogicBeforeInitView creates it.
 */
package com.quavovik.aiqiu.im;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.NetWorkUtil;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.im.base.ImConstants;
import com.quavovik.aiqiu.im.bean.ChatMessageUserInfo;
import com.quavovik.aiqiu.im.bean.ChatMsgContent;
import com.quavovik.aiqiu.im.mvp.ChatListContract;
import com.quavovik.aiqiu.im.mvp.ChatListPresenter;
import com.quavovik.aiqiu.im.view.ChatInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends BaseActivity implements ChatListContract.IChatListView {

    ImageView imgTitleRight;
    SmartRefreshLayout smartRefresh;
    ChatInputLayout mChatInputLayout;
    RelativeLayout network;
    RelativeLayout loading;
    ImageView emptyGif;
    TextView tv_loading_error;
    RecyclerView rvImChat;

    private Bundle bundle;
    private ChatListPresenter presenter;
    /**
     * Read from the extra ImConstants.CHAT_MESSAGE_USER_INFO; null whenever the intent has no
     * extras.
     */
    private ChatMessageUserInfo chatMessageUserInfo;
    /**
     * Replaced only by a non-empty history result and grown by each sent message. An empty list
     * means the loading panel shows on reload.
     */
    private List<ChatMsgContent> chatMsgContentList;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_im_chat_session);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.chat_details_title));
    }

    @Override
    public void initView() {
        // The activity itself is the listener; the title-right id is handled in onClickEvent.
        imgTitleRight.setOnClickListener(this);
        //设置刷新
        WaterDropHeader header = new WaterDropHeader(softApplication);
        smartRefresh.setRefreshHeader(header);
        //设置刷新底部
        smartRefresh.setRefreshFooter(new ClassicsFooter(softApplication));
        //关闭上拉加载
        smartRefresh.setEnableLoadMore(false);
        //下拉刷新
        smartRefresh.setOnRefreshListener(refreshlayout -> {
            //获取聊天列表
            getChatHistoryList(chatMsgContentList.size() > 0);
        });
        //加载失败的图片gif
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.DATA);//缓存原始数据
        Glide.with(softApplication).load(R.mipmap.ic_rice).apply(options).into(emptyGif);
        //点击发送
        mChatInputLayout.setSendListener(new ChatInputLayout.OnInputSendListener() {
            @Override
            public void onSendTxtMsgClick(CharSequence content) {
                // The text goes out under this conversation's session id. Success appends the
                // returned message, and failure shows the error in the input's hint.
                presenter.sendChatMsg(sessionId(), content.toString());
            }
        });
    }

    @Override
    public void dealLogicBeforeInitView() {
        //创建P层对象
        presenter = new ChatListPresenter(this);
        //列表数据集合
        chatMsgContentList = new ArrayList<>();
        //获取传递过来的数据
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras but no user info the screen finishes. With no extras at all it stays
            // open and sessionId gives "".
            chatMessageUserInfo = (ChatMessageUserInfo) bundle.getSerializable(ImConstants.CHAT_MESSAGE_USER_INFO);
            if (chatMessageUserInfo == null) {
                // isFinishing avoids finishing an activity already on its way out.
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        //设置会话标题
        if (chatMessageUserInfo != null) {
            // Replaces the generic title from setTitleBarLayout with the partner's name.
            setTitleText(chatMessageUserInfo.uName);
        }
    }

    @Override
    public void onClickEvent(View view) {
        int vId = view.getId();
        if (vId == R.id.imgTitleRight) {
            // Offline, the tap is ignored without feedback.
            if (!NetWorkUtil.isNetDeviceAvailable(this)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The partner info is passed to ChatUserInfoActivity under the literal key
            // chatMessageUserInfo.
            bundle.putSerializable("chatMessageUserInfo", chatMessageUserInfo);
            openActivity(ChatUserInfoActivity.class, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取聊天列表
        getChatHistoryList(chatMsgContentList.size() > 0);
    }

    /**
     * 获取聊天列表
     */
    private void getChatHistoryList(boolean hasData) {
        // A null network view means the bound views are gone, so nothing is updated.
        if (network == null) {
            return;
        }
        // Offline: show the white network panel, stop the refresh header, and send no request.
        if (!NetWorkUtil.isNetDeviceAvailable(this)) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            smartRefresh.finishRefresh();
            return;
        }
        network.setVisibility(View.GONE);
        // Example: 0 cached messages shows the loading panel; 3 cached messages keeps it hidden
        // while the header spins.
        if (!hasData) {
            loading.setVisibility(View.VISIBLE);
        }
        presenter.getChatHistoryList(sessionId());
    }

    /** the partner named by the intent: the conversation's session id */
    private String sessionId() {
        // Uses the partner's uid, or "" when no partner info arrived.
        return chatMessageUserInfo == null ? "" : chatMessageUserInfo.uid;
    }

    @Override
    public void getChatHistoryList(List<ChatMsgContent> data) {
        //隐藏加载动画
        loading.setVisibility(View.GONE);
        smartRefresh.finishRefresh();
        // A null or empty result keeps the previous messages, so an empty reply never clears the
        // list.
        if (data != null && data.size() > 0) {
            chatMsgContentList = data;
        }
    }

    @Override
    public void sendChatMsgSuccess(ChatMsgContent chatMsg) {
        //隐藏加载动画
        loading.setVisibility(View.GONE);
        // Only a non-null message is added; the list is null only if this runs before
        // dealLogicBeforeInitView.
        if (chatMsgContentList != null && chatMsg != null) {
            chatMsgContentList.add(chatMsg);
        }
    }

    @Override
    public void sendChatMsgFail(String message) {
        // An empty error text leaves the input hint unchanged.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mChatInputLayout.showInputHint(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
