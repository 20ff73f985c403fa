// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served; no Alipay app or server
// here): a billing stand-in. payV2 answers "6001" (the user cancelled, nothing paid) unless a test
// has set the next outcome with setNextResult; that setting is used once and then cleared.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String RESULT_CANCELLED = "6001";

    private static volatile String nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the resultStatus the next payV2 call answers (e.g. "9000" paid, "4000" failed). */
    public static void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    /**
     * Pays the order described by orderInfo. Answers a map with resultStatus, result and memo, as
     * Alipay does.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResult != null ? nextResult : RESULT_CANCELLED;
            nextResult = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", RESULT_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }
}
