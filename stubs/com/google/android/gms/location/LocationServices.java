// Stand-in for the fused location provider of Google Play services (see README, "Stand-ins"): hands out the location client.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
  private LocationServices() {}

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }
}
