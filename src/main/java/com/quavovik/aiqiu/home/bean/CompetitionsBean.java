/*
 * Serializable holder pairing a match id string with a match name string.
 */
package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

public class CompetitionsBean implements Serializable  {
    public String matchId;
    public String matchName;
}
