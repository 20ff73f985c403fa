package utils;

import java.util.Map;

public class MapUtils
{
  /** return true if the given map is null or empty */
  public static boolean isNullOrEmpty(Map<?, ?> map) {
    // The null check comes first, so isEmpty is never called on null.
    return map == null || map.isEmpty();
  }

}
