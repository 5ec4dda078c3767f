/*
 * Tests WidgetDataUpdater and the response formatter. updateData runs against the
 * ReplacementBackend from TestSupport, and its results are read back from the widget DAO. Expected
 * values come from the backend's own temperature and symbol functions at the current second, so
 * the test and the fetch must fall in the same forecast hour. Two cases check that refused
 * handshakes and missing location fixes leave placeholders rather than failing. The last test
 * feeds a hand-built response straight to WidgetDataResponseToWidgetData to check units, clock
 * style and missing values.
 */
package com.dramevex.app

import com.dramevex.app.TestSupport.context
import com.dramevex.app.TestSupport.zurich
import com.dramevex.app.TestSupport.runWithMainLooper
import com.dramevex.backend.ReplacementBackend
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetDataUpdaterTest {
  @get:Rule
  val app = AppTestRule()

  /**
   * Only the first widget gets a saved location, so the second falls back to the current location.
   */
  private fun placeWidgets(): Pair<Int, Int> {
    val favoriteWidget = TestSupport.placeWidget()
    saveWidgetLocationPref(context, favoriteWidget, zurich)
    val currentLocationWidget = TestSupport.placeWidget()
    return favoriteWidget to currentLocationWidget
  }

  @Test
  fun updateDataStoresFetchedForecastsForFavoriteAndCurrentLocation() {
    app.startBackend()
    val (favoriteWidget, currentLocationWidget) = placeWidgets()
    AppDatabase.build(context).currentLocationDao()
      .updateLastLocation(CurrentLocation(CURRENT_LOCATION_ID, -33.87, 151.21, System.currentTimeMillis()))

    // updateData is suspend and posts work to the main looper, so it runs through
    // runWithMainLooper.
    runWithMainLooper { WidgetDataUpdater(context).updateData() }

    val dao = AppDatabase.build(context).widgetInstanceDataDao()
    val now = System.currentTimeMillis() / 1000
    val favorite = dao.widgetData(favoriteWidget)!!
    assertEquals("Zurich", favorite.locationName)
    assertEquals("${ReplacementBackend.temperature(47.37, 8.54, now).toInt()}°", favorite.currentTemperature)
    assertEquals(ReplacementBackend.symbol(47.37, 8.54, now).toInt().toString(), favorite.symbolIconName)
    val current = dao.widgetData(currentLocationWidget)!!
    assertEquals("currentLocation", current.locationId)
    // The negative latitude of the stored fix is shown as its absolute value with S, and the
    // positive longitude with E.
    assertEquals("33.87°S 151.21°E", current.locationName)
    assertEquals("${ReplacementBackend.temperature(-33.87, 151.21, now).toInt()}°", current.currentTemperature)
    val hours = dao.widgetHourlyData(favoriteWidget, 0, 100)
    // 24 hourly rows are stored, starting at the timestep closest to now.
    assertEquals(24, hours.size)
    assertEquals(TimestepHelper.timestepClosestToDate(Date()), hours.first().timestamp)
    assertTrue(hours.all { it.temperature.endsWith("°") && it.timeLabel != "-" })
  }

  @Test
  fun refusedHandshakeLeavesPlaceholders() {
    // The backend is started for a different app id, so the handshake is refused.
    app.startBackend(appId = "another.app")
    val (favoriteWidget, _) = placeWidgets()

    runWithMainLooper { WidgetDataUpdater(context).updateData() }

    val placeholder = AppDatabase.build(context).widgetInstanceDataDao().widgetData(favoriteWidget)!!
    assertEquals("Zurich", placeholder.locationName)
    // The placeholder row keeps the location name but has an empty temperature, and no hourly rows
    // are stored.
    assertEquals("", placeholder.currentTemperature)
    assertEquals(0, AppDatabase.build(context).widgetInstanceDataDao().widgetHourlyData(favoriteWidget, 0, 100).size)
  }

  @Test
  fun currentLocationWithoutFixSkipsOnlyThatWidget() {
    app.startBackend()
    // The current-location widget comes first, so the favorite is fetched after it is skipped.
    val currentLocationWidget = TestSupport.placeWidget()
    val favoriteWidget = TestSupport.placeWidget()
    saveWidgetLocationPref(context, favoriteWidget, zurich)

    // No current location is stored in this test, so only the current-location widget has no fix.
    runWithMainLooper { WidgetDataUpdater(context).updateData() }

    val dao = AppDatabase.build(context).widgetInstanceDataDao()
    assertNotEquals("", dao.widgetData(favoriteWidget)!!.currentTemperature)
    assertEquals("", dao.widgetData(currentLocationWidget)!!.currentTemperature)
  }

  /**
   * Builds a response whose hourly series start at start, with one list of temperatures and one of
   * symbols. The daily data is empty.
   */
  private fun response(temperatures: List<Float?>, symbols: List<Float?>, start: Long) = WidgetDataFetcher.WidgetDataResponse(
    "id", 0f, 0f, "Title", "UTC",
    WeatherData(mapOf(), HourlyOrDailyData(start.toInt(), mapOf("t_2m:C" to temperatures, "weather_symbol_1h:idx" to symbols)), HourlyOrDailyData(0, mapOf()))
  )

  @Test
  fun responseIsFormattedByUnitsClockAndSymbolRules() {
    Locale.setDefault(Locale.US)
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    // 1_700_000_000 % 3600 is 800, so start is 1_699_999_200, a full hour at 22:00 UTC. The date
    // is ten minutes after it.
    val start = 1_700_000_000L - 1_700_000_000L % 3600
    val date = Date(start * 1000 + 600_000)
    val data = response(listOf(20f, null, -1.5f), listOf(103f, 101f, null), start)

    val fahrenheit = WidgetDataResponseToWidgetData("Here", data, TimeZone.getTimeZone("UTC"), date,
      MeasurementUnits("fahrenheit", "kmh", "mm"), false).widgetData()
    // 20°C becomes 20 × 9/5 + 32 = 68°F. The -1.5°C entry becomes 29.3, which is shown as "29°".
    assertEquals("68°", fahrenheit.currentWeather.temperatureString)
    assertEquals("103", fahrenheit.currentWeather.symbolIconName)
    assertEquals("3", fahrenheit.currentWeather.weatherSymbolName)
    val hourly = fahrenheit.hourlyForecasts
    assertEquals(listOf("10 PM", "11 PM", "12 AM"), hourly.take(3).map { it.timeLabel })
    // A null value shows as "-", and so does a fourth hour that lies past the three given values.
    assertEquals(listOf("68°", "-", "29°", "-"), hourly.take(4).map { it.temperatureString })
    assertEquals(listOf("3", "101", "-"), hourly.take(3).map { it.weatherSymbolName })

    val celsius = WidgetDataResponseToWidgetData("Here", data, TimeZone.getTimeZone("UTC"), date,
      MeasurementUnits("celsius", "kmh", "mm"), true).widgetData()
    // With the last argument true, labels use the 24-hour clock without a leading zero on the
    // hour.
    assertEquals(listOf("22:00", "23:00", "0:00"), celsius.hourlyForecasts.take(3).map { it.timeLabel })
    assertEquals("-1°", celsius.hourlyForecasts[2].temperatureString)
  }
}
