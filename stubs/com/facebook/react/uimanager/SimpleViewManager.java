// Stand-in for the React Native host (see README, "Stand-ins"): a view manager without a shadow node.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {}
