/*
 * Computes the MD5 hex signature of chat text.
 */
package com.quavovik.aiqiu.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 聊天消息签名：消息文本的 MD5(小写十六进制)；空消息或无法签名时为 "false"
 */
public class SignUtils {

    public static String signLcText(String text) {
        // Only null yields "false". An empty string still gets the digest of zero bytes.
        if (text == null) {
            return "false";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking stops negative bytes from sign-extending: byte -1 becomes 255 and prints
                // as "ff". The 16 digest bytes therefore give exactly 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "false";
        }
    }
}
