/*
 * Parses the raw Map from an authorization call into status, result code and auth code.
 * resultStatus is read directly; the result string is split on ampersands, each piece is matched
 * by its prefix, and getValue strips the prefix and optionally one pair of surrounding quotes.
 */
package melon.android.utils.payutils;

import java.util.Map;

/**
 * 支付宝授权结果, 由 AuthTask.authV2 返回的 Map 解析
 * resultStatus 为 9000 且 result_code 为 200 表示授权成功
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 取出的值是否去掉两边的引号 ""
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        // result 形如 success="true"&auth_code="xxx"&result_code="200"
        for (String value : rawResult.get("result").split("&")) {
            // Pieces with other prefixes, such as success=, are ignored; a repeated key keeps the
            // last piece, and a missing key leaves its field null.
            if (value.startsWith("auth_code=")) {
                authCode = getValue("auth_code=", value, removeBrackets);
            } else if (value.startsWith("result_code=")) {
                resultCode = getValue("result_code=", value, removeBrackets);
            }
        }
    }

    /**
     * Example: header auth_code= with data auth_code="abc" gives "abc" as-is, or abc when
     * removeBrackets is true; a lone quote stays because the length must be at least 2.
     */
    private String getValue(String header, String data, boolean removeBrackets) {
        String value = data.substring(header.length());
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
