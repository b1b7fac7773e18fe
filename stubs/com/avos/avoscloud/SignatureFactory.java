// Stand-in for LeanCloud SDK 4.x com.avos.avoscloud.SignatureFactory: signs IM actions (the in-process router asks for none).
package com.avos.avoscloud;

import java.util.List;

public interface SignatureFactory {

    class SignatureException extends Exception {
    }

    Signature createSignature(String peerId, List<String> watchIds) throws SignatureException;

    Signature createConversationSignature(String conversationId, String clientId, List<String> targetIds, String action) throws SignatureException;

    Signature createBlacklistSignature(String clientId, String conversationId, List<String> memberIds, String action) throws SignatureException;

    Signature createGroupSignature(String groupId, String peerId, List<String> targetPeerIds, String action) throws SignatureException;
}
