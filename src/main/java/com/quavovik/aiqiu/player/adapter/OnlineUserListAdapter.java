/*
 * Binds ChatUser items into a RecyclerView as circular avatars loaded from each user's avatarUrl,
 * with a default head drawable passed to the loader. Tapping an avatar reports the bound position
 * to an optional listener set through setOnItemClickListener.
 */
package com.quavovik.aiqiu.player.adapter;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.player.bean.ChatUser;

public class OnlineUserListAdapter extends BaseRecyclerAdapter<ChatUser> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onBindHolder(BaseViewHolder holder, ChatUser data, int position) {
        CircleImageView ivUserHead = (CircleImageView) holder.obtainView(R.id.iv_chat_user);
        ImageLoader.loadNetImage(getContext(), data.avatarUrl, R.mipmap.ic_default_head, ivUserHead);
        // The position is captured at bind time, while the listener is read at click time. A
        // listener set after binding therefore still receives clicks, and with no listener set,
        // taps do nothing.
        ivUserHead.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int bindView(int viewType) {
        // Every item uses the same layout whatever the view type.
        return R.layout.item_chat_user;
    }

}
