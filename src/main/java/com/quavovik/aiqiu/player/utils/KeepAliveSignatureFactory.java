/*
 * Supplies the AVOS/LeanCloud messaging SDK with signatures that were obtained elsewhere and
 * passed in at construction. The plain createSignature request gets the first
 * signature/timestamp/nonce triple, and conversation requests get the second. Blacklist and group
 * requests get null. The request arguments are never read, so every call returns the same values
 * until a new factory is built.
 */
package com.quavovik.aiqiu.player.utils;

import com.avos.avoscloud.Signature;
import com.avos.avoscloud.SignatureFactory;

import java.util.List;

public class KeepAliveSignatureFactory implements SignatureFactory {

    private String signatureStr;
    private String timestampStr;
    private String nonceStr;

    private String signatureStr2;
    private String timestampStr2;
    private String nonceStr2;

    public KeepAliveSignatureFactory(String sign, String timeStamp, String nonce, String signatureStr2, String timestampStr2, String nonceStr2) {
        this.signatureStr = sign;
        this.timestampStr = timeStamp;
        this.nonceStr = nonce;

        this.signatureStr2 = signatureStr2;
        this.timestampStr2 = timestampStr2;
        this.nonceStr2 = nonceStr2;
    }

    @Override
    public String toString() {
        return "KeepAliveSignatureFactory{" +
                "signatureStr='" + signatureStr + '\'' +
                ", timestampStr='" + timestampStr + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", signatureStr2='" + signatureStr2 + '\'' +
                ", timestampStr2='" + timestampStr2 + '\'' +
                ", nonceStr2='" + nonceStr2 + '\'' +
                '}';
    }

    @Override
    public Signature createSignature(String s, List<String> list) throws SignatureException {
        Signature signature = new Signature();
        signature.setSignature(signatureStr);
        // Long.parseLong throws an unchecked NumberFormatException if the timestamp string is null
        // or not decimal. That exception is not a SignatureException, so it escapes this method.
        signature.setTimestamp(Long.parseLong(timestampStr));
        signature.setNonce(nonceStr);
        return signature;
    }

    @Override
    public Signature createConversationSignature(String s, String s1, List<String> list, String action) throws SignatureException {
        Signature signature = new Signature();
        // Uses the second triple; the conversation id, member list and action arguments have no
        // effect on it.
        signature.setSignature(signatureStr2);
        signature.setTimestamp(Long.parseLong(timestampStr2));
        signature.setNonce(nonceStr2);
        return signature;
    }

    @Override
    public Signature createBlacklistSignature(String s, String s1, List<String> list, String action) throws SignatureException {
        return null;
    }

    @Override
    public Signature createGroupSignature(String s, String s1, List<String> list, String action) throws SignatureException {
        return null;
    }
}
