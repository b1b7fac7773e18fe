/*
 * Holds an anchor's channel account: follow count, Alipay binding, room id, password flag,
 * balances and freeze state.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class ChannelAccount implements Serializable {

    //粉丝数
    public long followCount;

    //支付宝账号
    public String alipayAccount;
    //支付宝名称
    public String alipayRealName;
    //房间Id
    public String id;
    //直播间设置是否有密码
    public boolean password = false;
    //提现余额
    public long withdrawMoney;
    //累计提现
    public long totalWithdrawMoney;
    /**
     * A boxed Boolean, so unlike password it can be null; unboxing a null value throws.
     */
    public Boolean freeze;
    //冻结解除时间
    public long freezeUntil;
}
