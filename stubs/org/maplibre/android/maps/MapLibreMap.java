// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): keeps the camera, the style and
// the listeners of one map, loads a style after the current frame and calls back as the renderer would.
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.List;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;
import org.maplibre.android.location.LocationComponent;

public final class MapLibreMap {
  private final MapView mapView;
  private final UiSettings uiSettings = new UiSettings();
  private final LocationComponent locationComponent = new LocationComponent();
  private final List<OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
  private final List<Style.OnStyleLoaded> styleWaiters = new ArrayList<>();
  private CameraPosition cameraPosition = new CameraPosition.Builder().zoom(0).build();
  private Style style;
  private Style.Builder loadingStyle;

  MapLibreMap(MapView mapView) {
    this.mapView = mapView;
  }

  public UiSettings getUiSettings() {
    return uiSettings;
  }

  public LocationComponent getLocationComponent() {
    return locationComponent;
  }

  public void addOnCameraIdleListener(OnCameraIdleListener listener) {
    cameraIdleListeners.add(listener);
  }

  public CameraPosition getCameraPosition() {
    return cameraPosition;
  }

  public void setCameraPosition(CameraPosition cameraPosition) {
    this.cameraPosition = cameraPosition;
    mapView.post(this::cameraIdle, 0);
  }

  public void animateCamera(CameraUpdate update, int durationMs) {
    // Unlike MapLibre, which moves the camera step by step over the duration, this keeps the old
    // position until the duration passes and then jumps straight to the target.
    mapView.post(() -> {
      cameraPosition = update.getCameraPosition();
      cameraIdle();
    }, durationMs);
  }

  private void cameraIdle() {
    for (OnCameraIdleListener listener : new ArrayList<>(cameraIdleListeners)) {
      listener.onCameraIdle();
    }
  }

  public void setStyle(Style.Builder builder) {
    setStyle(builder, null);
  }

  public void setStyle(Style.Builder builder, Style.OnStyleLoaded onLoaded) {
    loadingStyle = builder;
    mapView.renderedFrame(false);
    mapView.post(() -> {
      if (loadingStyle != builder) {
        return;
      }
      loadingStyle = null;
      style = builder.build();
      if (onLoaded != null) {
        onLoaded.onStyleLoaded(style);
      }
      List<Style.OnStyleLoaded> waiting = new ArrayList<>(styleWaiters);
      styleWaiters.clear();
      for (Style.OnStyleLoaded waiter : waiting) {
        waiter.onStyleLoaded(style);
      }
      mapView.renderedFrame(true);
    }, 0);
  }

  /** Calls back at once with the loaded style, or once the style being set has loaded. */
  public void getStyle(Style.OnStyleLoaded onLoaded) {
    if (loadingStyle == null && style != null) {
      onLoaded.onStyleLoaded(style);
    } else {
      styleWaiters.add(onLoaded);
    }
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }
}
