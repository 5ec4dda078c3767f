// Stand-in for the React Native host (see README, "Stand-ins"): a module that JavaScript calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
