/*
 * Holds the resultStatus and result strings read from a raw result map; both stay null when the
 * map is null or lacks that key.
 */
package com.quavovik.aiqiu.pay.utils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus("9000" 成功)、result
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
