// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): told when a map can be used.
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
  void onMapReady(MapLibreMap map);
}
