// Stand-in for the React Native host (see README, "Stand-ins"): a map that JavaScript passed in.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
  Iterator<Map.Entry<String, Object>> getEntryIterator();

  double getDouble(String name);

  ReadableArray getArray(String name);
}
