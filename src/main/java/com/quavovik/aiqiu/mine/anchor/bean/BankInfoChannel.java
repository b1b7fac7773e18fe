/*
 * Carries a bank record's holder name, bank code, mobile, ids and type as top-level response
 * fields.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class BankInfoChannel extends BaseResponse {

    public String mobile;
    public String bankCode;
    public String trueName;
    public String id;
    public String type;
    public String uid;
}
