/*
 * Robolectric tests for the two background workers and for the widget module methods that schedule
 * them. Each test places widgets through TestSupport and may also write a widget row and a
 * location choice. It then runs a worker directly with TestListenableWorkerBuilder and checks the
 * returned Result, the stored rows and the WorkManager queue. Database access builds a new handle
 * each time, so every check reads the current file. Tests that need weather data start the test
 * backend first.
 */
package com.dramevex.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.dramevex.app.TestSupport.context
import com.dramevex.app.TestSupport.zurich
import com.dramevex.app.TestSupport.runWithMainLooper
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
  /**
   * This is a getter, so each use builds a new database handle over the same file.
   */
  private val dao get() = AppDatabase.build(context).widgetInstanceDataDao()
  @get:Rule
  val app = AppTestRule()

  /**
   * Builds the worker outside WorkManager's scheduling, blocks on startWork, and wraps the run in
   * runWithMainLooper.
   */
  private inline fun <reified W : ListenableWorker> run(): ListenableWorker.Result =
    runWithMainLooper { TestListenableWorkerBuilder.from(context, W::class.java).build().startWork().get() }

  /**
   * Lists entries under a unique work name in every state, including cancelled ones.
   */
  private fun infos(name: String) = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get()

  /**
   * Only a Zurich row also stores Zurich as the widget's choice. With any other id there is no
   * stored choice, so the widget follows the current location.
   */
  private fun placeWidgetWithRow(locationId: String): Int = TestSupport.placeWidget().also {
    if (locationId == zurich.id) saveWidgetLocationPref(context, it, zurich)
    dao.upsertWidgetData(WidgetInstanceData(it, locationId, "Somewhere", "", null, null, 1L))
  }

  /**
   * Writes 47.0, 8.0 into the seeded row. The stale-fix test passes updatedAt 0 to make the fix as
   * old as it can be.
   */
  private fun storeFix(updatedAt: Long) = AppDatabase.build(context).currentLocationDao()
    .updateLastLocation(CurrentLocation(CURRENT_LOCATION_ID, 47.0, 8.0, updatedAt))

  @Test
  fun updateWorkerWithoutWidgetsSucceedsAndCancelsTheSchedule() {
    TestSupport.placeWidget()
    // Placing a widget already queues the periodic update, so there is exactly one entry to watch.
    assertEquals(WorkInfo.State.ENQUEUED, infos(WidgetUpdateWorker.workName).single().state)

    assertEquals(ListenableWorker.Result.success(), run<WidgetUpdateWorker>())
    assertEquals(WorkInfo.State.CANCELLED, infos(WidgetUpdateWorker.workName).single().state)
  }

  @Test
  fun updateWorkerRetriesWhenNoCurrentLocationRowIsStored() {
    placeWidgetWithRow("currentLocation")
    // Deletes the row seeded at creation, so lastLocation returns null for the worker.
    AppDatabase.build(context).openHelper.writableDatabase.execSQL("DELETE FROM current_location_table")

    assertEquals(ListenableWorker.Result.retry(), run<WidgetUpdateWorker>())
  }

  @Test
  fun updateWorkerQueuesALocationUpdateForAStaleFix() {
    app.startBackend()
    placeWidgetWithRow("currentLocation")
    storeFix(updatedAt = 0L)

    assertEquals(ListenableWorker.Result.success(), run<WidgetUpdateWorker>())
    // Exactly one entry is expected under the immediate location work name.
    assertEquals(1, infos("immediate_location_update").size)
  }

  @Test
  fun updateWorkerRefreshesWidgetData() {
    app.startBackend()
    val widgetId = placeWidgetWithRow(zurich.id)

    assertEquals(ListenableWorker.Result.success(), run<WidgetUpdateWorker>())
    // A temperature ending in a degree sign shows that data from the backend reached this widget's
    // row.
    assertTrue(dao.widgetData(widgetId)!!.currentTemperature.endsWith("°"))
  }

  @Test
  fun updateWorkerRetriesAfterThreeFailedTries() {
    placeWidgetWithRow(zurich.id)
    // A widget without a row whose stored choice cannot be read makes every try fail.
    val broken = TestSupport.placeWidget()
    // Writes unreadable JSON under the same key format saveWidgetLocationPref uses, so loading
    // this widget's choice fails.
    context.getSharedPreferences("com.dramevex.app.WeatherForecastWidget", Context.MODE_PRIVATE).edit()
      .putString("appwidget_$broken", "{not json").commit()

    assertEquals(ListenableWorker.Result.retry(), run<WidgetUpdateWorker>())
  }

  @Test
  fun locationWorkerWithoutPermissionRetriesAndStoresNothing() {
    assertEquals(ListenableWorker.Result.retry(), run<LocationUpdateWorker>())
    // Without the permission, the seeded row keeps its null coordinates.
    assertNull(AppDatabase.build(context).currentLocationDao().lastLocation()!!.latitude)
  }

  @Test
  fun locationWorkerStoresTheLastKnownFix() {
    // Grants the permission, turns on the GPS provider and hands it a fix at 46.95, 7.45 stamped
    // with the current time.
    shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(locationManager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
      latitude = 46.95
      longitude = 7.45
      time = System.currentTimeMillis()
    })

    assertEquals(ListenableWorker.Result.success(), run<LocationUpdateWorker>())
    val stored = AppDatabase.build(context).currentLocationDao().lastLocation()!!
    assertEquals(46.95, stored.latitude!!, 1e-9)
    assertEquals(7.45, stored.longitude!!, 1e-9)
  }

  /**
   * Gets the module the same way the React Native host does, through the package's native module
   * list.
   */
  private fun widgetModule() =
    DramevexPackage().createNativeModules(ReactApplicationContext(context)).single() as WidgetModule

  /** The one-time widget updates that were queued, by id. */
  private fun queuedUpdates() = WorkManager.getInstance(context)
    .getWorkInfosByTag(WidgetUpdateWorker::class.java.name).get().filter { it.periodicityInfo == null }.map { it.id }.toSet()

  @Test
  fun locationFromTheAppIsStoredAndAMoveOfMoreThan1kmQueuesAnUpdate() {
    app.startBackend()
    placeWidgetWithRow(zurich.id)
    val placed = queuedUpdates()
    val module = widgetModule()
    // The first fix queues exactly one one-time update beyond those already queued when the widget
    // was placed.
    module.updateLocationFromJS(47.0, 8.0)
    val afterFirst = queuedUpdates()
    assertEquals(1, (afterFirst - placed).size)

    // 0.005 degrees of latitude is about 0.56 km, below the 1000 m minimum displacement. The queue
    // stays the same, but the new latitude is still stored.
    module.updateLocationFromJS(47.005, 8.0)
    assertEquals(afterFirst, queuedUpdates())
    assertEquals(47.005, AppDatabase.build(context).currentLocationDao().lastLocation()!!.latitude!!, 1e-9)

    // 0.1 degrees of latitude is about 11 km, so a new one-time update is queued and the periodic
    // update is still active.
    module.updateLocationFromJS(47.1, 8.0)
    assertNotEquals(afterFirst, queuedUpdates())
    assertTrue(infos(WidgetUpdateWorker.workName).any { it.periodicityInfo != null && !it.state.isFinished })
  }

  @Test
  fun reloadFromTheAppSchedulesTheWidgetUpdates() {
    placeWidgetWithRow(zurich.id)
    // Cancels everything first, so any unfinished entry afterwards must have been queued by
    // reloadWidgetData.
    WorkManager.getInstance(context).cancelAllWork()

    widgetModule().reloadWidgetData()

    assertTrue(infos(WidgetUpdateWorker.workName).any { !it.state.isFinished })
  }
}
