/*
 * Binds the widget loading layout, which exposes only its RelativeLayout root and has no child
 * views to look up.
 */
package com.dramevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dramevex.app.R;

public final class WeatherForecastWidgetLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WeatherForecastWidgetLoadingBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastWidgetLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weather_forecast_widget_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastWidgetLoadingBinding bind(@NonNull View rootView) {
    // With no children to find, the only checks are this null test and the cast below. The cast
    // throws ClassCastException if the root is not a RelativeLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WeatherForecastWidgetLoadingBinding((RelativeLayout) rootView);
  }
}
