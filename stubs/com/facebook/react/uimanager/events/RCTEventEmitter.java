// Stand-in for the React Native host (see README, "Stand-ins"): the JavaScript module that receives view events.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
  void receiveEvent(int targetTag, String eventName, WritableMap event);
}
