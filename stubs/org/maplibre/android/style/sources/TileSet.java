// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): the tile URLs and zoom range of a source.
package org.maplibre.android.style.sources;

public class TileSet {
  private final String[] tiles;
  private Float maxZoom;

  public TileSet(String tilejson, String... tiles) {
    this.tiles = tiles;
  }

  public String[] getTiles() {
    return tiles.clone();
  }

  public Float getMaxZoom() {
    return maxZoom;
  }

  public void setMaxZoom(float maxZoom) {
    this.maxZoom = maxZoom;
  }
}
