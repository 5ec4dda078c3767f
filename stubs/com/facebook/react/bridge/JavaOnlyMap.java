// Stand-in for the React Native host (see README, "Stand-ins"): a map held in Java alone (no native bridge).
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  /** Keys and values in turn, as JavaScript would pass them. */
  public static JavaOnlyMap of(Object... keysAndValues) {
    JavaOnlyMap map = new JavaOnlyMap();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.values.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  @Override
  public Iterator<Map.Entry<String, Object>> getEntryIterator() {
    return values.entrySet().iterator();
  }

  @Override
  public double getDouble(String name) {
    return ((Number) values.get(name)).doubleValue();
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) values.get(name);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    values.put(key, value);
  }

  @Override
  public String toString() {
    return values.toString();
  }
}
