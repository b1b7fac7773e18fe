/*
 * Drives the landscape chat panel with three parts: a chat RecyclerView, a horizontal strip of
 * online users capped at eight, and gift animations. The constructor inflates the layout, creates
 * the message list, then wires the chat and user lists before setting up the GiftControl. New
 * messages go through updateChatsData. Gift messages go either to addChatGiftView for combo
 * animations or to showGiftBig for a two-second full image. destory empties the lists, releases
 * the adapter and nulls every reference it owns.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.utils.MapUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.LandPlayerActivity;
import com.quavovik.aiqiu.player.adapter.OnlineUserListAdapter;
import com.quavovik.aiqiu.player.adapter.RecyclerChatListAdapter;
import com.quavovik.aiqiu.player.bean.ChannelOnlineUserResponse;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatGift;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.zc.giftlibrary.GiftControl;
import com.zc.giftlibrary.widget.CustormAnim;
import com.zc.giftlibrary.widget.GiftModel;

import java.util.ArrayList;
import java.util.List;

public class ChatListView {

    /**
     * Most avatars handed to the online-user adapter per update.
     */
    private static final int MAX_ONLINE_USERS_COUNT = 8;
    private RecyclerView chatListView;// 聊天列表
    private RecyclerView onlineUserListView;// 用户列表
    /**
     * Owned here and passed as the same reference to the chat adapter on every update.
     */
    private List<ChatContent> chatsList;
    private RecyclerChatListAdapter rca;
    private OnlineUserListAdapter onlineUserListAdapter;

    private TextView tv_user_num;

    private LandPlayerActivity mOwner;
    private LinearLayout giftParent;
    private GiftControl giftControl;
    private PlayChannel mChannel;
    private View mContentView;

    //大礼物
    private View ll_show_gift_big;
    private ImageView ivShowGIftBig;

    public ChatListView(LandPlayerActivity owner, PlayChannel channel, ViewGroup parent) {
        this.mOwner = owner;
        this.mChannel = channel;
        mContentView = LayoutInflater.from(owner).inflate(R.layout.layout_player_chat_list, parent, false);
        // Created before initChatView, because that method binds this list to the adapter and
        // scrolls by its size.
        this.chatsList = new ArrayList<>();
        initChatView();
        initGiftAnimateView();
    }

    public void initChatView() {
        chatListView = mContentView.findViewById(R.id.chat_content_recycle_list);
        ll_show_gift_big = mContentView.findViewById(R.id.ll_show_gift_big);
        ivShowGIftBig = mContentView.findViewById(R.id.ivShowGIftBig);

        tv_user_num = mContentView.findViewById(R.id.tv_user_num);
        rca = new RecyclerChatListAdapter(mOwner);
        rca.setPortraitScreen(false);
        chatListView.setLayoutManager(new LinearLayoutManager(mOwner));
        chatListView.setAdapter(rca);
        rca.setChatList(chatsList);
        chatListView.scrollToPosition(chatsList.size() - 1);

        onlineUserListView = mContentView.findViewById(R.id.rcv_chat_user);
        onlineUserListView.setLayoutManager(new LinearLayoutManager(mOwner, LinearLayoutManager.HORIZONTAL, false));
        onlineUserListAdapter = new OnlineUserListAdapter();
        onlineUserListView.setAdapter(onlineUserListAdapter);
    }

    /**
     * 初始化礼物动画
     */
    public void initGiftAnimateView() {
        giftParent = mContentView.findViewById(R.id.ll_gift_animate);
        giftControl = new GiftControl(mOwner);
        giftControl.setGiftLayout(giftParent, 3)
                .setHideMode(false);
    }

    /**
     * gift.number is a string parsed with Integer.valueOf. A non-numeric value throws
     * NumberFormatException, and "0" throws ArithmeticException in the per-item fee division
     * below.
     */
    public void addChatGiftView(ChatContent content) {
        ChatGift gift = MapUtil.convertToBean(content.attrs.data, ChatGift.class);
        ChatUser user = content.attrs.user;
        GiftModel currentModel = new GiftModel();
        currentModel
                .setGiftName(gift.name)
                .setGiftCount(Integer.valueOf(gift.number))
                .setGiftPic(gift.picture)
                .setSendUserId(user.id)
                .setSendUserName(user.uname)
                .setSendUserPic(user.avatarUrl)
                .setSendGiftTime(System.currentTimeMillis())
                .setCurrentStart(true);
        currentModel.setHitCombo(0);
        int totalFee = gift.totalFee;
        // Integer division truncates, so a totalFee of 2500 with number "3" gives a singleFee of
        // 833.
        int singleFee = (int) (gift.totalFee / (Integer.valueOf(gift.number)));
        int number = Integer.valueOf(gift.number);
        // Branches are tried in order. totalFee 3000 with number 2 has singleFee 1500, so it takes
        // the 60 s branch. totalFee exactly 5000 with number 2 misses both range checks and gets
        // the default 5000*3+3000 = 18000 ms. totalFee 200 with number 50 gets 3600 ms.
        if (singleFee > 10000) {
            //单个礼物大于一万 动画时间120s
            currentModel.setDuration(120000);
        } else if (totalFee > 1000 && totalFee < 5000 && number < 10) {
            //礼物在1000~5000 动画时间60s
            currentModel.setDuration(60000);
        } else if (gift.totalFee > 5000 && number < 10) {
            //礼物总额 > 5000  10个以下 动画时间90s
            currentModel.setDuration(90000);
        } else {
            //默认是礼物总额x3 再加3s
            currentModel.setDuration(gift.totalFee * 3 + 3000);
        }
        // Number 5 at singleFee 200 gets no combo jump. Number 20 at singleFee 10 jumps by 20.
        if (number <= 100 && singleFee >= 100) {
            //100个以内 单个礼物不小于100  不跳连击
            currentModel.setJumpCombo(0);
        } else {
            //其余情况按礼物数量连击
            currentModel.setJumpCombo(Integer.valueOf(gift.number));
        }

        // A new CustormAnim is set on the shared GiftControl before each gift is loaded.
        giftControl.setCustormAnim(new CustormAnim());
        giftControl.loadGift(currentModel);
    }

    /**
     * The overlay and image are shown at once and the picture is loaded as a bitmap. A task posted
     * on the image view hides both views after 2000 ms and clears the bitmap.
     */
    public void showGiftBig(ChatContent content) {
        ChatGift gift = MapUtil.convertToBean(content.attrs.data, ChatGift.class);
        ll_show_gift_big.setVisibility(View.VISIBLE);
        ivShowGIftBig.setVisibility(View.VISIBLE);
        Glide.with(mOwner).asBitmap().load(gift.picture).into(ivShowGIftBig);
        ivShowGIftBig.postDelayed(() -> {
            ll_show_gift_big.setVisibility(View.GONE);
            ivShowGIftBig.setVisibility(View.GONE);
            ivShowGIftBig.setImageBitmap(null);
        }, 2000);
    }

    public void clearChatGiftView() {
        if (null != giftControl) {
            giftControl.cleanAll();
        }
    }

    // 更新聊天消息列表
    public void updateChatsData(ChatContent content) {
        // The message is appended first, then the same list is handed back to the adapter and the
        // view scrolls to the last item, the newest message.
        chatsList.add(content);
        rca.setChatList(chatsList);
        chatListView.scrollToPosition(chatsList.size() - 1);
    }

    // 更新用户列表
    public void updateChatUserList(ChannelOnlineUserResponse.ChannelOnlineUserData data) {
        // Only a non-empty user list is passed on; 12 users pass a subList view of the first 8.
        // The count label below is set even when the list is null or empty, but data itself must
        // be non-null.
        if (null != onlineUserListAdapter && null != data.onlineUsers && data.onlineUsers.size() > 0) {
            if (data.onlineUsers.size() > MAX_ONLINE_USERS_COUNT) {
                onlineUserListAdapter.addItems(data.onlineUsers.subList(0, MAX_ONLINE_USERS_COUNT));
            } else {
                onlineUserListAdapter.addItems(data.onlineUsers);
            }
        }
        tv_user_num.setText(data.userNumber + "");
    }

    public void clearChatUserList() {
        if (null != onlineUserListAdapter) {
            onlineUserListAdapter.clearData();
        }
    }

    public void setOnOnlineUserItemClickListener(OnlineUserListAdapter.OnItemClickListener listener) {
        if (null != onlineUserListAdapter) {
            onlineUserListAdapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Forwards the role together with the channel id and a fixed 0, so mChannel must still be set.
     */
    public void setMyRole(int role) {
        rca.setMyRole(role, mChannel.id, 0);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Chat list and adapter go first. The user list and gift animations are cleared before their
     * references are nulled below, since both clear methods skip work when the reference is
     * already null.
     */
    public void destory() {
        if (null != chatsList) {
            chatsList.clear();
            chatsList = null;
        }
        if (null != rca) {
            rca.release();
            rca = null;
        }
        clearChatUserList();
        clearChatGiftView();
        mOwner = null;
        giftControl = null;
        mChannel = null;
        onlineUserListAdapter = null;
    }
}
