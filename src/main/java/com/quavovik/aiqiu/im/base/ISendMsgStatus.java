package com.quavovik.aiqiu.im.base;

/**
 * 描述: 更新发送消息的状态
 */

public interface ISendMsgStatus {

    /**
     * 更新发送消息的状态
     *
     * @param status -1:发送失败 0:发送成功 1:发送中
     */
    void updateStatus(int status);

}
