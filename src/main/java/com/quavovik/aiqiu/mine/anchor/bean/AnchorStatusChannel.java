/*
 * Holds an anchor application's status, current stage and failure reason as plain strings.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class AnchorStatusChannel implements Serializable {

    //状态
    public String channelApplyStatus;
    //阶段
    public String step;
    //原因
    public String failReason;
}
