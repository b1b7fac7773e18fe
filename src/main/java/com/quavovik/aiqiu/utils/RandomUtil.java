/*
 * Builds strings of random decimal digits.
 */
package com.quavovik.aiqiu.utils;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** length 位随机数字串 */
    public static String getNum(int length) {
        StringBuilder sb = new StringBuilder();
        // Each position is 0 to 9, so leading zeros can occur. A length of 0 or less gives an
        // empty string.
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
