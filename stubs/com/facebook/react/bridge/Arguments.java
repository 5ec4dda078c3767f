// Stand-in for the React Native host (see README, "Stand-ins"): makes the maps that native code sends.
package com.facebook.react.bridge;

public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }
}
