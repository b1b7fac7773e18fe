/*
 * Catalogue entry for one gift: type, runway text, ID, name, price tier, image and animation
 * addresses, tips, skip weight and price currency code. The price, weight and currency codes are
 * kept as strings, so callers must parse them before comparing.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class GiftChannel implements Serializable {

    /**
     * 0普通礼物  1：跑道礼物
     */
    public int type;

    public String runwayDesc;
    public String id;
    public String name;
    //礼物金额 余额扣除 1:1元 2：10元 3:100元
    public String price;

    public String imageUrl;
    public String animationUrl;
    public String tips;

    /**
     * 0跳过所有跑道,1跳过当前跑道,2跳过1、2级的跑道,3跳过1级的跑道
     */
    public String weight;

    /**
     * 礼物CODE码1:贝奇币币,2:盖母
     */
    public String giftPriceType;
    /**
     * Prints every field; type and runwayDesc come last, and runwayDesc is not quoted.
     */
    @Override
    public String toString() {
        return "GiftChannel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", animationUrl='" + animationUrl + '\'' +
                ", tips='" + tips + '\'' +
                ", weight='" + weight + '\'' +
                ", giftPriceType='" + giftPriceType + '\'' +
                ", type=" + type +
                ", runwayDesc=" + runwayDesc +
                '}';
    }
}
