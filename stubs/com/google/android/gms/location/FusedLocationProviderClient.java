// Stand-in for the fused location provider of Google Play services (see README, "Stand-ins"): it hands the work on to Android's
// LocationManager: the newest last known fix of the enabled providers, or one current fix.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.CancellationSignal;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
  private final Context context;
  private final LocationManager locationManager;

  FusedLocationProviderClient(Context context) {
    this.context = context;
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public Task<Location> getLastLocation() {
    Location newest = null;
    for (String provider : locationManager.getProviders(true)) {
      Location location = locationManager.getLastKnownLocation(provider);
      if (location != null && (newest == null || location.getTime() > newest.getTime())) {
        newest = location;
      }
    }
    return Tasks.forResult(newest);
  }

  public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
    TaskCompletionSource<Location> source = new TaskCompletionSource<>();
    List<String> providers = new ArrayList<>(locationManager.getProviders(true));
    providers.remove(LocationManager.PASSIVE_PROVIDER);
    if (providers.isEmpty()) {
      source.setResult(null);
      return source.getTask();
    }
    // Only PRIORITY_HIGH_ACCURACY changes the choice here, and only to GPS when it is enabled;
    // every other priority takes the first enabled provider, whereas Google's fused provider
    // blends its sources instead of picking one.
    String provider = priority == Priority.PRIORITY_HIGH_ACCURACY
        && providers.contains(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : providers.get(0);
    CancellationSignal signal = new CancellationSignal();
    if (cancellationToken != null) {
      cancellationToken.onCanceledRequested(signal::cancel);
    }
    locationManager.getCurrentLocation(provider, signal, context.getMainExecutor(), source::trySetResult);
    return source.getTask();
  }
}
