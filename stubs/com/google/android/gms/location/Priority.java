// Stand-in for the fused location provider of Google Play services (see README, "Stand-ins"): how accurate a fix is asked to be.
package com.google.android.gms.location;

public final class Priority {
  public static final int PRIORITY_HIGH_ACCURACY = 100;
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

  private Priority() {}
}
