/*
 * Two ranking lists, one daily and one weekly, each made of RankChannel rows.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行数据
 */

public class RankDataChannel implements Serializable {

    public List<RankChannel> dayRankingList;
    public List<RankChannel> weekRankingList;
}
