/*
 * Base row holder for chat messages: on construction it inflates the subclass's layout from
 * getContentViewId into the shared fl_container frame, and convert decides for each bound item
 * whether the tv_date header is shown. The header appears for position 0, or when the message's
 * timestamp is more than 300000 above the lastTime passed in.
 */
package com.quavovik.aiqiu.im.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.utils.DateUtils;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.im.bean.ChatMsgContent;

/**
 * Description: IM聊天内容展示的ViewHolder基类封装
 */
public abstract class BaseChatVH extends RecyclerView.ViewHolder {

    private TextView tvDate;

    protected Context mContext;

    public final LayoutInflater mInflater;


    /**
     * Package-private, so only holders in this package can extend it; init runs inside this
     * constructor, so a subclass's getContentViewId runs before that subclass's fields are set and
     * must not depend on them.
     */
    BaseChatVH(View itemView, LayoutInflater mInflater) {
        super(itemView);
        this.mContext = itemView.getContext();
        this.mInflater = mInflater;
        init();
    }

    private void init() {
        FrameLayout container = itemView.findViewById(R.id.fl_container);
        // tvDate is assigned only in this branch, so convert needs a holder that was built with a
        // non-null inflater.
        if (mInflater != null) {
            container.addView(mInflater.inflate(getContentViewId(), container, false));
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }

    public abstract int getContentViewId();

    public void convert(ChatMsgContent content, int position, long lastTime) {
        if (position == 0 || checkFiveMin(content, lastTime)) {
            long timeStamp = content.createTime == 0 ? content.clientMsgId : content.createTime;
            String time = DateUtils.getDateFormatFromIM(timeStamp);
            tvDate.setText(time);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
    }

    private boolean checkFiveMin(ChatMsgContent content, long lastTime) {
        long currentTimeStamp = content.createTime == 0 ? content.clientMsgId : content.createTime;
        // When createTime is 0, clientMsgId stands in as the timestamp. With lastTime 1000000, a
        // timestamp of 1300000 gives a difference of exactly 300000, which is not greater, so the
        // header is hidden; 1300001 shows it.
        return currentTimeStamp - lastTime > 1000 * 60 * 5;
    }
}
