// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served; no Alipay app or server
// here): a billing stand-in. payV2 answers "6001" (the user cancelled, nothing paid) unless a test
// has set the next outcome with setNextResult; that setting is used once and then cleared.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payV2 call answers (e.g. "9000" paid, "4000" failed). */
    public static void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    /** Pays the order described by orderInfo. Answers a map with resultStatus and result, as Alipay does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Unlike Alipay's SDK, which runs a real payment, this answers the status a test preset,
        // or "6001", without paying anything.
        String status = nextResult != null ? nextResult : "6001";
        nextResult = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        return result;
    }
}
