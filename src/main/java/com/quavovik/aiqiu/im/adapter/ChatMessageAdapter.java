/*
 * Fills one row of item_chat_message_layout per ChatMessage: unread badge, level icon, name, last
 * content, time and avatar. Rows are recycled, so each view whose visibility can change gets it
 * set in both branches, keeping a reused row from showing the previous item's badge or icon.
 * Images load through the application context rather than the holder's.
 */
package com.quavovik.aiqiu.im.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.im.bean.ChatMessageListResponse;

/**
 * 描述: 聊天消息Adapter
 */

public class ChatMessageAdapter extends BaseRecyclerAdapter<ChatMessageListResponse.ChatMessage> {
    @Override
    public int bindView(int viewType) {
        return R.layout.item_chat_message_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ChatMessageListResponse.ChatMessage chatMessage, int position) {
        CircleImageView img_chat_message = (CircleImageView) holder.obtainView(R.id.img_chat_message);
        TextView tv_chat_message_number = (TextView) holder.obtainView(R.id.tv_chat_message_number);
        TextView tv_chat_message_name = (TextView) holder.obtainView(R.id.tv_chat_message_name);
        ImageView img_user_level = (ImageView) holder.obtainView(R.id.img_user_level);
        TextView tv_chat_message_content = (TextView) holder.obtainView(R.id.tv_chat_message_content);
        TextView tv_chat_message_time = (TextView) holder.obtainView(R.id.tv_chat_message_time);

        // 设置未读数量
        if (chatMessage.number > 0) {
            tv_chat_message_number.setVisibility(View.VISIBLE);
            tv_chat_message_number.setText(String.valueOf(chatMessage.number));
        } else {
            tv_chat_message_number.setVisibility(View.GONE);
        }

        // 设置等级
        if (TextUtils.isEmpty(chatMessage.levelUrl)) {
            img_user_level.setVisibility(View.GONE);
        } else {
            img_user_level.setVisibility(View.VISIBLE);
            ImageLoader.loadNetImage(SoftApplication.mContext, chatMessage.levelUrl, img_user_level);
        }

        // 设置用户名
        tv_chat_message_name.setText(chatMessage.uName);
        tv_chat_message_content.setText(chatMessage.content);
        // The time string is shown exactly as received, with no formatting.
        tv_chat_message_time.setText(chatMessage.time);

        // ic_default_head is passed for both drawable arguments of the avatar load.
        ImageLoader.loadNetImage(SoftApplication.mContext, chatMessage.avatarUrl,
                R.drawable.ic_default_head, R.drawable.ic_default_head, img_chat_message);
    }

}
