/*
 * Binds the widget configuration layout, holding its root LinearLayout, the add button and the
 * location RadioGroup so that callers reach them without repeated lookups. Instances come only
 * from inflate or bind, and both fail if a required child is absent.
 */
package com.dramevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dramevex.app.R;

public final class WeatherForecastWidgetConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final RadioGroup locationSelection;

  private WeatherForecastWidgetConfigureBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull RadioGroup locationSelection) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.locationSelection = locationSelection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching is
    // done separately by addView, and passing attachToParent true with a null parent throws at
    // that call.
    View root = inflater.inflate(R.layout.weather_forecast_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastWidgetConfigureBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception below.
    int id;
    // Each lookup stops at the first missing child and jumps past the return to the exception. The
    // root is cast to LinearLayout, so a layout whose root is another type fails with
    // ClassCastException.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.location_selection;
      RadioGroup locationSelection = ViewBindings.findChildViewById(rootView, id);
      if (locationSelection == null) {
        break missingId;
      }

      return new WeatherForecastWidgetConfigureBinding((LinearLayout) rootView, addButton,
          locationSelection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
