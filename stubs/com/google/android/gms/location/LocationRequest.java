// Stand-in for the fused location provider of Google Play services (see README, "Stand-ins"): what location updates are asked for.
package com.google.android.gms.location;

public final class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

  private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
  /**
   * Starts at 0 here, whereas create() in Play services starts a request with an interval of one
   * hour.
   */
  private long interval;
  private long maxWaitTime;
  private float smallestDisplacement;

  private LocationRequest() {}

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public long getInterval() {
    return interval;
  }

  public void setInterval(long interval) {
    this.interval = interval;
  }

  public long getMaxWaitTime() {
    return maxWaitTime;
  }

  public void setMaxWaitTime(long maxWaitTime) {
    this.maxWaitTime = maxWaitTime;
  }

  public float getSmallestDisplacement() {
    return smallestDisplacement;
  }

  public void setSmallestDisplacement(float smallestDisplacement) {
    this.smallestDisplacement = smallestDisplacement;
  }
}
