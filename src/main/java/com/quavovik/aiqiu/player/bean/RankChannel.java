/*
 * One ranking row, with rank, score and trend all kept as strings.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class RankChannel implements Serializable {
    public String avatarUrl;
    public String name;
    public String ranking;
    public String score;
    public String trend;
}
