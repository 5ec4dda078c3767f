// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a source of GeoJSON features.
package org.maplibre.android.style.sources;

import org.maplibre.geojson.FeatureCollection;

public class GeoJsonSource extends Source {
  private final FeatureCollection features;

  public GeoJsonSource(String id, FeatureCollection features) {
    super(id);
    this.features = features;
  }

  public FeatureCollection getFeatureCollection() {
    return features;
  }
}
