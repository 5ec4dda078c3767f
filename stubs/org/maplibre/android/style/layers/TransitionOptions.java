// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): how long a property change fades.
package org.maplibre.android.style.layers;

public final class TransitionOptions {
  private final long duration;
  private final long delay;

  public TransitionOptions(long duration, long delay) {
    this.duration = duration;
    this.delay = delay;
  }

  public long getDuration() {
    return duration;
  }

  public long getDelay() {
    return delay;
  }
}
