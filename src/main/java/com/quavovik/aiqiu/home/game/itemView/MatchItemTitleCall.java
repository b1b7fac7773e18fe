/*
 * Heading row holder: it inflates the time-title layout, finds its date text view once, and on
 * each bind shows the row's time.
 */
package com.quavovik.aiqiu.home.game.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.bean.MatchTabTitleBean;

import java.util.List;

public class MatchItemTitleCall extends BaseIndexCell {
    private TextView date_time;
    private Context mContext;

    public MatchItemTitleCall(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_item_game_title_time, parent, false));
        this.mContext = context;
        date_time = mViewItem.findViewById(R.id.date_time);
    }

    @Override
    public void setData(GameBaseIndexItem bean, List<String> followedMatches, MatchAdapter.OnItemChildClickListener onItemChildClickListener) {
        // Only MatchTabTitleBean rows are drawn; for null or any other bean the text view keeps
        // what it showed before.
        if (bean != null && bean instanceof MatchTabTitleBean) {
            MatchTabTitleBean gameChannel = (MatchTabTitleBean) bean;
            date_time.setText(gameChannel.time);
        }
    }
}
