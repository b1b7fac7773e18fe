/*
 * Heading row holding a time label; the time is both its key string and the text
 * MatchItemTitleCall shows.
 */
package com.quavovik.aiqiu.home.game.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class MatchTabTitleBean  extends BaseResponse implements GameBaseIndexItem {
    public String time;
    public String timeActual;

    @Override
    public String getBeanString() {
        return time;
    }

    @Override
    public int getMViewType() {
        return TRIBE_VIEW_TYPE_TITLE;
    }
}
