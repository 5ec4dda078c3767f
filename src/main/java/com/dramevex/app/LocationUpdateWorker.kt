/*
 * Runs as a background WorkManager job that gets one device location per run and saves it to the
 * app database. doWork moves to the IO dispatcher and suspends in getCurrentLocation, which wraps
 * the fused location client's callback tasks in a cancellable continuation. That method checks
 * permissions first, then tries the last known fix, then falls back to a single high-accuracy
 * request. Any fix it gets is written through the current location DAO before the continuation
 * resumes. A null result makes WorkManager retry the job, while an exception thrown while setting
 * up the lookup fails it. createLocationRequest builds a request from AppConfig values, and those
 * values are written to the log.
 */
package com.dramevex.app

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class LocationUpdateWorker(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * Built once per worker instance; both success paths below write the fix through this handle's
     * current location DAO.
     */
    private val db = AppDatabase.build(appContext)

    companion object {
        private const val TAG = "LocationWorker"
        // Public, unlike TAG, so the worker's name string can be used outside this class.
        const val workName = "com.dramevex.widget.location-worker"
    }

    /**
     * Lint cannot see the runtime check at the permissions test further down, which returns before
     * any location call is made without fine or coarse permission.
     */
    @SuppressLint("MissingPermission")
    private suspend fun getCurrentLocation(): Location? = suspendCancellableCoroutine { continuation ->
        val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // These provider flags and the provider list only feed the log lines below; whether to
        // continue depends on permissions alone.
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val providers = locationManager.getProviders(true)
        
        Log.d(TAG, "Location providers status:")
        Log.d(TAG, "- GPS enabled: $isGpsEnabled")
        Log.d(TAG, "- Network enabled: $isNetworkEnabled")
        Log.d(TAG, "- Available providers: $providers")

        val fineLocationGranted = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarseLocationGranted = ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Before Android Q (API 29), background access is not a separate permission, so it counts
        // as granted; like the other flags, it is only logged.
        val backgroundLocationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        } else true

        Log.d(TAG, "Location permissions status:")
        Log.d(TAG, "- Fine location: $fineLocationGranted")
        Log.d(TAG, "- Coarse location: $coarseLocationGranted")
        Log.d(TAG, "- Background location: $backgroundLocationGranted")

        // Either fine or coarse permission is enough to continue; a null result here makes doWork
        // return retry.
        if (!fineLocationGranted && !coarseLocationGranted) {
            Log.e(TAG, "Location permissions not granted")
            // This resume overload takes an onCancellation handler, left empty here and in every
            // other resume call.
            continuation.resume(null) {}
            return@suspendCancellableCoroutine
        }

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        val locationRequest = createLocationRequest()

        Log.d(TAG, "Location request configuration:")
        Log.d(TAG, "- Priority: ${locationRequest.priority}")
        Log.d(TAG, "- Interval: ${locationRequest.interval}ms")
        Log.d(TAG, "- Min displacement: ${locationRequest.smallestDisplacement}m")
        Log.d(TAG, "- Max wait time: ${locationRequest.maxWaitTime}ms")

        // First try to get last location
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                if (location != null) {
                    Log.d(TAG, "Using last known location: lat=${location.latitude}, lon=${location.longitude}")
                    logLocationUpdate(location, "Last Known Location")
                    // The stored timestamp is the time of this write, not the fix's own time, and
                    // the row always uses the same CURRENT_LOCATION_ID.
                    val currentLocation = CurrentLocation(CURRENT_LOCATION_ID, location.latitude, location.longitude, System.currentTimeMillis())
                    db.currentLocationDao().updateLastLocation(currentLocation)
                    continuation.resume(location) {}
                } else {
                    Log.d(TAG, "No last known location available, requesting current location")

                    // Request a single location update
                    fusedLocationClient.getCurrentLocation(
                        Priority.PRIORITY_HIGH_ACCURACY,
                        null
                    ).addOnSuccessListener { currentLocation ->
                        if (currentLocation != null) {
                            Log.d(TAG, "Received current location: lat=${currentLocation.latitude}, lon=${currentLocation.longitude}")
                            logLocationUpdate(currentLocation, "getCurrentLocation")
                            val location = CurrentLocation(CURRENT_LOCATION_ID, currentLocation.latitude, currentLocation.longitude, System.currentTimeMillis())
                            db.currentLocationDao().updateLastLocation(location)
                            continuation.resume(currentLocation) {}
                        } else {
                            Log.e(TAG, "getCurrentLocation returned null. Location services might be disabled.")
                            continuation.resume(null) {}
                        }
                    }.addOnFailureListener { exception ->
                        Log.e(TAG, "Error getting location: ${exception.message}", exception)
                        // A failed request resolves to null rather than throwing, so WorkManager
                        // retries the job instead of failing it.
                        continuation.resume(null) {}
                    }
                }
            }
            .addOnFailureListener { exception: Exception ->
                Log.e(TAG, "Error getting last location: ${exception.message}", exception)
                continuation.resume(null) {}
            }

        // Only logs; the pending location tasks keep running after cancellation.
        continuation.invokeOnCancellation {
            Log.d(TAG, "Location request cancelled")
        }
    }

    /**
     * The coroutine stays suspended until one of the success or failure listeners resumes the
     * continuation.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val locationResult = getCurrentLocation()

            if (locationResult != null) {
                Result.success()
            } else {
                // A null location asks WorkManager to run this job again later under its backoff
                // policy.
                Result.retry()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in location worker", e)
            // Only exceptions raised while the lookup is being set up reach this point; they end
            // the job without another retry.
            Result.failure()
        }
    }

    @SuppressLint("RestrictedApi")
    private fun createLocationRequest() = LocationRequest.create().apply {
        // Debug mode asks for high accuracy; otherwise balanced power accuracy is used.
        priority = if (AppConfig.isDebugMode(applicationContext)) {
            LocationRequest.PRIORITY_HIGH_ACCURACY
        } else {
            LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
        // AppConfig supplies the displacement in whole units, and the request field takes a Float,
        // so the value is converted.
        smallestDisplacement = AppConfig.getMinDisplacementMeters(applicationContext).toFloat()
        interval = AppConfig.getLocationUpdateIntervalMs(applicationContext)
        maxWaitTime = AppConfig.getLocationMaxWaitMs(applicationContext)
    }

    /**
     * The source label records which path produced the fix, the last known location or the single
     * current request.
     */
    private fun logLocationUpdate(location: Location?, source: String) {
        if (location != null) {
            Log.d(TAG, "Location update from $source: ${location.latitude}, ${location.longitude}")
        } else {
            Log.d(TAG, "Received null location from $source")
        }
    }
}
