/*
 * Describes one live record with its start time, duration, uv, coin and credit totals and follow
 * count, all kept as strings.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class LiveRecordChannel implements Serializable {

    public String duration;
    public String totalCredit;
    public String uv;
    public String type;
    public String cid;
    public String startTime;
    public String totalCoin;
    public String followCount;


}
