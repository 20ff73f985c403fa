/*
 * Copies the resultStatus and result entries out of a payment call's raw Map; an absent key leaves
 * its field null and the result text is not parsed further.
 */
package melon.android.utils.payutils;

import java.util.Map;

/**
 * 支付宝支付结果, 由 PayTask.payV2 返回的 Map 解析
 * resultStatus 为 9000 表示支付成功
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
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
