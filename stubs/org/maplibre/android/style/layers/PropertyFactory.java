// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): layer properties under their style names.
package org.maplibre.android.style.layers;

import org.maplibre.android.style.expressions.Expression;

/**
 * Each factory here builds a plain PropertyValue that marks nothing as paint or layout, unlike the
 * library, which builds PaintPropertyValue or LayoutPropertyValue.
 */
public final class PropertyFactory {
  private PropertyFactory() {}

  public static PropertyValue<Float> rasterOpacity(Float value) {
    return new PropertyValue<>("raster-opacity", value);
  }

  public static PropertyValue<Float> rasterColorChannel(Float value) {
    return new PropertyValue<>("raster-color-channel", value);
  }

  public static PropertyValue<Expression> rasterColorRamp(Expression value) {
    return new PropertyValue<>("raster-color-ramp", value);
  }

  public static PropertyValue<Float> rasterParticleOpacity(Float value) {
    return new PropertyValue<>("raster-particle-opacity", value);
  }

  public static PropertyValue<String> iconImage(String value) {
    return new PropertyValue<>("icon-image", value);
  }

  public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
    return new PropertyValue<>("icon-ignore-placement", value);
  }

  public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
    return new PropertyValue<>("icon-allow-overlap", value);
  }

  public static PropertyValue<Float> iconSize(Float value) {
    return new PropertyValue<>("icon-size", value);
  }

  public static PropertyValue<String> iconAnchor(String value) {
    return new PropertyValue<>("icon-anchor", value);
  }

  public static PropertyValue<Expression> textField(Expression value) {
    return new PropertyValue<>("text-field", value);
  }
}
