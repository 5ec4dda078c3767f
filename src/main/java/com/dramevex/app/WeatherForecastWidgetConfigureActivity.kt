/*
 * Sets up a newly placed home-screen widget and keeps each widget's chosen location in
 * SharedPreferences. onCreate reads the widget id and lists the current location followed by the
 * stored favorites as radio buttons, with the first one checked. addWidget saves the choice as
 * JSON, refreshes that widget's data on an IO coroutine, schedules the background updates, and
 * only then reports success. The top-level helpers save, load and delete a widget's choice under a
 * key made of a prefix and the widget id.
 */
package com.dramevex.app

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.dramevex.app.databinding.WeatherForecastWidgetConfigureBinding
import com.google.gson.Gson
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lets the user choose the location of a newly placed widget: the current location or one of the
 * favorites. The result stays cancelled until a choice is added.
 */
class WeatherForecastWidgetConfigureActivity : Activity() {

    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var binding: WeatherForecastWidgetConfigureBinding
    /**
     * Runs on the IO dispatcher, so the data refresh and scheduling in addWidget stay off the main
     * thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Backing out before a choice leaves the widget unplaced.
        setResult(RESULT_CANCELED)

        binding = WeatherForecastWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extras bundle and a missing key both end as INVALID_APPWIDGET_ID, and the
        // activity then closes with its result still cancelled.
        appWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Runs on the main thread, which the database builder allows.
        val favorites = AppDatabase.build(this).favoriteLocationDao().allFavoriteLocations()
        (listOf(currentLocation(this)) + favorites).forEachIndexed { index, location ->
            binding.locationSelection.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = location.title
                // The FavoriteLocation is kept on the button's tag so addWidget can read the
                // choice straight from the checked button.
                tag = location
                isChecked = index == 0
            })
        }
        // With no favorites, only the current-location button appears, followed by a hint text.
        if (favorites.isEmpty()) {
            binding.locationSelection.addView(TextView(this).apply { setText(R.string.app_widget_missing_favorites) })
        }

        binding.addButton.setOnClickListener { addWidget() }
    }

    private fun addWidget() {
        // checkedRadioButtonId is -1 when nothing is checked, findViewById then returns null, and
        // the tap is ignored.
        val checked = binding.locationSelection.findViewById<RadioButton>(binding.locationSelection.checkedRadioButtonId)
        val location = checked?.tag as? FavoriteLocation ?: return
        val context = applicationContext
        // Saved before the coroutine starts, so anything run for this widget id afterwards can
        // read the choice through loadWidgetLocationPref.
        saveWidgetLocationPref(context, appWidgetId, location)
        // Disabled so a second tap cannot start another refresh while this one runs.
        binding.addButton.isEnabled = false
        scope.launch {
            // The reset writes this widget's placeholder row first, so the schedule below sees
            // whether it uses the current location.
            WidgetDataUpdater(context).updateData(resetWidgetId = appWidgetId)
            WeatherForecastWidget.scheduleBackgroundUpdates(context)
            // The result and finish must run on the main thread, and they come only after the
            // refresh and scheduling are done.
            withContext(Dispatchers.Main) {
                setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
                finish()
            }
        }
    }
}

/**
 * A widget's key is the prefix plus its id, for example appwidget_7 for widget 7.
 */
private const val PREFS_NAME = "com.dramevex.app.WeatherForecastWidget"
private const val PREF_PREFIX_KEY = "appwidget_"
/**
 * Used as both the id and the type of the location that follows the device.
 */
private const val CURRENT_LOCATION = "currentLocation"

/**
 * The location that stands for the device's own position.
 */
fun currentLocation(context: Context) = FavoriteLocation(
    id = CURRENT_LOCATION,
    lat = 0f,
    lon = 0f,
    title = context.getString(R.string.current_location),
    timeZone = TimeZone.getDefault().id,
    region = "",
    type = CURRENT_LOCATION,
    countryCode = ""
)

/**
 * Stores the whole FavoriteLocation as Gson JSON and replaces any earlier choice for the widget;
 * apply writes to disk asynchronously.
 */
fun saveWidgetLocationPref(context: Context, appWidgetId: Int, location: FavoriteLocation) {
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        .putString(PREF_PREFIX_KEY + appWidgetId, Gson().toJson(location))
        .apply()
}

/**
 * The stored location of a widget; one with nothing stored follows the current location.
 */
fun loadWidgetLocationPref(context: Context, appWidgetId: Int): FavoriteLocation =
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        .getString(PREF_PREFIX_KEY + appWidgetId, null)
        ?.let { Gson().fromJson(it, FavoriteLocation::class.java) }
        ?: currentLocation(context)

/**
 * With the key removed, loadWidgetLocationPref falls back to the current location for this id.
 */
fun deleteWidgetLocationPref(context: Context, appWidgetId: Int) {
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        .remove(PREF_PREFIX_KEY + appWidgetId)
        .apply()
}
