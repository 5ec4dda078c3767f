// Stand-in for the MapLibre map renderer (see README, "Stand-ins"): a style expression kept as its
// operator and arguments; nothing evaluates it.
package org.maplibre.android.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {
  private final String operator;
  private final Object[] arguments;

  Expression(String operator, Object... arguments) {
    this.operator = operator;
    this.arguments = arguments;
  }

  public static Expression interpolate(Expression interpolation, Expression input, Expression... stops) {
    List<Object> arguments = new ArrayList<>(Arrays.asList(interpolation, input));
    arguments.addAll(Arrays.asList(stops));
    return new Expression("interpolate", arguments.toArray());
  }

  /**
   * This stub returns a plain Expression where the library returns its Interpolator subtype, so
   * this stub's interpolate accepts any Expression as its first argument.
   */
  public static Expression linear() {
    return new Expression("linear");
  }

  public static Expression heatmapDensity() {
    return new Expression("heatmap-density");
  }

  public static Expression literal(Object value) {
    return new Expression("literal", value);
  }

  public static Expression rgba(Number red, Number green, Number blue, Number alpha) {
    return new Expression("rgba", red, green, blue, alpha);
  }

  public static Expression coalesce(Expression... input) {
    return new Expression("coalesce", (Object[]) input);
  }

  public static Expression get(String key) {
    return new Expression("get", key);
  }

  public String getOperator() {
    return operator;
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder("[\"").append(operator).append('"');
    for (Object argument : arguments) {
      text.append(", ").append(argument instanceof String ? "\"" + argument + "\"" : argument);
    }
    return text.append(']').toString();
  }
}
