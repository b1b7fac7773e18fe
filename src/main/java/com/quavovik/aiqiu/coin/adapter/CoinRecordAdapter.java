/*
 * Shows one row per coin change record, with the action as the title, the creation time, and a
 * signed amount followed by the coin unit.
 */
package com.quavovik.aiqiu.coin.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;
import com.quavovik.aiqiu.custom.view.CircleImageView;

/**
 * 金币记录列表适配器
 */
public class CoinRecordAdapter extends BaseRecyclerAdapter<CoinRecordResponse.CoinRecordData.CoinRecord> {

    @Override
    public int bindView(int viewtype) {
        // Every row uses the same layout regardless of view type.
        return R.layout.item_coin_record_layout;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CoinRecordResponse.CoinRecordData.CoinRecord data, int position) {
        CircleImageView img_coin_record = holder.obtainView(R.id.img_coin_record);
        TextView tv_coin_record_title = holder.obtainView(R.id.tv_coin_record_title);
        TextView tv_coin_record_time = holder.obtainView(R.id.tv_coin_record_time);
        TextView tv_coin_record_number = holder.obtainView(R.id.tv_coin_record_number);

        tv_coin_record_title.setText(data.action);
        tv_coin_record_time.setText(data.createTime);
        StringBuilder stringBuilder = new StringBuilder();
        // Only a changeType exactly equal to INC gets a plus sign; any other value, null included,
        // is shown as a deduction, e.g. INC with value 20 shows +20 followed by the unit.
        stringBuilder.append(TextUtils.equals("INC", data.changeType) ? "+" : "-");
        stringBuilder.append(data.value);
        stringBuilder.append(SoftApplication.mContext.getApplicationContext().getResources()
                .getString(R.string.coin_unit));
        tv_coin_record_number.setText(stringBuilder);
    }
}
