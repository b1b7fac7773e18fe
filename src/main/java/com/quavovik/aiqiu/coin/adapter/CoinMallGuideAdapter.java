/*
 * Binds each guide task of the coin mall reply to a list row with an icon, a title line, the task
 * description and a state button. onBindHolder builds the title from the name, optional progress,
 * coin reward and experience reward, then colors only the numeric parts using offsets taken from
 * the lengths of those pieces. The button's text, background and enabled flag come from the login
 * state and the entry's record. The icon comes from the task's URL when one is set, otherwise from
 * a bundled image chosen by the task key.
 */
package com.quavovik.aiqiu.coin.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
 * 任务列表适配器
 */
public class CoinMallGuideAdapter extends BaseRecyclerAdapter<CoinMallResponse.CoinMall.Guide> {

    /**
     * Every row uses the same layout, so the view type argument is ignored.
     */
    @Override
    public int bindView(int viewtype) {
        return R.layout.item_coin_mall_layout;
    }

    /**
     * Every view in the row is set again on each bind, so a recycled row takes its content from
     * data, except where the icon lookup below loads nothing.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, CoinMallResponse.CoinMall.Guide data, int position) {
        CircleImageView img_coin_mall = holder.obtainView(R.id.img_coin_mall);
        TextView tv_coin_mall_title = holder.obtainView(R.id.tv_coin_mall_title);
        TextView tv_coin_mall_describe = holder.obtainView(R.id.tv_coin_mall_describe);
        TextView tv_coin_mall_state = holder.obtainView(R.id.tv_coin_mall_state);
        // 点击"领取"/"已领取"/"完成任务"
        holder.bindChildClick(tv_coin_mall_state);

        tv_coin_mall_describe.setText(data.task.desc);


        // Each title piece starts empty, so a missing part adds no text and its color span gets a
        // zero-length range.
        String textNameStr = "";
        String textCoinStr = "";
        String textExpStr = "";

        // The unit and experience suffixes are read from resources on each bind and placed after
        // the numbers, outside the colored ranges.
        String coinUnitStr = SoftApplication.mContext.getApplicationContext().getResources()
                .getString(R.string.coin_unit);
        String coinExpStr = SoftApplication.mContext.getApplicationContext().getResources()
                .getString(R.string.coin_exp);

        /** 任务名称 **/
        if (data.task.goal > 1 && data.record != null) {
            // Progress is shown only when the task's goal exceeds one and a record exists, e.g.
            // name Share, progress 2 and goal 3 give Share(2/3); the check reads the task's int
            // goal while the text shows the record's string values.
            textNameStr = data.task.name + "(" + data.record.progress + "/" + data.record.goal + ")";
        } else {
            textNameStr = data.task.name;
        }

        // Two trailing spaces separate the name from the rewards; a null name on the else path
        // becomes an empty string here rather than the text null when joined later.
        if (!TextUtils.isEmpty(textNameStr)) {
            textNameStr += "  ";
        } else {
            textNameStr = "";
        }

        /** 花费/获取的金币数 **/
        long coinValue = 0;
        // The coin reward arrives as a string; a null or non-numeric value throws, is caught and
        // leaves coinValue at 0, so no coin text appears, just as for a zero or negative reward.
        try {
            coinValue = Long.valueOf(data.task.coin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (coinValue > 0) {
            // The text keeps the original string rather than the parsed number.
            textCoinStr = "+" + data.task.coin;
        }

        // 只给数字部分着色，不含单位
        String coinNumberStr = textCoinStr;

        // The unit and two spaces are added only when there is a coin reward, so without one the
        // experience text follows the name directly.
        if (!TextUtils.isEmpty(textCoinStr)) {
            textCoinStr = textCoinStr + coinUnitStr + "  ";
        }

        /** 获取的经验 **/
        if (data.task.exp > 0) {
            textExpStr = "+" + data.task.exp;
        }

        String expNumberStr = textExpStr;

        if (!TextUtils.isEmpty(textExpStr)) {
            textExpStr = textExpStr + coinExpStr;
        }

        // The order name, coin, experience is fixed, and the span offsets below depend on it.
        String tempText = textNameStr + textCoinStr + textExpStr;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(tempText);

        // The coin span covers only the sign and digits right after the name, e.g. Share plus two
        // spaces (length 7) and +10 give the range 7 to 10.
        int startCoinNumber = textNameStr.length();
        int endCoinNumber = textNameStr.length() + coinNumberStr.length();

        // The experience span starts after the whole coin text including unit and spaces, e.g.
        // with a one-character unit the coin text +10, unit and two spaces has length 6, so +5
        // spans 13 to 15.
        int startExpNumber = textNameStr.length() + textCoinStr.length();
        int endExpNumber = textNameStr.length() + textCoinStr.length() + expNumberStr.length();

        // Two span objects are used because setting the same span object again on a builder moves
        // it rather than adding a second range; both use the same color.
        ForegroundColorSpan colorSpan_coin = new ForegroundColorSpan(SoftApplication.mContext.getApplicationContext()
                .getResources().getColor(R.color.textColor_blue_login));
        ForegroundColorSpan colorSpan_exp = new ForegroundColorSpan(SoftApplication.mContext.getApplicationContext()
                .getResources().getColor(R.color.textColor_blue_login));
        spannableStringBuilder.setSpan(colorSpan_coin, startCoinNumber,
                endCoinNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan_exp, startExpNumber,
                endExpNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_coin_mall_title.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color makes any press highlight drawn by the movement method
        // invisible on the title.
        tv_coin_mall_title.setHighlightColor(SoftApplication.mContext.getApplicationContext().getResources().getColor(android.R.color.transparent));
        tv_coin_mall_title.setText(spannableStringBuilder);


        // Logged-out users always see the enabled claim button, whatever the record holds.
        if (!AccountManager.getInstance().isLogin()) {//未登录
            tv_coin_mall_state.setEnabled(true);
            tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources()
                    .getString(R.string.coin_get));
            tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gradient_15);
            tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources()
                    .getColor(R.color.white));
        } else {//已登录
            // A drawn reward takes precedence over finished: the button is disabled and greyed out
            // with the claimed text.
            if (data.record != null && data.record.draw) {
                tv_coin_mall_state.setEnabled(false);
                tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources()
                        .getString(R.string.coin_geted));
                tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gray_15);
                tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources()
                        .getColor(R.color.color_989898));
            } else if (data.record != null && data.record.finished) {
                tv_coin_mall_state.setEnabled(true);
                tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources()
                        .getString(R.string.coin_get));
                tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gradient_15);
                tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources()
                        .getColor(R.color.white));
            } else {
                // With no record, or one that is neither drawn nor finished, the button is enabled
                // and prompts the user to go and do the task.
                tv_coin_mall_state.setEnabled(true);
                tv_coin_mall_state.setText(SoftApplication.mContext.getApplicationContext().getResources()
                        .getString(R.string.go_done));
                tv_coin_mall_state.setBackgroundResource(R.drawable.bg_gradient_15);
                tv_coin_mall_state.setTextColor(SoftApplication.mContext.getApplicationContext().getResources()
                        .getColor(R.color.white));
            }
        }

        // A non-empty icon URL is loaded as given; otherwise the task key picks a bundled image,
        // where both first-pay keys share one image and both gift keys share another.
        if (TextUtils.isEmpty(data.task.icon)) {
            // Keys are compared as exact strings; a key not listed here loads nothing, leaving the
            // image view as it was.
            if (TextUtils.equals(data.task.key, "change_uname")) {
                //修改昵称
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_nickname, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "change_avatar")) {
                //修改头像
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_portrait, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "bind_mobile")) {
                //绑定手机
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_phone, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "follow_channel")) {
                //关注主播
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_host, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "first_pay")) {
                //完成首次充值
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_pay, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "first_send_diamond_gift")) {
                //首次赠送礼物
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_gift, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "register")) {
                //注册有红包
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_red, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "AssignInvitor")) {
                //用户添加邀请码
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_invitation, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "login")) {
                //每日首次登录
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_login, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "message")) {
                //每日首次发帖
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_barrage, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "watch_30_minutes")) {
                //观看直播30分钟
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_see, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "share")) {
                //每日首次分享
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_share, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "first_pay_everyday")) {
                //每日首次充值
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_pay, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            } else if (TextUtils.equals(data.task.key, "send_diamond_gift_everytime")) {
                //每日赠送礼物（每次赠送钻石礼物）
                ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_coin_gift, R.drawable.ic_default_head
                        , R.drawable.ic_default_head, img_coin_mall);
            }
        } else {
            // The default head drawable is passed for both fallback parameters, the same as for
            // the bundled icons.
            ImageLoader.loadNetImage(SoftApplication.mContext, data.task.icon, R.drawable.ic_default_head
                    , R.drawable.ic_default_head, img_coin_mall);
        }
    }
}
