/*
 * Binds a medium widget grid item: a LinearLayout root with an icon, a temperature and a time
 * label. Compared with the smaller grid item it adds the temperature view. bind requires all three
 * children to be present before it returns an instance.
 */
package com.dramevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dramevex.app.R;

public final class WeatherForecastWidgetMediumGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gridItemIcon;

  @NonNull
  public final TextView gridItemTemperature;

  @NonNull
  public final TextView gridItemTimeLabel;

  private WeatherForecastWidgetMediumGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gridItemIcon, @NonNull TextView gridItemTemperature,
      @NonNull TextView gridItemTimeLabel) {
    this.rootView = rootView;
    this.gridItemIcon = gridItemIcon;
    this.gridItemTemperature = gridItemTemperature;
    this.gridItemTimeLabel = gridItemTimeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastWidgetMediumGridItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is created without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastWidgetMediumGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params during inflation. Attaching is left to the
    // addView call, which fails on a null parent.
    View root = inflater.inflate(R.layout.weather_forecast_widget_medium_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastWidgetMediumGridItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception below.
    int id;
    // Lookups run icon, then temperature, then time label, and the first missing one ends the
    // block with its ID reported. A layout missing only gridItemTemperature therefore reports that
    // ID, even though the icon was found.
    missingId: {
      id = R.id.gridItemIcon;
      ImageView gridItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (gridItemIcon == null) {
        break missingId;
      }

      id = R.id.gridItemTemperature;
      TextView gridItemTemperature = ViewBindings.findChildViewById(rootView, id);
      if (gridItemTemperature == null) {
        break missingId;
      }

      id = R.id.gridItemTimeLabel;
      TextView gridItemTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (gridItemTimeLabel == null) {
        break missingId;
      }

      return new WeatherForecastWidgetMediumGridItemBinding((LinearLayout) rootView, gridItemIcon,
          gridItemTemperature, gridItemTimeLabel);
    }
    // The ID is resolved to its resource name so that the exception message is readable rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
