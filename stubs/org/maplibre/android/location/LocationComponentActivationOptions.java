// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): what the user location display is started with.
package org.maplibre.android.location;

import android.content.Context;
import org.maplibre.android.location.engine.LocationEngineRequest;
import org.maplibre.android.maps.Style;

public final class LocationComponentActivationOptions {
  public final Context context;
  public final Style style;
  public final boolean useDefaultLocationEngine;
  public final LocationEngineRequest locationEngineRequest;

  LocationComponentActivationOptions(Builder builder) {
    context = builder.context;
    style = builder.style;
    useDefaultLocationEngine = builder.useDefaultLocationEngine;
    locationEngineRequest = builder.locationEngineRequest;
  }

  public static Builder builder(Context context, Style style) {
    return new Builder(context, style);
  }

  public static final class Builder {
    private final Context context;
    private final Style style;
    private boolean useDefaultLocationEngine;
    private LocationEngineRequest locationEngineRequest;

    Builder(Context context, Style style) {
      this.context = context;
      this.style = style;
    }

    public Builder useDefaultLocationEngine(boolean useDefaultLocationEngine) {
      this.useDefaultLocationEngine = useDefaultLocationEngine;
      return this;
    }

    public Builder locationEngineRequest(LocationEngineRequest locationEngineRequest) {
      this.locationEngineRequest = locationEngineRequest;
      return this;
    }

    public LocationComponentActivationOptions build() {
      return new LocationComponentActivationOptions(this);
    }
  }
}
