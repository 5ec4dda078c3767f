// Stand-in for the React Native host (see README, "Stand-ins"): the application-wide context.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context);
  }
}
