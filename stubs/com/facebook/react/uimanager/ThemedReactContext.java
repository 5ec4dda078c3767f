// Stand-in for the React Native host (see README, "Stand-ins"): the context that views are created in; it shares the application
// context's JavaScript modules and current activity.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
  private final ReactApplicationContext reactApplicationContext;

  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
    super(base);
    this.reactApplicationContext = reactApplicationContext;
  }

  @Override
  public <T> T getJSModule(Class<T> moduleInterface) {
    return reactApplicationContext.getJSModule(moduleInterface);
  }

  @Override
  public Activity getCurrentActivity() {
    return reactApplicationContext.getCurrentActivity();
  }
}
