/*
 * Refreshes the stored data behind each installed weather forecast widget and redraws the widgets.
 * updateData first writes placeholder rows for widgets that have no data or are being reset, and
 * redraws on the main thread. It then gets an auth nonce and token through one Ktor client,
 * fetches weather for each widget's location, converts the response and upserts the current and
 * hourly rows into the local database. A failure for one widget is logged and the loop moves on,
 * and the widgets are redrawn again at the end.
 */
package com.dramevex.app

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.Log
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.gson.gson
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WidgetDataUpdater(val context: Context) {
    /**
     * Database handle used by both phases of updateData, first for placeholders and then for
     * fetched results.
     */
    private val db = AppDatabase.build(context)

    /**
     * A non-null resetWidgetId forces a placeholder for that widget even when it has data. For
     * example, with ids [5, 7] both holding data and resetWidgetId 7, only widget 7 is reset, and
     * null resets none.
     */
    suspend fun updateData(resetWidgetId: Int? = null) {
        // Create temporary widget data objects when data is empty or a reset is requested
        val componentName = ComponentName(context, WeatherForecastWidget::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds =  appWidgetManager.getAppWidgetIds(componentName)
        for (appWidgetId in appWidgetIds) {
            val widgetData = db.widgetInstanceDataDao().widgetData(appWidgetId)
            // A widget gets a placeholder either because no row exists for it or because it is the
            // one named for reset.
            if (widgetData == null || (resetWidgetId != null && resetWidgetId == appWidgetId)) {
                val location = loadWidgetLocationPref(context, appWidgetId)
                db.widgetInstanceDataDao().upsertWidgetData(WidgetInstanceData(
                    widgetId = appWidgetId,
                    locationId = location.id,
                    locationName = location.title ?: "",
                    currentTemperature = "",
                    symbolIconName = null,
                    weatherSymbol = null,
                    updatedAt = System.currentTimeMillis()
                ))
                // Its hourly rows are deleted so no forecast hours from earlier data remain beside
                // the empty placeholder.
                db.widgetInstanceDataDao().deleteWidgetHourlyData(appWidgetId)
            }
        }

        // This first redraw shows the placeholders before any network work starts.
        withContext(Dispatchers.Main) {
            updateWeatherWidgets(context)
        }

        val client = HttpClient(CIO) {
            install(ContentNegotiation) {
                gson()
            }
        }
        try {
            val settings = AppSettings(context)
            val units = settings.measurementUnits
            val systemIs24Hours = settings.uses24HourClock()

            // If initAuth returns null, token stays null, every widget's data is null, and each
            // widget is skipped at the continue below, so its stored rows stay as they are.
            val auth = AuthNonceFetcher(context, client).initAuth()
            val token = auth?.let {
                AuthTokenFetcher(context, client, auth.nonce, auth.token).getToken()
            }

            // The ids are read again, so the fetch loop works on the widgets present after the
            // placeholder phase.
            val appWidgetIds =  appWidgetManager.getAppWidgetIds(componentName)
            for (appWidgetId in appWidgetIds) {
                try {
                    val location = loadWidgetLocationPref(context, appWidgetId)
                    val data = when {
                        token == null -> {
                            null
                        }
                        // The id "currentLocation" takes the device's last stored position from
                        // the database instead of the widget's saved coordinates.
                        location.id == "currentLocation" -> {
                            val lastLocation = db.currentLocationDao().lastLocation()
                            // Without a valid last known location only this widget is skipped
                            if (lastLocation?.latitude == null || lastLocation.longitude == null
                                || lastLocation.latitude.isNaN() || lastLocation.longitude.isNaN()
                                || lastLocation.longitude < -180 || lastLocation.latitude < -90) {
                                // It keeps its placeholder or earlier stored data; the other
                                // widgets are still fetched and the closing refresh still runs.
                                continue
                            }
                            // The coordinates are narrowed to Float, and the fourth argument,
                            // which carries the saved time zone in the other branch, is empty
                            // here.
                            val currentLocation = Location(
                                location.id,
                                lastLocation.latitude.toFloat(),
                                lastLocation.longitude.toFloat(),
                                ""
                            )
                            WidgetCurrentLocationDataFetcher(
                                context,
                                client,
                                token,
                                currentLocation
                            ).getWeatherData()
                        }
                        else -> {
                            val loc = Location(
                                location.id,
                                location.lat,
                                location.lon,
                                location.timeZone
                            )
                            WidgetDataFetcher(
                                context,
                                client,
                                token,
                                loc,
                                location.title
                            ).getWeatherData()
                        }
                    }
                    // The response's own time zone string drives the conversion, and
                    // TimeZone.getTimeZone falls back to GMT for an id it does not know.
                    val widgetData = data?.let { response ->
                        val timeZone = TimeZone.getTimeZone(response.timeZone)
                        val transformer = WidgetDataResponseToWidgetData(
                            response.title ?: "",
                            response,
                            timeZone,
                            null,
                            units,
                            systemIs24Hours
                        )
                        transformer.widgetData()
                    } ?: continue
                    // One timestamp is shared by the instance row and all of its hourly rows, so
                    // they carry the same updatedAt.
                    val updateTime = System.currentTimeMillis()
                    val widgetInstanceData = WidgetInstanceData(
                        widgetId = appWidgetId,
                        locationId = location.id,
                        locationName = widgetData.locationName,
                        currentTemperature = widgetData.currentWeather.temperatureString,
                        symbolIconName = widgetData.currentWeather.symbolIconName,
                        weatherSymbol = widgetData.currentWeather.weatherSymbolName,
                        updatedAt = updateTime
                    )
                    db.widgetInstanceDataDao().upsertWidgetData(widgetInstanceData)
                    for (hourlyForecast in widgetData.hourlyForecasts) {
                        // Each hourly forecast becomes one row for this widget, with the
                        // forecast's timestep stored as its timestamp.
                        val widgetHourlyData = WidgetHourlyData(
                            widgetId = appWidgetId,
                            timestamp = hourlyForecast.timestep,
                            timeLabel = hourlyForecast.timeLabel,
                            temperature = hourlyForecast.temperatureString,
                            symbolIconName = hourlyForecast.symbolIconName,
                            weatherSymbol = hourlyForecast.weatherSymbolName,
                            updatedAt = updateTime
                        )
                        db.widgetInstanceDataDao().upsertWidgetHourlyData(widgetHourlyData)
                    }
                } catch (e: Exception) {
                    // This catch is only for the current widget, so the loop goes on with the next
                    // id.
                    Log.d(TAG, "Exception: $e")
                }

            }
        } catch (e: Exception) {
            // Failures outside the per-widget loop, such as in settings or auth, stop all
            // remaining fetches, but the redraw after the finally block still runs.
            Log.d(TAG, "Exception: $e")
        } finally {
            // The client is created per call and closed on every exit path.
            client.close()
        }
        // The second redraw shows whatever rows now stand, fetched or placeholder.
        withContext(Dispatchers.Main) {
            updateWeatherWidgets(context)
        }
    }

    companion object {
        /**
         * Tag used for the debug log lines in both catch blocks.
         */
        private const val TAG = "WidgetDataUpdater"
    }
}
