/*
 * Binds a list of channels into grid cards that show the anchor name, heat score, cover image,
 * avatar, title and a coloured category badge. setData swaps the list reference and redraws
 * everything, and taps on a cover are reported by position through OnItemClick. Two flags, set
 * before data arrives, decide whether the live badge and the avatar are shown.
 */
package com.quavovik.aiqiu.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.OvalImageView;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; a caller that later adds to the same list must call setData
     * again to refresh the view.
     */
    private List<PlayChannel> data;
    private OnItemClick mOnItemClick;
    /**
     * The live badge needs both this flag and the channel's living field to be true.
     */
    private boolean isShowLiving = true;
    private boolean isShowAvatar = false;

    public HomeAdapter(Context c) {
        mContext = c;
    }

    public void setData(List<PlayChannel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public void setShowLiving(boolean showLiving) {
        isShowLiving = showLiving;
    }

    public void setShowAvatar(boolean showAvatar) {
        isShowAvatar = showAvatar;
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_live_room_item, parent, false);
        return new HomeHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeHolder holder, int position) {
        // Null entries are skipped, which leaves whatever the recycled holder showed last.
        if(data == null || data.get(position) == null){
            return ;
        }
        Context context = holder.itemView.getContext();
        PlayChannel channel = data.get(position);

        holder.tvRoomLive.setVisibility(isShowLiving && data.get(position).living ? View.VISIBLE : View.GONE);
        holder.name.setText(channel.uname);
        // Scores below 10000 are shown as they are; larger ones are scaled to units of 万 with one
        // decimal, e.g. "123456" becomes 12.3456 and shows "12.3万". A null score leaves the
        // previous text in place.
        if(channel.score != null) {
            if (Integer.parseInt(channel.score) < 10000)
                holder.roomHeat.setText(channel.score);
            else {
                double score = Double.parseDouble(channel.score);
                score = score/10000;
                String scorestr=String.format("%.1f", score)+ "万";
                holder.roomHeat.setText(scorestr);
            }
        }

        // The click reports the position captured at bind time, and only for taps on the cover
        // image.
        holder.iv.setOnClickListener(view -> {
            if(mOnItemClick != null){
                mOnItemClick.onItemClick(position);
            }
        });
        RequestOptions options = new RequestOptions();
        // Cover images bypass both the memory cache and the disk cache, so each bind reloads them
        // from the URL.
        options.placeholder(R.mipmap.icon_channel_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE); //不做磁盘缓存
        Glide.with(mContext).asBitmap().load(channel.imageUrl).apply(options).into(holder.iv);

        holder.ivAnchorAvatar.setVisibility(isShowAvatar ? View.VISIBLE : View.GONE);
        RequestOptions options1 = new RequestOptions();
        options1.placeholder(R.mipmap.ic_default_head);
        // The avatar is loaded even when isShowAvatar hides it.
        Glide.with(mContext).asBitmap().load(channel.avatarUrl).apply(options1).into(holder.ivAnchorAvatar);

        holder.roomTitle.setText(channel.name);
        // Each known type picks a matching background and text colour. Any other value falls back
        // to the "other" style, and in every case the badge shows typeName and is visible.
        if("other".equals(channel.type)) { //其它
            holder.roomType.setText(channel.typeName);
            holder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
            holder.roomType.setTextColor(context.getResources().getColor(R.color.live_room_type_other));
            holder.roomType.setVisibility(View.VISIBLE);
        } else if("basketball".equals(channel.type)) { //篮球
            holder.roomType.setText(channel.typeName);
            holder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
            holder.roomType.setTextColor(context.getResources().getColor(R.color.live_room_type_basketball));
            holder.roomType.setVisibility(View.VISIBLE);
        } else if("football".equals(channel.type)) { //足球
            holder.roomType.setText(channel.typeName);
            holder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_football);
            holder.roomType.setTextColor(context.getResources().getColor(R.color.live_room_type_football));
            holder.roomType.setVisibility(View.VISIBLE);
        } else {
            holder.roomType.setText(channel.typeName);
            holder.roomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
            holder.roomType.setTextColor(context.getResources().getColor(R.color.live_room_type_other));
            holder.roomType.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // No list means an empty grid.
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the card's views once per inflated item, so binding only has to set values.
     */
    class HomeHolder extends RecyclerView.ViewHolder {
        TextView name, roomHeat, roomTitle, roomType, tvRoomLive;
        OvalImageView iv;
        CircleImageView ivAnchorAvatar;

        public HomeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.live_room_name);
            roomHeat = itemView.findViewById(R.id.live_heat);
            roomTitle = itemView.findViewById(R.id.live_room_title);
            roomType = itemView.findViewById(R.id.live_room_type);
            tvRoomLive = itemView.findViewById(R.id.tvRoomLive);
            iv = itemView.findViewById(R.id.live_iv);
            ivAnchorAvatar = itemView.findViewById(R.id.anchor_iv);
        }
    }

    // 点击事件
    public interface OnItemClick {
        /**
         * Receives the adapter position of the tapped card.
         */
        void onItemClick(int position);
    }
}
