// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): it keeps the map state and draws nothing.
package org.maplibre.android;

import android.content.Context;

public final class MapLibre {
  private static MapLibre instance;

  public static synchronized MapLibre getInstance(Context context) {
    if (instance == null) {
      instance = new MapLibre();
    }
    return instance;
  }
}
