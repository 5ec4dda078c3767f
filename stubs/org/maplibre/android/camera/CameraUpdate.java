// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a camera move to be applied.
package org.maplibre.android.camera;

public final class CameraUpdate {
  private final CameraPosition position;

  CameraUpdate(CameraPosition position) {
    this.position = position;
  }

  public CameraPosition getCameraPosition() {
    return position;
  }
}
