/*
 * Two null-safe emptiness checks: null or zero-length text, and a null or empty collection, both
 * return true.
 */
package utils;

import java.util.Collection;

/**
 * 判空工具: null 和空都算空
 */
public class CollectionUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
