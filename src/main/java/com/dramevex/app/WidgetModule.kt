/*
 * Bridges two calls from the React Native side into widget updates. reloadWidgetData hands
 * scheduling to WeatherForecastWidget. updateLocationFromJS saves the newest coordinates and
 * enqueues a one-time WidgetUpdateWorker run only when the position moved more than 1 km or no
 * earlier one was stored.
 */
package com.dramevex.app

import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class WidgetModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "WidgetModule"
  }

  @ReactMethod
  fun reloadWidgetData() {
    val context = reactApplicationContext.applicationContext
    WeatherForecastWidget.scheduleBackgroundUpdates(context)
  }

  @ReactMethod
  fun updateLocationFromJS(lat: Double, long: Double) {
    try {
      val db = AppDatabase.build(reactApplicationContext)
      val previous = db.currentLocationDao().lastLocation()
      val now = System.currentTimeMillis()
      val currentLocation = CurrentLocation(id = CURRENT_LOCATION_ID, latitude = lat, longitude = long, updatedAt = now)

      val changedMoreThan1km = previous?.let {
        val distanceArray = FloatArray(1)
        // Missing earlier coordinates count as 0,0, so the distance is measured from that point.
        val previousLat = it.latitude ?: 0.0
        val previousLong = it.longitude ?: 0.0
        // distanceBetween writes the distance in metres into distanceArray[0], which is compared
        // against 1000 below.
        android.location.Location.distanceBetween(previousLat, previousLong, lat, long, distanceArray)
        distanceArray[0] > 1000
      } ?: run {
        // no previous location, considered a change
        true
      }

      // Saved on every call, so each check compares with the last reported point; three 600 m
      // steps never trigger an update.
      db.currentLocationDao().updateLastLocation(currentLocation)

      if (changedMoreThan1km) {
        val workManager = WorkManager.getInstance(reactApplicationContext)
        val workRequest = OneTimeWorkRequest.Builder(WidgetUpdateWorker::class.java).build()
        // With its own unique name and REPLACE, rapid moves leave only the newest update queued,
        // and the periodic update under WidgetUpdateWorker.workName stays scheduled.
        workManager.enqueueUniqueWork(
          "com.dramevex.widget.location-changed-update",
          ExistingWorkPolicy.REPLACE, // replace any pending request
          workRequest
        )
      }
    } catch (t: Exception) {
      // Any failure is only logged, and the JS caller receives no error.
      Log.e("WidgetModule", "Failed to update location", t)
    }
  }
}
