// Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask: billing. Every payment answers unpaid (resultStatus
// 6001, the user cancelled) unless a test's own call sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    // For tests only: the resultStatus the next payments answer ("9000" = paid); null restores unpaid.
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testResultStatus != null ? testResultStatus : "6001";
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", status.equals("6001") ? "user cancelled" : "");
        return result;
    }
}
