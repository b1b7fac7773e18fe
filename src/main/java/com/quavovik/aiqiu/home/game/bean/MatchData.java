/*
 * Groups matches under one time heading; data starts as an empty list, so it is non-null until
 * reassigned.
 */
package com.quavovik.aiqiu.home.game.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchData implements Serializable {
    public String time;
    public String timeActual;
    public List<GameTabResponse.GameChannel> data = new ArrayList<>();

    @Override
    public String toString() {
        return "MatchData{" +
                "time='" + time + '\'' +
                ", timeActual='" + timeActual + '\'' +
                ", data=" + data +
                '}';
    }
}
