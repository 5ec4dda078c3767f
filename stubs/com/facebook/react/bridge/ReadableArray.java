// Stand-in for the React Native host (see README, "Stand-ins"): an array that JavaScript passed in.
package com.facebook.react.bridge;

public interface ReadableArray {
  int size();

  int getInt(int index);

  double getDouble(int index);

  boolean getBoolean(int index);
}
