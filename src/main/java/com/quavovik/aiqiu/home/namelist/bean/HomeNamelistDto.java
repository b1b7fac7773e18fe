/*
 * Serializable record for one ranked user row. All fields are public and filled from response
 * data, and level starts at 1 until it is set.
 */
package com.quavovik.aiqiu.home.namelist.bean;

import java.io.Serializable;

public class HomeNamelistDto implements Serializable{
    public String uid;
    public String uname;
    public String introduce;
    public long score;
    public String avatarUrl;
    public int level = 1;
    public boolean isAnchor;
    public String followCount;
    public boolean living;
    public String showTitle;
    public String screenMode;
}
