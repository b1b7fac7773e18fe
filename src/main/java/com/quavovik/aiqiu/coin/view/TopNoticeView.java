/*
 * Shows a notice strip made of an icon and a MarqueeView, both inflated from a layout. Callers
 * pass plain strings to setNoticeData, which styles two fixed phrases as HTML and hands the
 * results to the marquee. Every constructor creates the backing list before inflating, so
 * setNoticeData can be called right after construction.
 */
package com.quavovik.aiqiu.coin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.ListUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.utils.HtmlLabelUtil;
import com.quavovik.aiqiu.weight.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class TopNoticeView extends LinearLayout {
    private ImageView mNoticeImg;
    private MarqueeView mNoticeMarqueeView;
    /**
     * Private copy of the last list passed to setNoticeData, kept so that a repeated call with
     * equal content can be skipped.
     */
    private List<String> mNoticeList;

    public TopNoticeView(Context context) {
        super(context);
        mNoticeList = new ArrayList<>();
        initView();
    }

    public TopNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNoticeList = new ArrayList<>();
        initView();
    }

    public TopNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNoticeList = new ArrayList<>();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_top_notice_view, this);
        mNoticeImg = findViewById(R.id.notice_img);
        mNoticeMarqueeView = findViewById(R.id.notice_marquee);
    }

    public void setNoticeData(List<String> noticeData) {
        // The rebuild is skipped only when a non-empty list was stored earlier and ListUtil.equals
        // reports the new list as equal. An empty stored list always falls through, so repeated
        // empty updates restart the marquee each time.
        if (mNoticeList.size() != 0 && ListUtil.equals(mNoticeList, noticeData)) {
            return;
        }

        mNoticeList.clear();
        mNoticeList.addAll(noticeData);

        List displayData = new ArrayList<>();
        for(int idx = 0, size = mNoticeList.size(); idx <size; idx++) {
            // Each of the two fixed phrases is wrapped in a font tag with colour #333333 only when
            // it is surrounded by single spaces, before HtmlLabelUtil.fromHtml parses the line.
            // Other text keeps the colour set by the layout.
            String result = mNoticeList.get(idx).replace(" 刚刚兑换了 ", " <font color='#333333'>刚刚兑换了</font> ")
                    .replace(" 刚刚提现 ", " <font color='#333333'>刚刚提现</font> ");
            displayData.add(HtmlLabelUtil.fromHtml(result));
        }
        mNoticeMarqueeView.setInterval(4000);
        mNoticeMarqueeView.startWithList(displayData);
        // The click listener has an empty body, so tapping a notice does nothing.
        mNoticeMarqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {

            }
        });
    }
}
