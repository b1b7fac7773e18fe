/*
 * Detail row wrapping one GameChannel; its key string is the channel id, and its view type selects
 * MatchItemDetailCall.
 */
package com.quavovik.aiqiu.home.game.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class MatchTabDetailBean extends BaseResponse implements GameBaseIndexItem {
    public GameTabResponse.GameChannel gameChannel;

    @Override
    public String getBeanString() {
        return gameChannel.id;
    }

    @Override
    public int getMViewType() {
        return TRIBE_VIEW_TYPE_DETAIL;
    }
}
