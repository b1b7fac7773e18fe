/*
 * Maps a user level number to the matching level icon resource.
 */
package com.quavovik.aiqiu.utils;

import com.quavovik.aiqiu.R;

public class Utils {

    public static int convertUserLevelToResId(int level) {
        int levelResId;
        // Levels 2 to 14 each map to their own icon; level 1 and any other value, such as 0, a
        // negative number or 15, fall through to the level_1 icon.
        switch (level) {
            case 2 :
                levelResId = R.mipmap.level_2;
                break;
            case 3 :
                levelResId = R.mipmap.level_3;
                break;
            case 4 :
                levelResId = R.mipmap.level_4;
                break;
            case 5 :
                levelResId = R.mipmap.level_5;
                break;
            case 6 :
                levelResId = R.mipmap.level_6;
                break;
            case 7 :
                levelResId = R.mipmap.level_7;
                break;
            case 8 :
                levelResId = R.mipmap.level_8;
                break;
            case 9 :
                levelResId = R.mipmap.level_9;
                break;
            case 10 :
                levelResId = R.mipmap.level_10;
                break;
            case 11 :
                levelResId = R.mipmap.level_11;
                break;
            case 12 :
                levelResId = R.mipmap.level_12;
                break;
            case 13 :
                levelResId = R.mipmap.level_13;
                break;
            case 14 :
                levelResId = R.mipmap.level_14;
                break;
            // Case 1 shares the default branch, so unknown levels get the same icon as level 1
            // instead of failing.
            case 1 :
            default:
                levelResId = R.mipmap.level_1;
                break;
        }
        return levelResId;
    }
}
