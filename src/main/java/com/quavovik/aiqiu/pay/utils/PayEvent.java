/*
 * Carries a single payment type string, fixed at construction and readable only through its
 * getter.
 */
package com.quavovik.aiqiu.pay.utils;

public class PayEvent  {

    private String payType;

    public PayEvent(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }
}
