package com.dramevex.app

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Widget provider that handles updates of our weather widgets.
 */
class WeatherForecastWidget: AppWidgetProvider() {

    /**
     * Coroutine scope that lives as long as the widget provider.
     * Uses the IO dispatcher.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    
    /**
     * Called when widgets are updated.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        updateAppWidgets(
            context,
            appWidgetManager,
            appWidgetIds
        )
    }

    /**
     * Called when widgets are removed. Performs cleanup of widget-specific data
     * and database entries. Cancels background updates if this was the last widget.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        
        val dao = AppDatabase.build(context).widgetInstanceDataDao()
        // SharedPreferences, the instance row and the hourly rows are all removed per id. A stale
        // id left here would keep its rows in the database.
        appWidgetIds.forEach { widgetId ->
            // Clean up SharedPreferences for this widget
            deleteWidgetLocationPref(context, widgetId)
            
            // Clean up database entries
            dao.deleteWidgetInstance(widgetId)
            dao.deleteWidgetHourlyData(widgetId)
        }
        
        // After deletion, check if this was the last widget
        val widgetManager = AppWidgetManager.getInstance(context)
        // The deleted ids are gone from this list by now. Cancelling here duplicates onDisabled,
        // and cancelling unique work that is not enqueued does nothing.
        val remainingWidgets = widgetManager.getAppWidgetIds(ComponentName(context, WeatherForecastWidget::class.java))
            
        if (remainingWidgets.isEmpty()) {
            Log.d(TAG, "Last widget removed, cancelling background work")
            cancelScheduledBackgroundUpdates(context)
        }
    }

    /**
     * Called when a widget's size or other options are changed by the user.
     * Refreshes the widget data.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // Update data with the new widget dimensions
        context?.let {
            val widgetDataUpdater = WidgetDataUpdater(it)
            // Only the context reaches the updater; appWidgetId and newOptions are not passed on.
            // The update runs on the IO dispatcher, not on the main thread.
            scope.launch {
                widgetDataUpdater.updateData()
            }
        }
    }
    
    /**
     * Called when the first widget is added.
     * Schedules background updates using WorkManager.
     */
    override fun onEnabled(context: Context) {
        scheduleBackgroundUpdates(context)
    }
    
    /**
     * Called when the last widget is removed.
     * Cancels background updates using WorkManager.
     */
    override fun onDisabled(context: Context) {
        cancelScheduledBackgroundUpdates(context)
    }

    /**
     * Scheduling and cancelling live here so they can be called without a provider instance.
     */
    companion object {
        private const val TAG = "WeatherForecastWidget"
        
        /**
         * Checks if any widgets are using current location
         */
        private fun needsLocationUpdates(context: Context): Boolean {
            val dao = AppDatabase.build(context).widgetInstanceDataDao()
            val widgetData = dao.allWidgetData()
            
            // Helper function to log widget data for debugging
            fun logWidgetData(data: String?) {
                Log.d(TAG, "Widget data: $data")
            }
            
            // Log all widget data for debugging
            logWidgetData(widgetData.map { it.locationId }.toString())
            
            // This is an exact string match on the id. An empty widget list gives false, so no
            // location work is scheduled.
            val needsUpdate = widgetData.any { it.locationId == "currentLocation" }
            Log.d(TAG, "Needs location updates: $needsUpdate")
            return needsUpdate
        }
        
        /**
         * Schedules both widget and location updates using WorkManager for reliable background updates.
         * Uses different update strategies based on whether current location is being used.
         */
        fun scheduleBackgroundUpdates(context: Context) {
            val workManager = WorkManager.getInstance(context)
            
            // Check if we have any widgets before scheduling updates
            val widgetManager = AppWidgetManager.getInstance(context)
            val widgetIds = widgetManager.getAppWidgetIds(ComponentName(context, WeatherForecastWidget::class.java))
            
            // Without this guard, a call with no placed widgets would enqueue periodic work that
            // nothing cancels until the next onDeleted or onDisabled.
            if (widgetIds.isEmpty()) {
                Log.d(TAG, "No widgets found, skipping background updates")
                return
            }

            // Cancel any existing scheduled work
            workManager.cancelUniqueWork(LocationUpdateWorker.workName)
            workManager.cancelUniqueWork(WidgetUpdateWorker.workName)

            val needsLocationUpdates = needsLocationUpdates(context)

            // Only schedule location updates if we actually need them
            if (needsLocationUpdates) {
                Log.d(TAG, "Scheduling location updates for widgets using current location")
                val locationWorkRequest = PeriodicWorkRequest.Builder(
                    LocationUpdateWorker::class.java,
                    AppConfig.getLocationUpdateIntervalMs(context), TimeUnit.MILLISECONDS,
                    // Flex time is the gap between the maximum wait and the update interval
                    AppConfig.getLocationMaxWaitMs(context) - AppConfig.getLocationUpdateIntervalMs(context),
                    TimeUnit.MILLISECONDS
                )
                    .build()
        
                // Schedule the location updates
                workManager.enqueueUniquePeriodicWork(
                    LocationUpdateWorker.workName,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    locationWorkRequest
                )
            } else {
                Log.d(TAG, "No widgets using current location, skipping location updates")
            }
            
            // Widget updates need network access and use exponential backoff in case of failures
            val updateWorkRequest = PeriodicWorkRequest.Builder(
                WidgetUpdateWorker::class.java,
                AppConfig.getWidgetUpdateIntervalMs(context), TimeUnit.MILLISECONDS,
                // Allow up to 1/6 of interval as flex time
                AppConfig.getWidgetUpdateIntervalMs(context) / 6, TimeUnit.MILLISECONDS
            )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    1000L, TimeUnit.MILLISECONDS
                )
                .build()
        
            // Schedule the widget updates
            workManager.enqueueUniquePeriodicWork(
                WidgetUpdateWorker.workName,
                ExistingPeriodicWorkPolicy.REPLACE,
                updateWorkRequest
            )
        
            // Do an immediate location refresh AND widget update on start
            val immediateLocationRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Expedited work is only requested from API 31 on. When the expedited quota is
                // used up, the request still runs as normal work instead of being dropped.
                OneTimeWorkRequest.Builder(LocationUpdateWorker::class.java)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            } else {
                OneTimeWorkRequest.Builder(LocationUpdateWorker::class.java)
                    .build()
            }
        
            // Immediate widget update will chain 
            val immediateUpdateRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000L, TimeUnit.MILLISECONDS)
                    .build()
            } else {
                OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000L, TimeUnit.MILLISECONDS)
                    .build()
            }
            
            // Chain the work requests only if using current location
            if (needsLocationUpdates) {
                // The widget update runs only after the location request succeeds. If the location
                // request fails, WorkManager does not run the dependent update.
                workManager
                    .beginUniqueWork(
                        "immediate_location_update",
                        ExistingWorkPolicy.REPLACE,
                        immediateLocationRequest
                    )
                    .then(immediateUpdateRequest)
                    .enqueue()
            } else {
                // The chain and this request use different unique names, so REPLACE on one does
                // not cancel work pending under the other.
                workManager.enqueueUniqueWork(
                    "immediate_widget_update",
                    ExistingWorkPolicy.REPLACE,
                    immediateUpdateRequest
                )
            }
        }
        
        /**
         * Cancels all scheduled background updates.
         * Called when widgets are disabled or when we need to clean up.
         */
        fun cancelScheduledBackgroundUpdates(context: Context) {
            val workManager = WorkManager.getInstance(context)
            workManager.cancelUniqueWork(LocationUpdateWorker.workName)
            workManager.cancelUniqueWork(WidgetUpdateWorker.workName)
        }
        
        /**
         * Calculates the time until the next half-hour mark (:00 or :30).
         */
        private fun timeUntilNextHalfHourInMS() =
            with(Calendar.getInstance()) {
                val minute = get(Calendar.MINUTE)
                val second = get(Calendar.SECOND)
                val millis = get(Calendar.MILLISECOND)
                
                // Minute 30 goes to the :00 mark, so exactly hh:30:00.000 yields 30 minutes rather
                // than 0.
                val nextHalfHour = if (minute < 30) {
                    30
                } else {
                    60
                }
                
                // Worked example at 12:17:45.500: 30 - 17 = 13 minutes, so 780000 - 45000 - 500 =
                // 734500 ms. The result always lies above 0 and at most 30 minutes; at
                // 12:29:59.999 it is 1 ms.
                val minutesToWait = nextHalfHour - minute
                TimeUnit.MINUTES.toMillis(minutesToWait.toLong()) -
                        TimeUnit.SECONDS.toMillis(second.toLong()) -
                        millis
            }
    }
}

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
