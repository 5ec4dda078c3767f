// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a latitude and longitude pair.
package org.maplibre.android.geometry;

public class LatLng {
  private final double latitude;
  private final double longitude;

  public LatLng(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }
}
