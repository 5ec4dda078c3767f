// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a source of raster tiles.
package org.maplibre.android.style.sources;

public class RasterSource extends Source {
  private final TileSet tileSet;

  public RasterSource(String id, TileSet tileSet, int tileSize) {
    super(id);
    this.tileSet = tileSet;
  }

  public TileSet getTileSet() {
    return tileSet;
  }
}
