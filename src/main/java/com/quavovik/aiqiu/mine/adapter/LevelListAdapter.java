/*
 * Shows one row per level entry: the entry's exp text and a badge image chosen from its level
 * number.
 */
package com.quavovik.aiqiu.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.mine.bean.LevelInfoBean;
import com.quavovik.aiqiu.utils.Utils;

public class LevelListAdapter extends BaseRecyclerAdapter<LevelInfoBean> {

    @Override
    public void onBindHolder(BaseViewHolder viewHolder, LevelInfoBean levelInfoBean, int position) {
        TextView tvExp = viewHolder.obtainView(R.id.tv_level_exp);
        ImageView ivLevelImg = viewHolder.obtainView(R.id.iv_level_img);

        tvExp.setText(levelInfoBean.exp);
        // Utils.convertUserLevelToResId turns the level into the drawable resource shown in the
        // row.
        ivLevelImg.setImageResource(Utils.convertUserLevelToResId(levelInfoBean.level));
    }

    /**
     * Every row uses item_level_info whatever the view type.
     */
    @Override
    public int bindView(int viewtype) {
        return R.layout.item_level_info;
    }

}
