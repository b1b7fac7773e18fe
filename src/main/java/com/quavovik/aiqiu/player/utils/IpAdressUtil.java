/*
 * Turns a list of decimal number strings into one compact string. Each number is written in base
 * 57 over a shuffled 57-character alphabet, and the pieces are concatenated with no separator.
 */
package com.quavovik.aiqiu.player.utils;

public class IpAdressUtil {

    private final static String alternate="W";

    private static char[] ARRAY_ALL = {
            'X', 'Q', 'J', 'r', 'K', 'f', 'e', 'U', 'b', 'Z',
            'd', '1', 't', '5', 'V', 'a', 'p', 'N', 'z', 'v',
            'E', '9', 'T', 'y', 'l', 'F', 'h', 'R', 'M', 'w',
            'A', 'B', 'G', 'q', 'x', 'u', 'm', '8', '4', 'P',
            'C', '7', '6', '2', 'H', '0', 'j', 's', 'k', 'c',
            '3', 'Y', 'g', 'n', 'S', 'D', 'L' };
    /**
     * Collects digits least-significant first and then reverses them. For example, 60 gives
     * 60%57=3 → 'r', then 1 → 'Q', and reversing gives "Qr". A result shorter than two characters
     * gets a leading "W", so 5 becomes "Wf". Zero or a negative number skips the loop and yields
     * just "W".
     */
    private static String getIpString(Integer num) {
        int cale=57;//字符数组长度
        StringBuilder  sb=new StringBuilder ();
        while(num>0){
            sb.append(ARRAY_ALL[num%cale]);
            num = num / cale;
        }
        String result=sb.reverse().toString();
        if(result.length()<2){
            result=alternate+result;
        }
        return result;
    }


    /**
     * 转换ip
     */
    public static String getAllIpAddress(String[] list) {
        StringBuilder sb=new StringBuilder();
        for (int i=0;i<list.length;i++) {
            // Integer.parseInt throws NumberFormatException for any entry that is not a plain
            // decimal integer, and that aborts the whole conversion.
            sb.append(getIpString(Integer.parseInt(list[i])));
        }
        return sb.toString();
    }
}
