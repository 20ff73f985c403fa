/*
 * Collects string parameters in a HashMap, skipping null values, and hands the live map to
 * Retrofit.
 */
package melon.android.utils.network.params;

import java.util.HashMap;
import java.util.Map;

/**
 * POST 表单参数, 交给 @FieldMap
 * 值一律存为字符串; 值为 null 的参数不放进去(Retrofit 遇到 null 值会抛异常)
 */
public class PostRequestParams {
    private final Map<String, String> params = new HashMap<>();

    public PostRequestParams() {
    }

    public PostRequestParams(String key, String value) {
        put(key, value);
    }

    /**
     * A repeated key overwrites the earlier value, but a null value leaves any earlier value in
     * place.
     */
    public void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    /**
     * Returns the internal map itself, not a copy; its entries have no set order.
     */
    public Map<String, String> buildRequestParam() {
        return params;
    }
}
