/*
 * Treats plain Java objects as JSON values: Boolean, Double, String and HashMap, with two marker
 * objects that tell an explicit null apart from a missing key. The to* methods are bare casts, and
 * the is* checks use instanceof, so null fails every check.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for JSON-like values held as Boolean, Double, String and HashMap, with marker
 * objects for null and absent values.
 */
public class JsonValues {
  public static Object nullValue;
  public static Object absent;

  public static String toStringValue(Object o) {
    return (String) o;
  }

  public static boolean toBoolean(Object o) {
    // Unboxing throws NullPointerException on null and ClassCastException on a non-Boolean.
    return (boolean) o;
  }

  public static Map<String, Object> toMap(Object o) {
    return (HashMap<String, Object>) o;
  }

  public static double toDouble(Object o) {
    return (double) o;
  }

  public static boolean isMap(Object o) {
    // Only HashMap counts; other Map implementations return false.
    return (o instanceof HashMap);
  }

  public static boolean isString(Object o) {
    return (o instanceof String);
  }

  public static boolean isDouble(Object o) {
    return (o instanceof Double);
  }

  public static boolean isBoolean(Object o) {
    return (o instanceof Boolean);
  }

  public static boolean isAbsent(Object o) {
    return (o instanceof AbsentMarker);
  }

  /**
   * Any NullMarker instance matches, not just the shared nullValue.
   */
  public static boolean isNull(Object o) {
    return (o instanceof NullMarker);
  }

  public static Object fromDouble(double d) {
    return d;
  }

  public static Object fromBoolean(boolean b) {
    return b;
  }

  public static Object fromString(String str) {
    return str;
  }

  public static Object newMap() {
    return new HashMap<String, Object>();
  }

  public static void put2(Object map, String key, Object value) {
    ((HashMap) map).put(key, value);
  }

  /**
   * Handles three cases: a key holding a value returns that value, a key holding Java null returns
   * the null marker, and a missing key returns the absent marker.
   */
  public static Object getOrAbsent(Object map, String key) {
    if (((HashMap) map).containsKey(key)) {
      Object val = ((HashMap) map).get(key);
      if (val == null) {
        return getNullValue();
      } else {
        return val;
      }
    } else {
      return getAbsent();
    }
  }

  public static Object getNullValue() {
    return nullValue;
  }

  public static Object getAbsent() {
    return absent;
  }

  static {
    nullValue = new NullMarker();
    absent = new AbsentMarker();
  }

  public static class NullMarker {}

  public static class AbsentMarker {}
}
