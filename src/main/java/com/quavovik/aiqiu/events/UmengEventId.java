package com.quavovik.aiqiu.events;

/**
 * 全局EventId
 */
public class UmengEventId {

    /**
     * 游戏banner 详情页
     */
    public static final String PLAYER_BANNER_PAGE = "click_game_btn";

}
