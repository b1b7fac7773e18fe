/*
 * Two string helpers: 3DES encryption to Base64, and decryption of play addresses through
 * LeanCloudDecryptUtil. Both return an empty string instead of throwing.
 */
package com.quavovik.aiqiu.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.quavovik.aiqiu.player.utils.LeanCloudDecryptUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtils {

    /**
     * 3DES(DESede/ECB/PKCS5Padding) 加密，结果 Base64(NO_WRAP)；密钥取前 24 字节，不足补 0
     */
    public static String encrypt3DES(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 24), "DESede"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 解密服务器下发的播放地址(Base64 的加密流，见 LeanCloudDecryptUtil) */
    public static String decrypt(String cipherText) {
        // Null and empty input return early without calling the decryptor.
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            return LeanCloudDecryptUtil.decryptPlayInfo(cipherText);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
