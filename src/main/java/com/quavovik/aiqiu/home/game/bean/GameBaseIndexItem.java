/*
 * Row contract: each list item reports its view type and key string.
 */
package com.quavovik.aiqiu.home.game.bean;

public interface GameBaseIndexItem {
    int TRIBE_VIEW_TYPE_TITLE = 0;
    int TRIBE_VIEW_TYPE_DETAIL = 1;

    String getBeanString();

    int getMViewType();
}
