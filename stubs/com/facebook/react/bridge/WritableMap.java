// Stand-in for the React Native host (see README, "Stand-ins"): a map that native code sends to JavaScript.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  void putBoolean(String key, boolean value);

  void putDouble(String key, double value);
}
