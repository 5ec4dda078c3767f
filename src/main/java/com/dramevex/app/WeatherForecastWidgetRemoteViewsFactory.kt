/*
 * Supplies the rows of a weather widget's collection view from hourly forecast data stored in the
 * app database. The service creates one factory per intent, and the widget id and size are fixed
 * from that intent. onDataSetChanged must run before rows are drawn: it sets the row limit from
 * the size and loads widgetHourlyData, which getCount and getViewAt then read. The size also picks
 * the grid item layout, and only the medium layout shows a temperature.
 */
package com.dramevex.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

class WeatherForecastWidgetRemoteViewsFactory(private val context: Context, intent: Intent): RemoteViewsService.RemoteViewsFactory {

    /**
     * If the intent has no widget id, INVALID_APPWIDGET_ID is what gets passed to the hourly
     * query.
     */
    private val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
    /**
     * A missing size becomes small, and the when branches below also treat any unknown value as
     * small.
     */
    private val widgetSize = intent.getStringExtra(WeatherForecastWidgetViewsService.EXTRA_SIZE) ?: WeatherForecastWidgetViewsService.EXTRA_SIZE_SMALL
    /**
     * Stays empty until a load succeeds, and a failed load keeps the previous list.
     */
    private var widgetHourlyData: List<WidgetHourlyData> = listOf()
    private var amountOfHourlyDataItems: Int = 3
    private val db = AppDatabase.build(context)
    private val appSettings = AppSettings(context)

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
        // Medium allows 4 rows; small and any other value allow 3.
        amountOfHourlyDataItems = when (widgetSize) {
            WeatherForecastWidgetViewsService.EXTRA_SIZE_MEDIUM -> { 4 }
            else -> { 3 }
        }
        try {
            // The last timestep returned is where the hourly query starts.
            val startTimestamp = TimestepHelper.timestepsForWidget(null, 2).last()
            widgetHourlyData = db.widgetInstanceDataDao().widgetHourlyData(widgetId, startTimestamp, amountOfHourlyDataItems)
        }
        catch(exc: Exception) {
            // The exception is only logged, so the widget keeps showing the previous rows or none.
            Log.e("Dramevex", "An error occurred in ViewsService", exc)
        }
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        // Caps the count at the limit: with 5 loaded rows and a limit of 3 the count is 3, and
        // with 2 rows it is 2.
        return widgetHourlyData.size.coerceAtMost(amountOfHourlyDataItems)
    }

    override fun getViewAt(position: Int): RemoteViews? {
        // Safe indexing relies on position staying below getCount, which never exceeds the list
        // size.
        val hourlyForecast = widgetHourlyData[position]
        val widgetGridView = RemoteViews(context.packageName, when(widgetSize) {
            WeatherForecastWidgetViewsService.EXTRA_SIZE_MEDIUM -> { R.layout.weather_forecast_widget_medium_grid_item }
            else -> { R.layout.weather_forecast_widget_grid_item }
        })
        widgetGridView.setTextViewText(R.id.gridItemTimeLabel, hourlyForecast.timeLabel)
        if (widgetSize == WeatherForecastWidgetViewsService.EXTRA_SIZE_MEDIUM) {
            widgetGridView.setTextViewText(R.id.gridItemTemperature, hourlyForecast.temperature)
        }
        if (hourlyForecast.symbolIconName != null) {
            // Any setting other than "colorful" uses the negative set, so icon name N becomes
            // "symbol_negative_N".
            val iconStyle = when (appSettings.iconStyle) {
                "colorful" -> {"colorful"}
                else -> {"negative"}
            }
            // getIdentifier returns 0 when no drawable has that name.
            val resId = context.resources.getIdentifier("symbol_" + iconStyle + "_" + hourlyForecast.symbolIconName, "drawable", context.packageName)
            widgetGridView.setImageViewResource(R.id.gridItemIcon, resId)
            widgetGridView.setViewVisibility(R.id.gridItemIcon, View.VISIBLE)
        }
        else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows without an icon stay
            // aligned.
            widgetGridView.setViewVisibility(R.id.gridItemIcon, View.INVISIBLE)
        }
        return widgetGridView
    }

    override fun getLoadingView(): RemoteViews? {
        // The loading view uses the small layout whatever the widget size.
        return RemoteViews(context.packageName, R.layout.weather_forecast_widget_grid_item)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are positions, which hasStableIds reports as stable.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
