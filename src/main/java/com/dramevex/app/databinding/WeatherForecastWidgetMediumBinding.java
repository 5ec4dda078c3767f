/*
 * Binds the medium forecast widget layout. It gives typed access to the current-condition views,
 * the location name and the GridView under a RelativeLayout root. bind resolves all seven children
 * before constructing the binding, so a returned instance never holds a null view field. Any
 * missing child aborts with an exception that names it.
 */
package com.dramevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dramevex.app.R;

/**
 * Binding for weather_forecast_widget_medium. It exposes seven child views plus dramevexWidget,
 * which is the root itself.
 */
public final class WeatherForecastWidgetMediumBinding implements ViewBinding {
  /**
   * Same object as dramevexWidget; getRoot returns this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView currentLocationIcon;

  @NonNull
  public final ImageView currentSymbolIcon;

  @NonNull
  public final TextView currentSymbolName;

  @NonNull
  public final TextView currentTemperature;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final RelativeLayout dramevexWidget;

  private WeatherForecastWidgetMediumBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView currentLocationIcon, @NonNull ImageView currentSymbolIcon,
      @NonNull TextView currentSymbolName, @NonNull TextView currentTemperature,
      @NonNull GridView gridView, @NonNull ImageView imageView, @NonNull TextView locationName,
      @NonNull RelativeLayout dramevexWidget) {
    this.rootView = rootView;
    this.currentLocationIcon = currentLocationIcon;
    this.currentSymbolIcon = currentSymbolIcon;
    this.currentSymbolName = currentSymbolName;
    this.currentTemperature = currentTemperature;
    this.gridView = gridView;
    this.imageView = imageView;
    this.locationName = locationName;
    this.dramevexWidget = dramevexWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherForecastWidgetMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherForecastWidgetMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params. Attaching happens
    // through addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.weather_forecast_widget_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherForecastWidgetMediumBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID reported in the exception below.
    int id;
    // Children are looked up in field order, from currentLocationIcon to locationName. The first
    // null stops the search, so the exception reports only that one ID even when later children
    // are missing too. For example, with both gridView and locationName absent, the message names
    // gridView.
    missingId: {
      id = R.id.currentLocationIcon;
      ImageView currentLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationIcon == null) {
        break missingId;
      }

      id = R.id.currentSymbolIcon;
      ImageView currentSymbolIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentSymbolIcon == null) {
        break missingId;
      }

      id = R.id.currentSymbolName;
      TextView currentSymbolName = ViewBindings.findChildViewById(rootView, id);
      if (currentSymbolName == null) {
        break missingId;
      }

      id = R.id.currentTemperature;
      TextView currentTemperature = ViewBindings.findChildViewById(rootView, id);
      if (currentTemperature == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // No lookup happens here because the root is used directly. This view can never be the one
      // reported missing; it fails only with ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout dramevexWidget = (RelativeLayout) rootView;

      return new WeatherForecastWidgetMediumBinding((RelativeLayout) rootView, currentLocationIcon,
          currentSymbolIcon, currentSymbolName, currentTemperature, gridView, imageView,
          locationName, dramevexWidget);
    }
    // getResourceName turns the numeric ID back into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
