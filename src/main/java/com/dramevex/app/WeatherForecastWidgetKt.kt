@file:JvmName("WeatherForecastWidgetKt")

package com.dramevex.app

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews

/**
 * Widgets at least this wide, in dp, get the medium layout with four hours; narrower ones the
 * small layout with three.
 */
const val MEDIUM_WIDGET_MIN_WIDTH_DP = 250

/**
 * Redraws every placed widget of this provider from the stored data.
 */
fun updateWeatherWidgets(context: Context) {
  val appWidgetManager = AppWidgetManager.getInstance(context)
  val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, WeatherForecastWidget::class.java))
  updateAppWidgets(context, appWidgetManager, appWidgetIds)
}

/**
 * Draws each widget: the loading view while it has no data, else the small or medium layout by
 * its current width, with the hourly grid fed by WeatherForecastWidgetViewsService.
 */
fun updateAppWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
  val dao = AppDatabase.build(context).widgetInstanceDataDao()
  val iconStyle = if (AppSettings(context).iconStyle == "colorful") "colorful" else "negative"
  for (appWidgetId in appWidgetIds) {
    val widgetData = dao.widgetData(appWidgetId)
    if (widgetData == null) {
      appWidgetManager.updateAppWidget(appWidgetId, RemoteViews(context.packageName, R.layout.weather_forecast_widget_loading))
      continue
    }
    val width = appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
    val medium = width >= MEDIUM_WIDGET_MIN_WIDTH_DP
    val views = RemoteViews(
      context.packageName,
      if (medium) R.layout.weather_forecast_widget_medium else R.layout.weather_forecast_widget_small
    )
    views.setTextViewText(R.id.locationName, widgetData.locationName)
    views.setTextViewText(R.id.currentTemperature, widgetData.currentTemperature)
    val iconId = context.resources.getIdentifier("symbol_${iconStyle}_${widgetData.symbolIconName}", "drawable", context.packageName)
    if (widgetData.symbolIconName != null && iconId != 0) {
      views.setImageViewResource(R.id.currentSymbolIcon, iconId)
      views.setViewVisibility(R.id.currentSymbolIcon, View.VISIBLE)
    } else {
      views.setViewVisibility(R.id.currentSymbolIcon, View.INVISIBLE)
    }
    if (medium) {
      val nameId = context.resources.getIdentifier("weather_symbol_${widgetData.weatherSymbol}", "string", context.packageName)
      views.setTextViewText(R.id.currentSymbolName, if (nameId != 0) context.getString(nameId) else "")
    }
    views.setViewVisibility(
      R.id.currentLocationIcon,
      if (widgetData.locationId == "currentLocation") View.VISIBLE else View.GONE
    )
    val intent = Intent(context, WeatherForecastWidgetViewsService::class.java).apply {
      putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
      putExtra(
        WeatherForecastWidgetViewsService.EXTRA_SIZE,
        if (medium) WeatherForecastWidgetViewsService.EXTRA_SIZE_MEDIUM else WeatherForecastWidgetViewsService.EXTRA_SIZE_SMALL
      )
      // The data URI keeps the intents of different widgets and sizes apart.
      data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
    }
    views.setRemoteAdapter(R.id.gridView, intent)
    appWidgetManager.updateAppWidget(appWidgetId, views)
    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridView)
  }
}
