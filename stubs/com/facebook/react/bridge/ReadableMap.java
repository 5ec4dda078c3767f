// Stand-in for the React Native host (see README, "Stand-ins"): a map that JavaScript passed in.
package com.facebook.react.bridge;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean isNull(String name);

  Object get(String name);

  double getDouble(String name);

  ReadableArray getArray(String name);
}
