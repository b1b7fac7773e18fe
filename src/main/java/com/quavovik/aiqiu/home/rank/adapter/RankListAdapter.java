/*
 * Lists HomeNamelistDto items through BaseRecyclerAdapter and gives it one row layout.
 */
package com.quavovik.aiqiu.home.rank.adapter;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.home.namelist.bean.HomeNamelistDto;

public class RankListAdapter extends BaseRecyclerAdapter<HomeNamelistDto> {

    @Override
    public void onBindHolder(BaseViewHolder holder, HomeNamelistDto item, int position) {

    }

    @Override
    public int bindView(int viewtype) {
        // viewtype is ignored, so every row uses the same item_anchor_rank layout.
        return R.layout.item_anchor_rank;
    }
}
