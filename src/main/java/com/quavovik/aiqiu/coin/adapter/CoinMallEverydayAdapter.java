/*
 * Binds each daily coin mall task into a row with an icon, a description, a title line and a state
 * button. The title line joins the task name, optional progress and the coin and experience
 * rewards, and colors only the signed reward numbers blue. The button's text, color and enabled
 * flag come from the login state and the task's record, and the button is registered with the
 * holder for child clicks. The icon is loaded from the task's URL when one is given; otherwise a
 * local image is picked by the task key.
 */
package com.quavovik.aiqiu.coin.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.manager.AccountManager;

/**
 * 金币商城奖励的每日任务适配器
 */
public class CoinMallEverydayAdapter extends BaseRecyclerAdapter<CoinMallResponse.CoinMall.Everyday> {
    @Override
    public int bindView(int viewType) {
        return R.layout.item_coin_mall_layout;
    }

    /**
     * Reads data.task for the text, rewards and icon, and data.record for progress and claim
     * state; a null record is handled as no progress and not finished.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindHolder(BaseViewHolder holder, CoinMallResponse.CoinMall.Everyday data, int position) {
        CircleImageView img_coin_mall = (CircleImageView) holder.obtainView(R.id.img_coin_mall);
        TextView tv_coin_mall_title = (TextView) holder.obtainView(R.id.tv_coin_mall_title);
        TextView tv_coin_mall_describe = (TextView) holder.obtainView(R.id.tv_coin_mall_describe);
        TextView tv_coin_mall_state = (TextView) holder.obtainView(R.id.tv_coin_mall_state);
        // The state button is the row's clickable child; in the claimed branch below it is
        // disabled, so Android delivers no clicks to it there.
        holder.bindChildClick(tv_coin_mall_state);

        tv_coin_mall_describe.setText(data.task.desc);

        String coinUnit = SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.coin_unit);
        String expUnit = SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.coin_exp);

        String taskName = "";
        // Progress is shown only for tasks whose goal is more than 1 and that have a record: a
        // task named Share with record progress 1 and record goal 3 becomes "Share(1/3)". The
        // condition reads task.goal, but the denominator comes from record.goal.
        if (data.task.goal > 1 && data.record != null) {
            taskName = data.task.name + "(" + data.record.progress + "/" + data.record.goal + ")";
        } else {
            taskName = data.task.name;
        }
        // Two trailing spaces separate each part from the next; an empty name adds no separator.
        String name = TextUtils.isEmpty(taskName) ? "" : taskName + "  ";

        long gold = 0;
        // The coin value is parsed only to decide whether to show it; a string that fails to parse
        // leaves gold at 0, so the coin part is dropped. The shown text uses the raw string, not
        // the parsed number.
        try {
            gold = Long.valueOf(data.task.coin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String goldCoin = gold > 0 ? "+" + data.task.coin : "";
        String goldCoinUnit = TextUtils.isEmpty(goldCoin) ? "" : goldCoin + coinUnit + "  ";

        // Experience is the last part, so it gets no trailing spaces; zero or negative experience
        // leaves exp empty.
        String exp = data.task.exp > 0 ? "+" + data.task.exp : "";
        String expUnit_ = TextUtils.isEmpty(exp) ? "" : exp + expUnit;
        String content = name + goldCoinUnit + expUnit_;
        SpannableStringBuilder mSpannableString = new SpannableStringBuilder();
        mSpannableString.append(content);
        // The spans cover only the sign and digits, not the unit text. With name "Login  " (7
        // chars) and goldCoin "+20", the coin span runs from 7 to 10. When a reward is absent, its
        // begin equals its end and the span colors nothing.
        int goldCoinUnitBegin = name.length();
        int goldCoinUnitEnd = name.length() + goldCoin.length();
        int expUnitBegin = name.length() + goldCoinUnit.length();
        int expUnitEnd = name.length() + goldCoinUnit.length() + exp.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.textColor_blue_login));
        ForegroundColorSpan foregroundColorSpan_ = new ForegroundColorSpan(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.textColor_blue_login));
        mSpannableString.setSpan(foregroundColorSpan, goldCoinUnitBegin, goldCoinUnitEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(foregroundColorSpan_, expUnitBegin, expUnitEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_coin_mall_title.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a press on the title from drawing a colored background.
        tv_coin_mall_title.setHighlightColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(android.R.color.transparent));
        tv_coin_mall_title.setText(mSpannableString);

        // The checks run in this order: a user who is not logged in always sees the enabled claim
        // text, whatever the record says.
        if (!AccountManager.getInstance().isLogin()) {
            tv_coin_mall_state.setEnabled(true);
            tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.coin_get));
            tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gradient_15);
            tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.white));
        } else if (data.record != null && data.record.draw == true) {
            tv_coin_mall_state.setEnabled(false);
            tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.coin_geted));
            tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gray_15);
            tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.color_989898));
        } else if (data.record != null && data.record.finished == true) {
            tv_coin_mall_state.setEnabled(true);
            tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.coin_get));
            tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gradient_15);
            tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.white));
        } else {
            // Tasks without a record, or with one that is neither claimed nor finished, get the
            // enabled "go do it" button.
            tv_coin_mall_state.setEnabled(true);
            tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources().getString(R.string.go_done));
            tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gradient_15);
            tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(R.color.white));
        }

        // With no icon URL, the local image is chosen by an exact match on task.key. The two pay
        // keys share one image and the two diamond gift keys share another. A key not listed here
        // triggers no image load at all.
        if (TextUtils.isEmpty(data.task.icon)) {
            if (TextUtils.equals(data.task.key, "change_uname")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_nickname, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "change_avatar")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_portrait, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "bind_mobile")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_phone, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "follow_channel")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_host, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "first_pay")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_pay, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "first_send_diamond_gift")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_gift, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "register")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_red, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "AssignInvitor")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_invitation, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "login")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_login, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "message")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_barrage, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "watch_30_minutes")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_see, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "share")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_share, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "first_pay_everyday")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_pay, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "send_diamond_gift_everytime")) {
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_gift, R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
            }
        } else {
            // A URL icon is loaded over the network, using the default head image as both
            // placeholder and fallback.
            ImageLoader.loadNetImage(SoftApplication.mContext, data.task.icon,
                    R.drawable.ic_default_head, R.drawable.ic_default_head, img_coin_mall);
        }
    }
}
