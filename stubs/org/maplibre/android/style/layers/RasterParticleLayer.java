// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a layer of particles moved by a raster field.
package org.maplibre.android.style.layers;

public class RasterParticleLayer extends Layer {
  public RasterParticleLayer(String id, String sourceId) {
    super(id, sourceId);
  }

  public PropertyValue<Float> getRasterParticleOpacity() {
    return property("raster-particle-opacity", 1f);
  }
}
