/*
 * Carries the common status fields of a protocol response as public, mutable, serializable fields,
 * plus a readable text form.
 */
package com.quavovik.aiqiu.base;

import java.io.Serializable;

/**
 * Description: 协议数据基类
 *
 */
public class BaseResponse implements Serializable {

    public int code;
    public String msg;
    public int httpStatus;
    public long timestamp;

    public int ret;
    /** 提示信息 */
    public String desc;

    @Override
    public String toString() {
        // Only code, msg, httpStatus and timestamp are printed here; ret and desc are left out of
        // the text.
        return "BaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", httpStatus=" + httpStatus +
                ", timestamp=" + timestamp +
                '}';
    }
}
