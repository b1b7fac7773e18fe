/*
 * Serializable gift ID, name and number, with the number held as a string; toString quotes all
 * three.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class GiftChannelNumber implements Serializable {

    public String id;
    public String name;
    public String number;

    @Override
    public String toString() {
        return "GiftChannelNumber{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
