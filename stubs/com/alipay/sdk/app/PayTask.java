// Stand-in for the Alipay SDK's PayTask (billing is not served): every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo; the real one opens Alipay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("memo", "9000".equals(sResultStatus) ? "" : "未支付");
        return result;
    }

    // Only for tests: sets the resultStatus later payV2 calls answer. The app must never call this.
    public static void setResultStatusForTest(String resultStatus) {
        sResultStatus = resultStatus;
    }
}
