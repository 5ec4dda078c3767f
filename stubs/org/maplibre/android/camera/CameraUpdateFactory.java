// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): builds camera moves.
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {}

  public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
    return new CameraUpdate(new CameraPosition(latLng, zoom));
  }
}
