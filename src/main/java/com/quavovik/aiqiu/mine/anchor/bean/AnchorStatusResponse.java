/*
 * Wraps one AnchorStatusChannel under data in the shared BaseResponse envelope.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class AnchorStatusResponse extends BaseResponse {

    public AnchorStatusChannel data;
}
