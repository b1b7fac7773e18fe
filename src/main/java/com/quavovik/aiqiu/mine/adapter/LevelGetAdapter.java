/*
 * Fills each experience-task row with the task's name, description, reward and network icon, plus
 * a status label. The label's text, colour and background depend on the task's enable flag. The
 * base adapter asks bindView for the row layout and calls onBindHolder once for each position.
 */
package com.quavovik.aiqiu.mine.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;

public class LevelGetAdapter extends BaseRecyclerAdapter<CoinMallResponse.CoinMall.Exp> {
    @Override
    public void onBindHolder(BaseViewHolder viewHolder, CoinMallResponse.CoinMall.Exp item, int position) {
        TextView doneView = viewHolder.obtainView(R.id.tv_task_complete);
        TextView taskDescView = viewHolder.obtainView(R.id.tv_task_desc);
        TextView rewardReward = viewHolder.obtainView(R.id.tv_task_reward);
        TextView taskNameView = viewHolder.obtainView(R.id.tv_task_name);
        ImageView taskIconView = viewHolder.obtainView(R.id.iv_level_task);

        taskDescView.setText(item.task.desc);
        // The reward is the task's exp with a plus sign in front, so an exp of 20 shows as "+20".
        rewardReward.setText("+" + item.task.exp);
        taskNameView.setText(item.task.name);

        ImageLoader.loadNetImage(getContext(), item.task.icon, taskIconView);

        // When enable is true, the label shows the done string in grey on the stroked background.
        // Otherwise it shows the go_done string in white on the gradient background. Both strings
        // are read through the application context, not the adapter's context.
        if (item.task.enable) {
            doneView.setText(SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.done));
            doneView.setTextColor(Color.parseColor("#999999"));
            doneView.setBackgroundResource(R.drawable.bg_white_15_stroke_main);
        } else {
            doneView.setText(SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.go_done));
            doneView.setTextColor(Color.parseColor("#ffffff"));
            doneView.setBackgroundResource(R.drawable.bg_gradient_15);
        }
    }

    /**
     * Every row uses item_level_task whatever the view type.
     */
    @Override
    public int bindView(int viewtype) {
        return R.layout.item_level_task;
    }

}
