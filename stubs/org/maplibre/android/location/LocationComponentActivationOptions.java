// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): what the user location display is started with.
package org.maplibre.android.location;

import android.content.Context;
import org.maplibre.android.location.engine.LocationEngineRequest;
import org.maplibre.android.maps.Style;

public final class LocationComponentActivationOptions {
  public static Builder builder(Context context, Style style) {
    return new Builder();
  }

  public static final class Builder {
    public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
      return this;
    }

    public Builder locationEngineRequest(LocationEngineRequest locationEngineRequest) {
      return this;
    }

    public LocationComponentActivationOptions build() {
      return new LocationComponentActivationOptions();
    }
  }
}
