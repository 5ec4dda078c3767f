// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a layer of icons and labels.
package org.maplibre.android.style.layers;

public class SymbolLayer extends Layer {
  public SymbolLayer(String id, String sourceId) {
    super(id, sourceId);
  }
}
