package com.dramevex.app

import android.content.Context
import android.content.pm.ApplicationInfo
import java.util.concurrent.TimeUnit

/**
 * Fixed values for the background work, and the backend address when a setting overrides it.
 */
object AppConfig {

    fun isDebugMode(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun getMinDisplacementMeters(context: Context): Int = 1000

    // WorkManager runs periodic work at most once every 15 minutes, so no interval is shorter.
    fun getLocationUpdateIntervalMs(context: Context): Long = TimeUnit.MINUTES.toMillis(30)

    // Above the location interval: scheduleBackgroundUpdates uses the difference as flex time.
    fun getLocationMaxWaitMs(context: Context): Long = TimeUnit.MINUTES.toMillis(45)

    fun getWidgetUpdateIntervalMs(context: Context): Long = TimeUnit.MINUTES.toMillis(30)

    /**
     * The stored backend address, or null for the default.
     */
    fun getBackendUrl(context: Context): String? =
        context.getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(AppSettings.KEY_BACKEND_URL, null)
}
