/*
 * Runs the whole widget flow once and prints what a user would see. It starts the replacement
 * backend, inserts two favorites, grants location permissions and simulates a GPS fix. Then it
 * places two widgets and configures one for Zurich and one for the current location through the
 * configure activity. runQueuedWork releases the enqueued location and widget work. After that,
 * each widget's drawn view, its grid items and a PNG under target/ are produced. The NATIVE
 * graphics mode makes drawing produce real pixels, so the PNG is not blank.
 */
package com.dramevex.app

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.dramevex.app.TestSupport.context
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start of the widget, as Android and a user drive it (README: "Run it"). Android's part is
 * played by Robolectric; the weather backend is the replacement in stubs/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetExample {

  @Test
  fun placeConfigureAndRefreshTwoWidgets() {
    TestSupport.initWorkManager()
    val backend = TestSupport.startBackend()
    println("Backend: ${backend.url}")
    TestSupport.insertFavorite("zurich", 47.37f, 8.54f, "Zurich", "Europe/Zurich")
    TestSupport.insertFavorite("new-york", 40.71f, -74.01f, "New York", "America/New_York")
    // Grants fine and background location permission, so the app's location permission checks
    // pass.
    shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // The provider is enabled before the simulated fix, so the fix is recorded for GPS.
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(locationManager).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
      latitude = -33.87
      longitude = 151.21
      time = System.currentTimeMillis()
    })

    // Each choice is placed and fully configured before the next widget is placed, so the ids come
    // back in choice order.
    val widgets = listOf("Zurich", "Current location").map { choice ->
      val widgetId = TestSupport.placeWidget()
      val activity = Robolectric.buildActivity(
        WeatherForecastWidgetConfigureActivity::class.java,
        Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      ).setup().get()
      val group = activity.requireViewById<RadioGroup>(R.id.location_selection)
      val options = (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<RadioButton>()
      println("Widget $widgetId offers ${options.map { it.text }}; the user picks $choice")
      // single throws if no button, or more than one, carries the chosen text.
      options.single { it.text == choice }.isChecked = true
      activity.requireViewById<Button>(R.id.add_button).performClick()
      TestSupport.runWithMainLooper { while (!activity.isFinishing) Thread.sleep(10) }
      println("Widget $widgetId configured, result ${if (shadowOf(activity).resultCode == android.app.Activity.RESULT_OK) "OK" else "cancelled"}")
      widgetId
    }

    // Runs only after both widgets are configured, so the work queued for both is released
    // together.
    runQueuedWork()

    val manager = AppWidgetManager.getInstance(context)
    for (widgetId in widgets) {
      val view = shadowOf(manager).getViewFor(widgetId)
      fun text(id: Int) = view.findViewById<TextView>(id)?.text
      // Reports the drawable by its resource entry name, taken from the resource id it was created
      // from.
      fun icon(id: Int) = view.findViewById<ImageView>(id)?.drawable?.let { context.resources.getResourceEntryName(shadowOf(it).createdFromResId) }
      println("Widget $widgetId: ${text(R.id.locationName)} ${text(R.id.currentTemperature)} icon=${icon(R.id.currentSymbolIcon)} " +
        "currentLocationMark=${view.findViewById<View>(R.id.currentLocationIcon)?.visibility == View.VISIBLE}")
      val intent = Intent(context, WeatherForecastWidgetViewsService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      val factory = Robolectric.setupService(WeatherForecastWidgetViewsService::class.java).onGetViewFactory(intent)
      factory.onDataSetChanged()
      for (position in 0 until factory.count) {
        val item = factory.getViewAt(position)!!.apply(context, null as ViewGroup?)
        println("  ${item.findViewById<TextView>(R.id.gridItemTimeLabel)?.text}: " +
          context.resources.getResourceEntryName(shadowOf(item.findViewById<ImageView>(R.id.gridItemIcon)!!.drawable).createdFromResId))
      }
      // The path is relative to the test's working directory.
      savePicture(view, File("target/widget-$widgetId.png"))
    }
    backend.stop()
    WorkManagerTestInitHelper.closeWorkDatabase()
  }

  /** Plays the device's part for the queued work: network up, delays over; runs until none is left running. */
  private fun runQueuedWork() {
    val workManager = WorkManager.getInstance(context)
    // The test driver exists only after initWorkManager has set up the test WorkManager; otherwise
    // !! throws.
    val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
    TestSupport.runWithMainLooper {
      // Location work is released before widget work.
      for (worker in listOf(LocationUpdateWorker::class.java, WidgetUpdateWorker::class.java)) {
        for (info in workManager.getWorkInfosByTag(worker.name).get().filter { it.state == WorkInfo.State.ENQUEUED }) {
          println("Running ${worker.simpleName} (${if (info.periodicityInfo != null) "periodic" else "once"})")
          // Enqueued work runs only once its constraints, its initial delay and, for periodic
          // work, its period delay are all marked as met.
          driver.setAllConstraintsMet(info.id)
          driver.setInitialDelayMet(info.id)
          if (info.periodicityInfo != null) driver.setPeriodDelayMet(info.id)
        }
      }
      // Waits on the IO thread while runWithMainLooper keeps idling the main looper. The wait is
      // bounded by that helper's 30 s deadline.
      while (workManager.getWorkInfosByTag(WidgetUpdateWorker::class.java.name).get().any { it.state == WorkInfo.State.RUNNING }) Thread.sleep(20)
    }
  }

  private fun savePicture(view: View, file: File) {
    val density = context.resources.displayMetrics.density
    // Uses a 250 × 160 dp area converted to pixels, for example 400 × 256 at density 1.6.
    val width = (250 * density).toInt()
    val height = (160 * density).toInt()
    // Measuring with EXACTLY and then laying out is what gives the view a size. Without it, draw
    // would paint into a 0 × 0 area.
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, width, height)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // PNG is lossless, so the quality value 100 is ignored.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("  picture: ${file.path}")
  }
}
