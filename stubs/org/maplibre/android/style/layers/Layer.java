// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a layer that keeps its properties by name.
package org.maplibre.android.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
  private final String id;
  private final String sourceId;
  private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

  protected Layer(String id, String sourceId) {
    this.id = id;
    this.sourceId = sourceId;
  }

  public String getId() {
    return id;
  }

  public String getSourceId() {
    return sourceId;
  }

  /**
   * Values are only kept in this map; MapLibre also applies them to the native layer.
   */
  public void setProperties(PropertyValue<?>... values) {
    for (PropertyValue<?> value : values) {
      properties.put(value.name, value);
    }
  }

  public Layer withProperties(PropertyValue<?>... values) {
    setProperties(values);
    return this;
  }

  public Map<String, PropertyValue<?>> getProperties() {
    return properties;
  }

  @SuppressWarnings("unchecked")
  protected <T> PropertyValue<T> property(String name, T defaultValue) {
    PropertyValue<?> value = properties.get(name);
    return value != null ? (PropertyValue<T>) value : new PropertyValue<>(name, defaultValue);
  }
}
