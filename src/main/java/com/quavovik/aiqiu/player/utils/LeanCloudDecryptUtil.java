package com.quavovik.aiqiu.player.utils;

import android.util.Base64;

import com.quavovik.aiqiu.player.bean.ChannelPlayUrlBean;
import com.quavovik.aiqiu.utils.SecretUtils;

import java.io.UnsupportedEncodingException;

public class LeanCloudDecryptUtil {

    /** 各清晰度播放地址逐个解密(与 SecretUtils.decrypt 相同) */
    public static ChannelPlayUrlBean getPlayerUrl2(ChannelPlayUrlBean urls) {
        ChannelPlayUrlBean bean = new ChannelPlayUrlBean();
        // A null input gives back a new, empty bean whose three address fields are left unset.
        if (urls != null) {
            bean.origin = SecretUtils.decrypt(urls.origin);
            bean.medium = SecretUtils.decrypt(urls.medium);
            bean.low = SecretUtils.decrypt(urls.low);
        }
        return bean;
    }

    public static String decryptPlayInfo(String originalBase64) {
        byte[] data = Base64.decode(originalBase64.getBytes(), Base64.NO_WRAP);
        byte[] decrypt = decrypt(data);
        String url = "";
        try {
            url = new String(decrypt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 were unavailable the stack trace is printed and an empty string is returned.
        return url;
    }

    /**
     * Frame layout: four marker bytes, then four key bytes (two XOR keys, a gap length, a trailing
     * length), then the gap, a 4-byte masked length, and the payload. If the marker or the length
     * check fails, the input array itself is returned unchanged.
     */
    public static byte[] decrypt(byte[] encryptStream) {
        //数据大于12，并且头部的签名对的上才开始解析
        if (encryptStream.length > 12 && encryptStream[0] == (byte) 0xFF && encryptStream[1] == (byte) 0xFF
                && encryptStream[2] == (byte) 0xFF && encryptStream[3] == (byte) 0xFE) {
            byte keyByte0 = encryptStream[4];
            byte keyByte1 = encryptStream[5];
            byte keyByte2 = encryptStream[6];
            byte keyByte3 = encryptStream[7];

            // The masked length field starts keyByte2 bytes after the 8-byte header, so keyByte2
            // bytes are skipped.
            int startPos = keyByte2;
            int size = ((encryptStream[startPos + 8] & 255) ^ keyByte0) << 24
                    | ((encryptStream[startPos + 9] & 255) ^ keyByte1) << 16
                    | ((encryptStream[startPos + 10] & 255) ^ keyByte0) << 8
                    | ((encryptStream[startPos + 11] & 255) ^ keyByte1);
            // Example: a 30-byte frame with startPos 2 and keyByte3 4 must declare size 30-12-2-4
            // = 12; any other value means the data is treated as plain.
            if (size == encryptStream.length - 12 - startPos - keyByte3) {
                byte[] sourceStream = new byte[size];
                int startPointer = startPos + 12;
                for (int i = size - 1; i >= 0; i--) {
                    // Even payload positions are unmasked with keyByte0 and odd ones with
                    // keyByte1. Each index is independent, so the backward loop order does not
                    // affect the result.
                    sourceStream[i] = (byte) (encryptStream[startPointer + i] ^ ((i & 1) == 0 ? keyByte0 : keyByte1));
                }
                return sourceStream;
            }
        }
        return encryptStream;
    }
}
