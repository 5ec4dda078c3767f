/*
 * Tests the home-screen widget through the Android flow that Robolectric simulates: placing a
 * widget, configuring it in the configure activity, drawing it through the provider's onUpdate,
 * and filling its hourly grid through the RemoteViews factory. It also covers deleting a widget
 * and scheduling and cancelling background work. Most tests write rows straight through the DAO,
 * so drawing is checked without any network. AppTestRule initialises WorkManager before each test
 * and stops the backend and closes WorkManager's database afterwards.
 */
package com.dramevex.app

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dramevex.app.TestSupport.context
import com.dramevex.app.TestSupport.zurich
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeatherForecastWidgetTest {
  private val manager get() = AppWidgetManager.getInstance(context)
  private val dao get() = AppDatabase.build(context).widgetInstanceDataDao()
  @get:Rule
  val app = AppTestRule()

  /**
   * Launches the configure activity with the configure action and the widget id, as the launcher
   * does. setup() takes it through create, start and resume.
   */
  private fun configure(widgetId: Int): Activity =
    Robolectric.buildActivity(
      WeatherForecastWidgetConfigureActivity::class.java,
      Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    ).setup().get()

  /**
   * Returns every child of the group, not only radio buttons, so a message TextView shows up here
   * too.
   */
  private fun options(group: RadioGroup) = (0 until group.childCount).map { group.getChildAt(it) }

  @Test
  fun configuringAWidgetStoresTheChosenFavoriteAndReturnsOk() {
    app.startBackend()
    TestSupport.insertFavorite("zurich", 47.37f, 8.54f, "Zurich", "Europe/Zurich")
    val widgetId = TestSupport.placeWidget()
    val activity = configure(widgetId)
    // The activity reports RESULT_CANCELED until the user confirms a choice.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

    val group = activity.requireViewById<RadioGroup>(R.id.location_selection)
    // The current-location option comes first, and the favorites follow.
    assertEquals(listOf("Current location", "Zurich"), options(group).map { (it as RadioButton).text.toString() })
    (options(group)[1] as RadioButton).isChecked = true
    activity.requireViewById<Button>(R.id.add_button).performClick()
    // The add button finishes the activity asynchronously. runWithMainLooper polls off the main
    // thread while it keeps idling the main looper, and gives up after 30 s.
    TestSupport.runWithMainLooper { while (!activity.isFinishing) Thread.sleep(10) }

    assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    assertEquals(zurich, loadWidgetLocationPref(context, widgetId))
    assertEquals("Zurich", dao.widgetData(widgetId)!!.locationName)
    // Exactly one work entry under the unique name means configuring does not enqueue duplicates.
    assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(WidgetUpdateWorker.workName).get().size)
  }

  @Test
  fun configureScreenSaysWhenThereAreNoFavorites() {
    // No favorite is inserted here, so the last child is the missing-favorites message instead of
    // a radio button.
    val group = configure(TestSupport.placeWidget()).requireViewById<RadioGroup>(R.id.location_selection)
    assertEquals(
      context.getString(R.string.app_widget_missing_favorites),
      (options(group).last() as TextView).text.toString()
    )
    assertEquals(currentLocation(context), options(group).first().tag)
  }

  private fun storeData(widgetId: Int, locationId: String) {
    // The tests below show what these values drive: "103" selects the symbol_colorful_103 icon,
    // and the medium layout shows "Partly cloudy" for "3".
    dao.upsertWidgetData(WidgetInstanceData(widgetId, locationId, "Zurich", "21°", "103", "3", 1L))
    // Six hourly rows are written. Row i gets label "H$i", temperature 10+i degrees, and "i+1" for
    // both of the next fields, so H1 carries "2".
    val hours = TimestepHelper.timestepsForWidget(Date(), 6)
    dao.upsertWidgetHourlyData(*hours.mapIndexed { i, t -> WidgetHourlyData(widgetId, t, "H$i", "${10 + i}°", "${i + 1}", "${i + 1}", 1L) }.toTypedArray())
  }

  private fun redraw(widgetId: Int): View {
    // Calls onUpdate directly for this one id, as the system would, then reads the view the shadow
    // built from the RemoteViews.
    shadowOf(manager).getAppWidgetProviderFor(widgetId).onUpdate(context, manager, intArrayOf(widgetId))
    return shadowOf(manager).getViewFor(widgetId)
  }

  @Test
  fun onUpdateDrawsLoadingViewThenSmallAndMediumLayouts() {
    val widgetId = TestSupport.placeWidget()
    // Right after placement, the widget shows the loading layout given to createWidget, and its
    // first child holds the loading message.
    assertEquals(context.getString(R.string.widget_loading_message), (shadowOf(manager).getViewFor(widgetId) as android.view.ViewGroup).let { (it.getChildAt(0) as TextView).text.toString() })

    // The "currentLocation" location id is what makes the current-location icon visible below.
    storeData(widgetId, "currentLocation")
    val small = redraw(widgetId)
    assertEquals("Zurich", small.requireViewById<TextView>(R.id.locationName).text.toString())
    assertEquals("21°", small.requireViewById<TextView>(R.id.currentTemperature).text.toString())
    assertEquals(R.drawable.symbol_colorful_103, shadowOf(small.requireViewById<ImageView>(R.id.currentSymbolIcon).drawable).createdFromResId)
    assertEquals(View.VISIBLE, small.requireViewById<View>(R.id.currentLocationIcon).visibility)
    // The small layout has no symbol-name view at all, so findViewById returns null instead of a
    // hidden view.
    assertNull(small.findViewById<View>(R.id.currentSymbolName))

    storeData(widgetId, "zurich")
    // A minimum width of 300 switches onUpdate to the medium layout. The data now has location id
    // "zurich", so the location icon is GONE.
    manager.updateAppWidgetOptions(widgetId, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300) })
    val medium = redraw(widgetId)
    assertEquals("Partly cloudy", medium.requireViewById<TextView>(R.id.currentSymbolName).text.toString())
    assertEquals(View.GONE, medium.requireViewById<View>(R.id.currentLocationIcon).visibility)
  }

  private fun gridItems(widgetId: Int, size: String): List<View> {
    val intent = Intent(context, WeatherForecastWidgetViewsService::class.java)
      .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
      .putExtra(WeatherForecastWidgetViewsService.EXTRA_SIZE, size)
    // Builds the factory the way a launcher's collection view would. onDataSetChanged must run
    // before count and getViewAt have rows to return.
    val factory = Robolectric.setupService(WeatherForecastWidgetViewsService::class.java).onGetViewFactory(intent)
    factory.onDataSetChanged()
    return (0 until factory.count).map { factory.getViewAt(it)!!.apply(context, null) }
  }

  @Test
  fun gridShowsThreeOrFourHoursFromTheNextHourByIconStyle() {
    val widgetId = TestSupport.placeWidget()
    storeData(widgetId, "zurich")

    val small = gridItems(widgetId, WeatherForecastWidgetViewsService.EXTRA_SIZE_SMALL)
    // The grid starts at the next hour, so H0 is skipped. Small shows H1 to H3, and medium shows
    // four items whose temperatures run from 11° to 14°.
    assertEquals(listOf("H1", "H2", "H3"), small.map { it.requireViewById<TextView>(R.id.gridItemTimeLabel).text.toString() })
    assertEquals(R.drawable.symbol_colorful_2, shadowOf(small[0].requireViewById<ImageView>(R.id.gridItemIcon).drawable).createdFromResId)

    // commit() writes synchronously, so the factory built next already reads the "negative" icon
    // style and switches from symbol_colorful_ to symbol_negative_ drawables.
    context.getSharedPreferences(AppSettings.PREFERENCES_NAME, 0).edit().putString(AppSettings.KEY_ICON_STYLE, "negative").commit()
    val medium = gridItems(widgetId, WeatherForecastWidgetViewsService.EXTRA_SIZE_MEDIUM)
    assertEquals(listOf("11°", "12°", "13°", "14°"), medium.map { it.requireViewById<TextView>(R.id.gridItemTemperature).text.toString() })
    assertEquals(R.drawable.symbol_negative_2, shadowOf(medium[0].requireViewById<ImageView>(R.id.gridItemIcon).drawable).createdFromResId)
  }

  @Test
  fun onDeletedRemovesOnlyThatWidgetsPreferencesAndRows() {
    val removed = TestSupport.placeWidget()
    val kept = TestSupport.placeWidget()
    // Both widgets get the same preference and rows, so any leak from the removal into the kept
    // widget would show.
    for (widgetId in listOf(removed, kept)) {
      saveWidgetLocationPref(context, widgetId, zurich)
      storeData(widgetId, "zurich")
    }

    TestSupport.removeWidget(removed)

    // Once its preference is gone, the removed widget falls back to the current location.
    assertEquals(currentLocation(context), loadWidgetLocationPref(context, removed))
    assertNull(dao.widgetData(removed))
    assertEquals(0, dao.widgetHourlyData(removed, 0, 24).size)
    assertEquals(zurich, loadWidgetLocationPref(context, kept))
    assertEquals(6, dao.widgetHourlyData(kept, 0, 24).size)
  }

  /** Whether work under this unique name is waiting or running (not finished nor cancelled). */
  private fun pending(name: String) =
    WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().any { !it.state.isFinished }

  /**
   * The states must be exactly one CANCELLED entry. No entry, or an extra one in any state, fails
   * the check.
   */
  private fun cancelled(name: String) =
    WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().map { it.state } == listOf(WorkInfo.State.CANCELLED)

  @Test
  fun schedulingFollowsTheWidgetsLocations() {
    // No widget is placed yet, so scheduling enqueues no widget work.
    WeatherForecastWidget.scheduleBackgroundUpdates(context)
    assertFalse(pending(WidgetUpdateWorker.workName))

    val favoriteWidget = TestSupport.placeWidget()
    storeData(favoriteWidget, "zurich")
    // A widget with only a favorite location gets periodic widget work plus an immediate update,
    // but no location work.
    WeatherForecastWidget().onEnabled(context)
    assertTrue(pending(WidgetUpdateWorker.workName))
    assertFalse(pending(LocationUpdateWorker.workName))
    assertTrue(pending("immediate_widget_update"))

    // Adding a current-location widget makes the next scheduling call add the location work and an
    // immediate location update.
    storeData(TestSupport.placeWidget(), "currentLocation")
    WeatherForecastWidget.scheduleBackgroundUpdates(context)
    assertTrue(pending(LocationUpdateWorker.workName))
    assertTrue(pending("immediate_location_update"))

    WeatherForecastWidget().onDisabled(context)
    assertTrue(cancelled(WidgetUpdateWorker.workName))
    assertTrue(cancelled(LocationUpdateWorker.workName))
  }

  @Test
  fun removingTheLastWidgetCancelsTheBackgroundWork() {
    val widgetId = TestSupport.placeWidget()
    storeData(widgetId, "zurich")
    WeatherForecastWidget.scheduleBackgroundUpdates(context)

    // removeWidget drops the id from the shadow before it calls onDeleted, so during onDeleted the
    // manager lists no widget. onDisabled is never called here.
    TestSupport.removeWidget(widgetId)

    assertTrue(cancelled(WidgetUpdateWorker.workName))
  }
}
