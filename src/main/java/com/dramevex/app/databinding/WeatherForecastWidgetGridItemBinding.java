/*
 * Binds a forecast grid item layout: a LinearLayout root holding an icon and a time label. Both
 * are looked up once so that callers can set them directly. inflate and bind throw when either
 * child is missing.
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

public final class WeatherForecastWidgetGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gridItemIcon;

  @NonNull
  public final TextView gridItemTimeLabel;

  private WeatherForecastWidgetGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView gridItemIcon, @NonNull TextView gridItemTimeLabel) {
    this.rootView = rootView;
    this.gridItemIcon = gridItemIcon;
    this.gridItemTimeLabel = gridItemTimeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastWidgetGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the view is created detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastWidgetGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent, when given, only supplies layout
    // params. addView attaches only on request, and it throws if parent is null.
    View root = inflater.inflate(R.layout.weather_forecast_widget_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastWidgetGridItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception below.
    int id;
    // The icon is checked before the time label, so if both are absent the exception names the
    // icon's ID. The root cast throws ClassCastException if the root is not a LinearLayout.
    missingId: {
      id = R.id.gridItemIcon;
      ImageView gridItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (gridItemIcon == null) {
        break missingId;
      }

      id = R.id.gridItemTimeLabel;
      TextView gridItemTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (gridItemTimeLabel == null) {
        break missingId;
      }

      return new WeatherForecastWidgetGridItemBinding((LinearLayout) rootView, gridItemIcon,
          gridItemTimeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
