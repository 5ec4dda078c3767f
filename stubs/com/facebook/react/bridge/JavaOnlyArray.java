// Stand-in for the React Native host (see README, "Stand-ins"): an array held in Java alone (no native bridge).
package com.facebook.react.bridge;

import java.util.Arrays;
import java.util.List;

public class JavaOnlyArray implements ReadableArray {
  private final List<Object> values;

  private JavaOnlyArray(List<Object> values) {
    this.values = values;
  }

  public static JavaOnlyArray of(Object... values) {
    return new JavaOnlyArray(Arrays.asList(values));
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public int getInt(int index) {
    return ((Number) values.get(index)).intValue();
  }

  @Override
  public double getDouble(int index) {
    return ((Number) values.get(index)).doubleValue();
  }

  @Override
  public boolean getBoolean(int index) {
    return (Boolean) values.get(index);
  }
}
