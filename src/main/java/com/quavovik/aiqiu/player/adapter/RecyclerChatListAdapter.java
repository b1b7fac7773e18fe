/*
 * Renders a live-room chat feed in a RecyclerView, choosing a row style from each message's
 * numeric chatMsgType. getItemViewType maps that type to a view type, onCreateViewHolder inflates
 * a portrait or landscape layout for it, and onBindViewHolder hands the message to the matching
 * holder's setData. The holders build styled text with shared helpers: a first-line indent, a
 * tappable nickname, colour rules and gift image spans. The orientation flag and the role values
 * from setMyRole are shared state read at bind and click time, so they should be set before rows
 * are created or bound.
 */
package com.quavovik.aiqiu.player.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.MapUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.UrlImageSpan;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatGift;
import com.quavovik.aiqiu.player.bean.ChatUser;
import com.quavovik.aiqiu.player.utils.BanUtil;
import com.quavovik.aiqiu.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CHAT = 0;
    private static final int VIEW_TYPE_SYSTEM_NOTE = 1;
    private static final int VIEW_TYPE_GIFT = 2;

    private static final int VIEW_TYPE_RED_PACKET = 3;
    private static final int VIEW_TYPE_GIFT_HEARTBEAT = 4;
    private static final int VIEW_TYPE_FORBID = 5;//禁言

    private static final int VIEW_TYPE_SHARE = 10;
    private static final int VIEW_TYPE_FOLLOW = 11;
    private static final int VIEW_TYPE_WELCOME = 9;

    /**
     * Backing list; setChatList swaps in the caller's list object, and release clears and drops
     * it.
     */
    private List<ChatContent> chatsList;
    /**
     * Chooses the inflated layout when a holder is created and the text colours each time a row is
     * bound.
     */
    private boolean isPortrait;
    private Activity mOwner;
    /**
     * Role, cid and type are passed unchanged to BanUtil when a nickname is tapped.
     */
    private int mRole = 0;
    private String mCid;
    private int mType = 0;

    public RecyclerChatListAdapter(Activity activity) {
        mOwner = activity;
        chatsList = new ArrayList<>();
    }

    /**
     * Existing holders keep the layout they were inflated with; only new holders and later binds
     * see the change.
     */
    public void setPortraitScreen(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    /**
     * Stored values are read only when a nickname span is clicked, so later calls affect rows
     * already on screen.
     */
    public void setMyRole(int role, String cid, int type) {
        mRole = role;
        mCid = cid;
        mType = type;
    }

    /**
     * The list reference itself is kept rather than copied, so the caller's later edits show after
     * the next notify call.
     */
    public void setChatList(List<ChatContent> chatsList) {
        this.chatsList = chatsList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 to 4, so every type it produces has a branch here.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_CHAT) {
            View view = isPortrait ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_port_chat_text, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_chat_text, parent, false);
            viewHolder = new ChatViewHolder(view);
        } else if (viewType == VIEW_TYPE_GIFT) {
            View view = isPortrait ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_port_chat_text, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_chat_text, parent, false);
            viewHolder = new GiftViewHolder(view);
        } else if (viewType == VIEW_TYPE_GIFT_HEARTBEAT) {
            // Heartbeat gifts use the shared text layout in portrait but their own layout in
            // landscape.
            View view = isPortrait ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_port_chat_text, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_gift_heart_text, parent, false);
            viewHolder = new GiftHeartBeatViewHolder(view);
        } else if (viewType == VIEW_TYPE_SYSTEM_NOTE ||
                viewType == VIEW_TYPE_WELCOME ||
                viewType == VIEW_TYPE_SHARE ||
                viewType == VIEW_TYPE_FOLLOW ||
                viewType == VIEW_TYPE_FORBID) {
            View view = isPortrait ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_port_chat_text, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_chat_text, parent, false);
            viewHolder = new SystemViewHolder(view);
        } else if (viewType == VIEW_TYPE_RED_PACKET) {
            View view = isPortrait ? LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_port_chat_text, parent, false) :
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_chat_text, parent, false);
            viewHolder = new RedPacketViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, so several view types can share one
        // holder class.
        if (holder instanceof ChatViewHolder) {
            ((ChatViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof GiftHeartBeatViewHolder) {
            ((GiftHeartBeatViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof SystemViewHolder) {
            ((SystemViewHolder) holder).setData(chatsList.get(position));
        } else if (holder instanceof RedPacketViewHolder) {
            ((RedPacketViewHolder) holder).setData(chatsList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return chatsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Message types map as follows: 2 is a gift, 3 and 7 are red packets, 8 is a heartbeat
        // gift, and 1, 5, 9, 10 and 11 are system notes. Any other value, such as 0 or 6, renders
        // as an ordinary chat line.
        switch (chatsList.get(position).chatMsgType) {
            case 2:
                return VIEW_TYPE_GIFT;
            case 3:
            case 7:
                return VIEW_TYPE_RED_PACKET;
            case 8:
                return VIEW_TYPE_GIFT_HEARTBEAT;
            case 1:
            case 5:
            case 9:
            case 10:
            case 11:
                return VIEW_TYPE_SYSTEM_NOTE;
            default:
                return VIEW_TYPE_CHAT;
        }
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {

        private TextView chatText;
        private LinearLayout ll_chat_user_info;
        private ImageView img_chat_role_icon;//身份图标
        private ImageView img_chat_user_level_icon;//等级

        public ChatViewHolder(View view) {
            super(view);
            chatText = view.findViewById(R.id.chat_text);
            ll_chat_user_info = view.findViewById(R.id.ll_chat_user_info);
            img_chat_role_icon = view.findViewById(R.id.img_chat_role_icon);
            img_chat_user_level_icon = view.findViewById(R.id.img_chat_user_level_icon);
        }

        /**
         * Messages without attrs are skipped. A missing user still yields the prefix ": " so the
         * nickname span has something to cover.
         */
        public void setData(ChatContent content) {
            if (content.attrs == null) return;
            String nickName = (content.attrs.user != null ? content.attrs.user.uname : "") + ": ";
            String fullChatText = nickName + content.chatContent;
            int indent = 0;
            ChatUser chatUser = content.attrs.user;
            if (chatUser != null) {
                ChatUser user = content.attrs.user;
                // Both branches set the level icon's visibility, because a recycled holder may
                // have hidden or shown it for an earlier message.
                img_chat_user_level_icon.setVisibility(View.VISIBLE);
                img_chat_user_level_icon.setImageResource(getUserLvelBackgroundResource
                        (user.level));
            } else {
                img_chat_role_icon.setVisibility(View.GONE);
                img_chat_user_level_icon.setVisibility(View.GONE);
            }
            // A measure spec of 0 means UNSPECIFIED, so this gives the user-info row's natural
            // width. For example, a width of 60 px gives an indent of 80, and only the first line
            // is pushed past the icons.
            ll_chat_user_info.measure(0, 0);
            int width = ll_chat_user_info.getMeasuredWidth();
            if (width > 0) {
                indent = 20 + width;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder
                    (getSpannableString(indent, fullChatText));
            spannableStringBuilder = setNikNameSpan(spannableStringBuilder, nickName, content);
            // ClickableSpan only receives taps when the TextView uses a link movement method.
            chatText.setMovementMethod(LinkMovementMethod.getInstance());
            chatText.setText(spannableStringBuilder);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {

        private TextView chatText;
        private LinearLayout ll_chat_user_info;
        private ImageView img_chat_user_level_icon;
        private RelativeLayout chat_bg;

        public GiftViewHolder(View view) {
            super(view);
            chat_bg = view.findViewById(R.id.chat_bg);
            chatText = view.findViewById(R.id.chat_text);
            ll_chat_user_info = view.findViewById(R.id.ll_chat_user_info);
            img_chat_user_level_icon = view.findViewById(R.id.img_chat_user_level_icon);
        }

        public void setData(ChatContent content) {
            if (content.attrs == null) return;
            ChatUser user = content.attrs.user;
            img_chat_user_level_icon.setVisibility(View.VISIBLE);
            img_chat_user_level_icon.setImageResource(getUserLvelBackgroundResource
                    (user.level));
            String nickName = content.attrs.user.uname + ": ";
            // Fixed text placed between the nickname and the gift name.
            String textGift = " \u8d60\u9001\u7ed9\u4e3b\u64ad ";
            String name = nickName + textGift;
            ChatGift chatGift = MapUtil.convertToBean(content.attrs.data, ChatGift.class);
            String giftName = chatGift.name;
            // 第二个礼物名用作礼物图片的占位
            String tempText = chatGift.name;
            String giftCount = " x " + chatGift.number;

            String fullGiftText = name + giftName + tempText + giftCount;
            int indent = 0;
            // startIndex is the offset where the count suffix begins. If name is 12 characters and
            // the gift is "Rose", the plain name spans 12 to 16, the image 16 to 20, and the bold
            // " x 3" 20 to 24.
            int startIndex = name.length() + giftName.length() + tempText.length();
            // The background is set in both orientations because the holder may be reused after
            // the orientation flag changes.
            if (isPortrait) {
                chat_bg.setBackgroundResource(R.drawable.bg_chat_port);
            } else {
                chat_bg.setBackgroundResource(R.color.transparent);
            }
            ll_chat_user_info.measure(0, 0);
            int width = ll_chat_user_info.getMeasuredWidth();
            if (width > 0) {
                indent = 20 + width;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder
                    (getSpannableString(indent, fullGiftText));
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                    startIndex, fullGiftText.length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new UrlImageSpan(mOwner, chatGift.picture, chatText,
                    dp2px(16)), name.length() + giftName.length(), name.length() + giftName
                    .length() + tempText.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder = setNikNameSpan(spannableStringBuilder, nickName, content);
            chatText.setText(spannableStringBuilder);
        }
    }

    class GiftHeartBeatViewHolder extends RecyclerView.ViewHolder {

        private TextView chatText;
        private LinearLayout ll_chat_user_info;
        private ImageView img_chat_user_level_icon;
        private RelativeLayout chat_bg;

        public GiftHeartBeatViewHolder(View view) {
            super(view);
            chat_bg = view.findViewById(R.id.chat_bg);
            chatText = view.findViewById(R.id.chat_text);
            ll_chat_user_info = view.findViewById(R.id.ll_chat_user_info);
            img_chat_user_level_icon = view.findViewById(R.id.img_chat_user_level_icon);
        }

        public void setData(ChatContent content) {
            if (content.attrs == null) return;
            ChatUser user = content.attrs.user;
            img_chat_user_level_icon.setVisibility(View.VISIBLE);
            img_chat_user_level_icon.setImageResource(getUserLvelBackgroundResource
                    (user.level));
            String nickName = content.attrs.user.uname + ": ";
            ChatGift chatGift = MapUtil.convertToBean(content.attrs.data, ChatGift.class);
            // Layout is nickname, gift name, a space, then the gift's content text. The gift-name
            // characters are replaced by the picture below.
            String fullGiftText = nickName + chatGift.name + " " + chatGift.content;
            int indent = 0;
            if (isPortrait) {
                chat_bg.setBackgroundResource(R.drawable.bg_chat_port);
            } else {
                chat_bg.setBackgroundResource(R.color.transparent);
            }
            ll_chat_user_info.measure(0, 0);
            int width = ll_chat_user_info.getMeasuredWidth();
            if (width > 0) {
                indent = 20 + width;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder
                    (getSpannableString(indent, fullGiftText));
            spannableStringBuilder.setSpan(new UrlImageSpan(mOwner, chatGift.picture, chatText,
                    dp2px(16)), nickName.length(), nickName.length() + chatGift.name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder = setNikNameSpan(spannableStringBuilder, nickName, content);
            // The colour span starts after the nickname, so it does not overlap the clickable
            // span's colour. Portrait and landscape use different hex colours.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(isPortrait ? "#FF96E5EE" : "#A068F1")),
                    nickName.length(), fullGiftText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatText.setText(spannableStringBuilder);
        }
    }

    class SystemViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;

        public SystemViewHolder(View view) {
            super(view);
            chatText = view.findViewById(R.id.chat_text);
        }

        /**
         * System notes need no attrs; the text comes straight from chatContent.
         */
        public void setData(ChatContent content) {
            String systemTips = content.chatContent;
            if (!TextUtils.isEmpty(systemTips)) {
                // Text containing the notice marker string is parsed as HTML and coloured for the
                // whole view. Other text gets a colour span chosen by chatMsgType.
                if (systemTips.contains(SoftApplication.mContext.getString(R.string.sg_chat_content_notice_before))) {
                    if (isPortrait) {
                        chatText.setTextColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.color_FFD16D));
                    } else {
                        chatText.setTextColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.color_8A8C99));
                    }
                    Spanned spanned = Html.fromHtml(systemTips);
                    chatText.setText(spanned);
                } else {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(systemTips);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(getSystemTextColor(isPortrait, content.chatMsgType))),
                            0, systemTips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatText.setText(spannableStringBuilder);
                }
            } else {
                // Clearing the text stops a recycled row from showing an older message.
                chatText.setText("");
            }
        }
    }

    class RedPacketViewHolder extends RecyclerView.ViewHolder {
        private TextView chatText;

        public RedPacketViewHolder(View view) {
            super(view);
            chatText = view.findViewById(R.id.chat_text);
        }

        public void setData(ChatContent content) {
            if (content.attrs == null || content.attrs.data == null) return;
            // The colour is keyed by the "type" entry of the data map, not by chatMsgType. For
            // example, type 0 renders red in both orientations.
            int redPacketType = MapUtil.getOrDefault(content.attrs.data, "type", 0);
            String redPacketText = MapUtil.getOrDefault(content.attrs.data, "text", "");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(redPacketText);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(getSystemTextColor(isPortrait, redPacketType))),
                    0, redPacketText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatText.setText(spannableStringBuilder);
        }
    }

    /**
     * Type 0 returns "#F03D37" in either orientation. Types 1, 9, 10 and 11 give "#FFD16D" only in
     * portrait. Everything else, and those types in landscape, gives "#8A8C99"; for example, type
     * 9 in landscape gives "#8A8C99".
     */
    public String getSystemTextColor(boolean isPortrait, int messageType) {
        String color = "#8A8C99";
        switch (messageType) {
            case 0:
                return "#F03D37";
            case 1:
            case 9:
            case 10:
            case 11:
                color = "#FFD16D";
                break;
        }
        return isPortrait ? color : "#8A8C99";
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 16 dp gives 16*2+0.5 = 32.5, truncated to 32;
     * at density 1.5 it gives 24.5, truncated to 24.
     */
    private int dp2px(float dpValue) {
        final float scale = mOwner.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int getUserLvelBackgroundResource(int level) {
        return Utils.convertUserLevelToResId(level);
    }

    /**
     * LeadingMarginSpan.Standard(indent, 0) indents only the first line of the paragraph; wrapped
     * lines start at the left edge. The span is inclusive at the start, so text inserted at offset
     * 0 stays indented.
     */
    private SpannableString getSpannableString(int indent, String chatText) {
        SpannableString spannableString = new SpannableString(chatText);
        LeadingMarginSpan.Standard ls = new LeadingMarginSpan.Standard(indent, 0);
        spannableString.setSpan(ls, 0, chatText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 昵称着色并可点击，点击后校验角色
     */
    public SpannableStringBuilder setNikNameSpan(SpannableStringBuilder builder, String nickName, final ChatContent content) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(isPortrait ? "#FFFFD16D" : "#FF6D86D8"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Log.e("api2", "点击昵称");
                BanUtil.getInstance().checkRole(mOwner, content, mRole, mCid, mType);
            }
        }, 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Because setChatList keeps the caller's list object, clear() also empties that list for the
     * caller.
     */
    public void release() {
        if (chatsList != null) {
            chatsList.clear();
            chatsList = null;
        }
    }

}
