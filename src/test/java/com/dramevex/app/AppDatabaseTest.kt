package com.dramevex.app

import com.dramevex.app.TestSupport.context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

  @Test
  fun currentLocationRowIsSeededWithoutCoordinatesAndUpdated() {
    val dao = AppDatabase.build(context).currentLocationDao()
    val seeded = dao.lastLocation()!!
    assertEquals(CURRENT_LOCATION_ID, seeded.id)
    assertNull(seeded.latitude)
    assertNull(seeded.longitude)

    dao.updateLastLocation(CurrentLocation(CURRENT_LOCATION_ID, 47.5, 8.5, 1234L))
    // A second handle reads what the first one stored.
    assertEquals(CurrentLocation(CURRENT_LOCATION_ID, 47.5, 8.5, 1234L), AppDatabase.build(context).currentLocationDao().lastLocation())
  }

  @Test
  fun hourlyRowsComeFromTheStartOnOldestFirstAndStayPerWidget() {
    val dao = AppDatabase.build(context).widgetInstanceDataDao()
    for (widgetId in 1..2) {
      dao.upsertWidgetData(WidgetInstanceData(widgetId, "loc$widgetId", "Place $widgetId", "5°", "3", "3", 1L))
      dao.upsertWidgetHourlyData(*(4 downTo 0).map { WidgetHourlyData(widgetId, it * 3600L, "$it", "$it°", "1", "1", 1L) }.toTypedArray())
    }

    assertEquals(listOf(3600L, 7200L, 10800L), dao.widgetHourlyData(1, 3600L, 3).map { it.timestamp })

    dao.deleteWidgetInstance(1)
    dao.deleteWidgetHourlyData(1)
    assertNull(dao.widgetData(1))
    assertEquals(listOf(2), dao.allWidgetData().map { it.widgetId })
    assertEquals(5, dao.widgetHourlyData(2, 0L, 24).size)
  }

  @Test
  fun favoritesAreListed() {
    TestSupport.insertFavorite("zurich", 47.37f, 8.54f, "Zurich", "Europe/Zurich")
    assertEquals(
      listOf(TestSupport.zurich),
      AppDatabase.build(context).favoriteLocationDao().allFavoriteLocations()
    )
  }
}
