// Stand-in for the React Native host (see README, "Stand-ins"): makes native views and applies props and commands to them as the
// host does: each prop in the order given, by its @ReactProp name (a prop set to null gets the annotation's default),
// each command by the number that getCommandsMap gives it, passed on as a string.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public abstract class ViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public Map<String, Integer> getCommandsMap() {
    return null;
  }

  public void receiveCommand(T root, String commandId, ReadableArray args) {}

  public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
    return null;
  }

  /** The host's part: a new view under its React tag. */
  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }

  /** The host's part: applies the props in the map's order, each through the setter with its name. */
  public void updateProperties(T view, ReadableMap props) {
    Iterator<Map.Entry<String, Object>> entries = props.getEntryIterator();
    while (entries.hasNext()) {
      Map.Entry<String, Object> entry = entries.next();
      for (Method method : getClass().getMethods()) {
        ReactProp prop = method.getAnnotation(ReactProp.class);
        if (prop == null || !prop.name().equals(entry.getKey())) {
          continue;
        }
        try {
          method.invoke(this, view, propValue(method.getParameterTypes()[1], prop, entry.getValue()));
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Error while updating prop " + prop.name(), e);
        }
      }
    }
  }

  private static Object propValue(Class<?> type, ReactProp prop, Object value) {
    boolean unset = value == null;
    if (type == int.class) {
      return unset ? prop.defaultInt() : ((Number) value).intValue();
    } else if (type == float.class) {
      return unset ? prop.defaultFloat() : ((Number) value).floatValue();
    } else if (type == boolean.class) {
      return unset ? prop.defaultBoolean() : value;
    }
    return value;
  }

  /** The host's part: a command sent from JavaScript by its name. */
  public void dispatchCommand(T root, String commandName, ReadableArray args) {
    receiveCommand(root, String.valueOf(getCommandsMap().get(commandName)), args);
  }
}
