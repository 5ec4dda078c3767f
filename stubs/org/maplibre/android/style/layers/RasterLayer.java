// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a raster layer.
package org.maplibre.android.style.layers;

public class RasterLayer extends Layer {
  public RasterLayer(String id, String sourceId) {
    super(id, sourceId);
  }

  public PropertyValue<Float> getRasterOpacity() {
    return property("raster-opacity", 1f);
  }
}
