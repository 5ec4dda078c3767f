// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a loaded style with its sources,
// layers in drawing order (bottom first) and images. A style named by URI is not fetched: it starts empty.
package org.maplibre.android.maps;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.TransitionOptions;
import org.maplibre.android.style.sources.Source;

public final class Style {
  private final Map<String, Source> sources = new LinkedHashMap<>();
  private final List<Layer> layers = new ArrayList<>();
  private final Map<String, Bitmap> images = new LinkedHashMap<>();

  private Style(Builder builder) {
    for (Source source : builder.sources) {
      sources.put(source.getId(), source);
    }
    for (Object[] entry : builder.layers) {
      Layer layer = (Layer) entry[0];
      int below = entry[1] == null ? -1 : indexOfLayer((String) entry[1]);
      layers.add(below < 0 ? layers.size() : below, layer);
    }
    images.putAll(builder.images);
  }

  private int indexOfLayer(String id) {
    for (int i = 0; i < layers.size(); i++) {
      if (layers.get(i).getId().equals(id)) {
        return i;
      }
    }
    return -1;
  }

  public List<Layer> getLayers() {
    return Collections.unmodifiableList(layers);
  }

  public List<Source> getSources() {
    return new ArrayList<>(sources.values());
  }

  public Bitmap getImage(String id) {
    return images.get(id);
  }

  public interface OnStyleLoaded {
    void onStyleLoaded(Style style);
  }

  public static final class Builder {
    private final List<Source> sources = new ArrayList<>();
    private final List<Object[]> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new LinkedHashMap<>();

    public Builder fromUri(String uri) {
      return this;
    }

    /**
     * The JSON is ignored and the style starts empty; MapLibre parses this JSON as the style.
     */
    public Builder fromJson(String json) {
      return this;
    }

    /**
     * The transition is ignored here; MapLibre applies it to later style property changes.
     */
    public Builder withTransition(TransitionOptions transition) {
      return this;
    }

    public Builder withSource(Source source) {
      sources.add(source);
      return this;
    }

    public Builder withLayer(Layer layer) {
      layers.add(new Object[] {layer, null});
      return this;
    }

    public Builder withLayerBelow(Layer layer, String below) {
      layers.add(new Object[] {layer, below});
      return this;
    }

    public Builder withImage(String id, Bitmap image) {
      images.put(id, image);
      return this;
    }

    Style build() {
      return new Style(this);
    }
  }
}
