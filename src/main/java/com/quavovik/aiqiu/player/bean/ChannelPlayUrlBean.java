/*
 * Holds three stream address strings, labelled origin, medium and low.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 拉流地址
 */

public class ChannelPlayUrlBean implements Serializable {
    public String origin;
    public String medium;
    public String low;
}
