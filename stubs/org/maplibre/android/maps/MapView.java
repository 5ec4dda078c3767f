// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a view that holds one map and
// calls its listeners on the main looper as the renderer would; it draws nothing.
package org.maplibre.android.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final List<OnDidFinishRenderingFrameListener> frameListeners = new ArrayList<>();
  private final MapLibreMap map = new MapLibreMap(this);
  private boolean ready;

  public MapView(Context context) {
    super(context);
  }

  /** Until the map is ready the callbacks wait for it, in order; after that they are called at once. */
  public void getMapAsync(OnMapReadyCallback callback) {
    if (ready) {
      callback.onMapReady(map);
      return;
    }
    mainHandler.post(() -> {
      ready = true;
      callback.onMapReady(map);
    });
  }

  public void addOnDidFinishRenderingFrameListener(OnDidFinishRenderingFrameListener listener) {
    frameListeners.add(listener);
  }

  void post(Runnable runnable, long delayMillis) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  void renderedFrame(boolean fullyRendered) {
    for (OnDidFinishRenderingFrameListener listener : new ArrayList<>(frameListeners)) {
      listener.onDidFinishRenderingFrame(fullyRendered, 0.0, 0.0);
    }
  }

  public void onStart() {}

  public void onResume() {}

  public void onPause() {}

  public void onStop() {}

  public void onLowMemory() {}

  public void onDestroy() {
    mainHandler.removeCallbacksAndMessages(null);
  }

  public void onSaveInstanceState(Bundle outState) {}

  public interface OnDidFinishRenderingFrameListener {
    void onDidFinishRenderingFrame(boolean fully, double frameEncodingTime, double frameRenderingTime);
  }
}
