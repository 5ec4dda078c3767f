// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): how often the user location is asked for.
package org.maplibre.android.location.engine;

public final class LocationEngineRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 0;

  private final long interval;
  private final long fastestInterval;
  private final int priority;

  LocationEngineRequest(long interval, long fastestInterval, int priority) {
    this.interval = interval;
    this.fastestInterval = fastestInterval;
    this.priority = priority;
  }

  public long getInterval() {
    return interval;
  }

  public long getFastestInterval() {
    return fastestInterval;
  }

  public int getPriority() {
    return priority;
  }

  public static final class Builder {
    private final long interval;
    private long fastestInterval;
    private int priority;

    public Builder(long interval) {
      this.interval = interval;
    }

    public Builder setFastestInterval(long fastestInterval) {
      this.fastestInterval = fastestInterval;
      return this;
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public LocationEngineRequest build() {
      return new LocationEngineRequest(interval, fastestInterval, priority);
    }
  }
}
