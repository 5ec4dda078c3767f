// Stand-in for the React Native host (see README, "Stand-ins"): the context of a running app, with the JavaScript modules that the
// host registered and the activity it last resumed.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
  private final Map<Class<?>, Object> jsModules = new HashMap<>();
  private Activity currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public <T> T getJSModule(Class<T> moduleInterface) {
    return moduleInterface.cast(jsModules.get(moduleInterface));
  }

  /** The host's part: the JavaScript side of a module, which receives what native code sends. */
  public <T> void registerJSModule(Class<T> moduleInterface, T module) {
    jsModules.put(moduleInterface, module);
  }

  public Activity getCurrentActivity() {
    return currentActivity;
  }

  /** The host's part: called when an activity of the app comes to the front. */
  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }
}
