package com.dramevex.app

import android.content.Context
import android.text.format.DateFormat
import java.util.UUID

/**
 * The app's settings, kept in SharedPreferences; units and icon style fall back to the defaults
 * until the app stores a choice.
 */
class AppSettings(private val context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    val measurementUnits: MeasurementUnits
        get() = MeasurementUnits(
            temperature = preferences.getString(KEY_TEMPERATURE_UNIT, null) ?: "celsius",
            wind = preferences.getString(KEY_WIND_UNIT, null) ?: "kmh",
            precipitation = preferences.getString(KEY_PRECIPITATION_UNIT, null) ?: "mm"
        )

    val iconStyle: String
        get() = preferences.getString(KEY_ICON_STYLE, null) ?: "colorful"

    fun getApplicationId(): String = context.packageName

    fun getVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    // Made on first use and kept, so every request of this installation carries the same id.
    fun getInstallationId(): String =
        preferences.getString(KEY_INSTALLATION_ID, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY_INSTALLATION_ID, it).apply()
        }

    fun uses24HourClock(): Boolean = DateFormat.is24HourFormat(context)

    companion object {
        const val PREFERENCES_NAME = "com.dramevex.app.settings"
        const val KEY_TEMPERATURE_UNIT = "temperatureUnit"
        const val KEY_WIND_UNIT = "windUnit"
        const val KEY_PRECIPITATION_UNIT = "precipitationUnit"
        const val KEY_ICON_STYLE = "iconStyle"
        const val KEY_BACKEND_URL = "backendUrl"
        private const val KEY_INSTALLATION_ID = "installationId"
    }
}
