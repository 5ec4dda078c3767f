package com.dramevex.app

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class WidgetUpdateWorker(
    private val appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    private val db = AppDatabase.build(appContext)

    /**
     * Waits for any existing location update work to complete.
     * Polls every [LOCATION_CHECK_INTERVAL_MS] up to [MAX_LOCATION_WAIT_ATTEMPTS] times.
     * Returns true if no location update is running, false if timeout was reached.
     */
    private suspend fun waitForExistingLocationUpdate(workManager: WorkManager): Boolean {
        for (attempt in 0 until MAX_LOCATION_WAIT_ATTEMPTS) {
            // This unique name must match the one passed to beginUniqueWork in updateLocation, or
            // the wait never sees that work.
            val workInfos = workManager.getWorkInfosForUniqueWork("immediate_location_update").await()
            // Only RUNNING blocks; enqueued or blocked requests are left for REPLACE below to
            // cancel, while a running one is waited on so it is not cut off.
            val isRunning = workInfos.any { it.state == WorkInfo.State.RUNNING }

            if (!isRunning) {
                return true
            }

            Log.d(TAG, "Location update already in progress, waiting... (attempt ${attempt + 1}/$MAX_LOCATION_WAIT_ATTEMPTS)")
            delay(LOCATION_CHECK_INTERVAL_MS)
        }

        // Reached only when work was still running at the last poll, after about 10 × 2000 ms = 20
        // s.
        return false
    }

    /**
     * Updates location data. Waits for any existing location update to complete first,
     * then enqueues a new location update and waits for the enqueue to finish.
     * Returns true if the location update was enqueued successfully, false otherwise.
     */
    private suspend fun updateLocation(workManager: WorkManager): Boolean {
        // Wait for any existing location update to complete
        if (!waitForExistingLocationUpdate(workManager)) {
            Log.w(TAG, "Timed out waiting for existing location update")
            return false
        }

        // Start a new location update
        val locationWorkRequest = OneTimeWorkRequestBuilder<LocationUpdateWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()

        return try {
            // True means the request was accepted by WorkManager; the timeout bounds that call,
            // not the location worker itself.
            withTimeout(LOCATION_UPDATE_TIMEOUT_MS) {
                workManager
                    .beginUniqueWork(
                        "immediate_location_update",
                        ExistingWorkPolicy.REPLACE,
                        locationWorkRequest
                    )
                    .enqueue()
                    .result.await()
                true
            }
        } catch (e: TimeoutCancellationException) {
            Log.e(TAG, "Location update timed out after ${LOCATION_UPDATE_TIMEOUT_MS}ms")
            false
        } catch (e: Exception) {
            Log.e(TAG, "Location update failed", e)
            false
        }
    }

    /**
     * Updates widget data with retry logic.
     * Returns true if the update succeeded, false if it should be retried.
     */
    private suspend fun updateWidgetData(widgetDataUpdater: WidgetDataUpdater): Boolean {
        var retryCount = 0
        // With three attempts the waits are 1000 ms then 2000 ms; no wait follows the third
        // failure.
        var retryDelay = 1000L
        var lastException: Exception? = null

        while (retryCount < 3) {
            try {
                widgetDataUpdater.updateData()
                return true
            } catch (e: Exception) {
                lastException = e
                Log.w(TAG, "Widget data update failed (attempt ${retryCount + 1}/3)", e)
                retryCount++

                if (retryCount < 3) {
                    delay(retryDelay)
                    retryDelay = (retryDelay * 2).coerceAtMost(30000) // Max 30 seconds
                }
            }
        }

        // lastException is set here, since the loop ends only after three caught failures.
        Log.e(TAG, "Widget data update failed after 3 attempts", lastException)
        return false
    }

    override suspend fun doWork() = withContext(Dispatchers.IO) {
        Log.d(TAG, "Widget update worker started")

        return@withContext try {
            val widgetInstances = db.widgetInstanceDataDao().allWidgetData()
            // With no widgets left, the schedule is cancelled and success returned so the worker
            // is not retried without end.
            if (widgetInstances.isEmpty()) {
                Log.d(TAG, "No widgets found, cancelling work")
                WeatherForecastWidget.cancelScheduledBackgroundUpdates(appContext)
                return@withContext Result.success()
            }

            val widgetDataUpdater = WidgetDataUpdater(appContext)

            // Check if we need to update location (only for current location widgets)
            val hasCurrentLocation = widgetInstances.any { it.locationId == "currentLocation" }

            if (hasCurrentLocation) {
                val location = db.currentLocationDao().lastLocation()
                if (location == null) {
                    Log.e(TAG, "No location available")
                    // Without any stored location, current-location widgets cannot be filled, so
                    // no widget is updated in this run.
                    return@withContext Result.retry()
                }

                // A clock set back gives a negative age, which counts as fresh.
                val timestampAge = System.currentTimeMillis() - location.updatedAt
                if (timestampAge > AppConfig.getLocationUpdateIntervalMs(applicationContext)) {
                    Log.d(TAG, "Location is stale (${timestampAge}ms old). Requesting update...")
                    val workManager = WorkManager.getInstance(appContext)

                    val locationUpdateSuccess = updateLocation(workManager)
                    if (!locationUpdateSuccess) {
                        Log.w(TAG, "Failed to update location, will retry widget update later")
                        // Widget data is not refreshed on a stale location; the whole run is
                        // retried.
                        return@withContext Result.retry()
                    }
                }
            }

            // Update widget data with retry logic
            if (!updateWidgetData(widgetDataUpdater)) {
                Result.retry()
            } else {
                Log.d(TAG, "Widget update completed successfully")
                Result.success()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Widget update failed", e)
            Result.retry()
        }
    }

    companion object {
        const val workName = "com.dramevex.widget.update-worker"
        private const val TAG = "WidgetUpdate"
        private const val LOCATION_CHECK_INTERVAL_MS = 2000L  // 2 seconds between checks
        private const val MAX_LOCATION_WAIT_ATTEMPTS = 10  // Max 10 attempts = 20 seconds
        private const val LOCATION_UPDATE_TIMEOUT_MS = 120000L  // 2 minutes for actual location update
    }
}
