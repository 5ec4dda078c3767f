// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): the user location display of a map.
package org.maplibre.android.location;

public final class LocationComponent {
  private LocationComponentActivationOptions options;
  private boolean enabled;

  public void activateLocationComponent(LocationComponentActivationOptions options) {
    this.options = options;
  }

  public boolean isLocationComponentActivated() {
    return options != null;
  }

  public boolean isLocationComponentEnabled() {
    return enabled;
  }

  public void setLocationComponentEnabled(boolean enabled) {
    if (enabled && options == null) {
      throw new IllegalStateException("The location component is not activated");
    }
    this.enabled = enabled;
  }
}
