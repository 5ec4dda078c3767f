package com.dramevex.app

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.dramevex.backend.ReplacementBackend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Test helpers: the app context, WorkManager as Android starts it, the replacement backend. */
object TestSupport {
  val context: Context get() = ApplicationProvider.getApplicationContext()

  val zurich = FavoriteLocation("zurich", 47.37f, 8.54f, "Zurich", "Europe/Zurich", "", "favorite", "")

  fun initWorkManager() {
    WorkManagerTestInitHelper.initializeTestWorkManager(
      context,
      Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    )
  }

  /** Starts the replacement backend and points the app's backend setting at it. */
  fun startBackend(appId: String = context.packageName): ReplacementBackend =
    ReplacementBackend.start(0, appId).also {
      context.getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
        .putString(AppSettings.KEY_BACKEND_URL, it.url).commit()
    }

  /** Runs the block off the main thread while the main looper keeps running posted work. */
  fun <T> runWithMainLooper(block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { block() }
    val deadline = System.currentTimeMillis() + 30_000
    while (!result.isCompleted && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(5)
    }
    return runBlocking { result.await() }
  }

  /** Places a widget of this app's provider, as the launcher does; Android then calls onUpdate. */
  fun placeWidget(): Int =
    shadowOf(AppWidgetManager.getInstance(context)).createWidget(WeatherForecastWidget::class.java, R.layout.weather_forecast_widget_loading)

  /** Removes a placed widget as the launcher does: the host drops its id, then the provider hears of it. */
  fun removeWidget(id: Int) {
    val shadow = shadowOf(AppWidgetManager.getInstance(context))
    val provider = shadow.getAppWidgetProviderFor(id)
    val infos = shadow.javaClass.getDeclaredField("widgetInfos").apply { isAccessible = true }.get(shadow) as MutableMap<*, *>
    infos.remove(id)
    provider.onDeleted(context, intArrayOf(id))
  }

  fun insertFavorite(id: String, lat: Float, lon: Float, title: String, timeZone: String) {
    AppDatabase.build(context).openHelper.writableDatabase.execSQL(
      "INSERT INTO favorite_locations_table (id, lat, lon, title, timeZone, region, type, countryCode) VALUES (?, ?, ?, ?, ?, '', 'favorite', '')",
      arrayOf<Any>(id, lat, lon, title, timeZone)
    )
  }
}

/** Per test: WorkManager as Android starts it; afterwards the backend stopped and WorkManager's database closed. */
class AppTestRule : ExternalResource() {
  private var backend: ReplacementBackend? = null

  fun startBackend(appId: String = TestSupport.context.packageName): ReplacementBackend =
    TestSupport.startBackend(appId).also { backend = it }

  override fun before() = TestSupport.initWorkManager()

  override fun after() {
    backend?.stop()
    WorkManagerTestInitHelper.closeWorkDatabase()
  }
}
