// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): the map's ornaments and gestures.
package org.maplibre.android.maps;

public final class UiSettings {
  private boolean logoEnabled = true;
  private boolean attributionEnabled = true;
  private boolean tiltGesturesEnabled = true;
  private boolean rotateGesturesEnabled = true;

  public boolean isLogoEnabled() {
    return logoEnabled;
  }

  /**
   * Only the flag is stored here; MapLibre also shows or hides the logo view.
   */
  public void setLogoEnabled(boolean enabled) {
    logoEnabled = enabled;
  }

  public boolean isAttributionEnabled() {
    return attributionEnabled;
  }

  public void setAttributionEnabled(boolean enabled) {
    attributionEnabled = enabled;
  }

  public boolean isTiltGesturesEnabled() {
    return tiltGesturesEnabled;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    tiltGesturesEnabled = enabled;
  }

  public boolean isRotateGesturesEnabled() {
    return rotateGesturesEnabled;
  }

  public void setRotateGesturesEnabled(boolean enabled) {
    rotateGesturesEnabled = enabled;
  }
}
