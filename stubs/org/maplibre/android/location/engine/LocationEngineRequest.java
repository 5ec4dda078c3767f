// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): how often the user location is asked for.
package org.maplibre.android.location.engine;

public final class LocationEngineRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 0;

  public static final class Builder {
    public Builder(long interval) {}

    public Builder setFastestInterval(long fastestInterval) {
      return this;
    }

    public Builder setPriority(int priority) {
      return this;
    }

    public LocationEngineRequest build() {
      return new LocationEngineRequest();
    }
  }
}
