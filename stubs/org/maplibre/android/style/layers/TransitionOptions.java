// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): how long a property change fades.
package org.maplibre.android.style.layers;

public final class TransitionOptions {
  public TransitionOptions(long duration, long delay) {}
}
