/*
 * Turns a fetched forecast response into the widget's display model: one current entry plus one
 * entry per timestep from TimestepHelper. widgetData reads raw values through getCurrentData and
 * getData, then passes them to the format helpers. Those helpers turn missing values into the dash
 * fallback. The constructor fixes the units, time zone and clock style, so each instance formats
 * for one widget's settings.
 */
package com.dramevex.app

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class WidgetDataResponseToWidgetData(
  private val locationName: String,
  private val widgetDataResponse: WidgetDataFetcher.WidgetDataResponse?,
  private val timeZone: TimeZone,
  private val date: Date?,
  private val measurementUnits: MeasurementUnits,
  private val uses24hourClock: Boolean
) {
  fun widgetData(): WidgetData {
    // Null when no date is given; then both current values come only from the current block, and
    // the timestep falls back to 0.
    val closestTimestamp = date?.let { TimestepHelper.timestepClosestToDate(it) }

    // Also falls back to the current block when the hourly series has no value at that timestep.
    val temperature = closestTimestamp?.let { getData("t_2m:C", it) } ?: getCurrentData(
      "t_2m:C")
    val symbolIndex = closestTimestamp?.let { getData("weather_symbol_1h:idx", it) } ?: getCurrentData(
      "weather_symbol_20min:idx")


    val currentWeather = WidgetWeatherData(
      id = "current",
      timestep = closestTimestamp ?: 0,
      symbolIconName = formatWeatherSymbolIndex(symbolIndex),
      temperatureString = formatTemperature(temperature),
      weatherSymbolName = formatWeatherSymbolName(symbolIndex),
      timeLabel = FALLBACK_VALUE
    )
    // Hourly entries read only the hourly series, so a missing value shows as the dash instead of
    // falling back.
    val hourlyWeather = TimestepHelper.timestepsForWidget(date, amountOfTimesteps = 24).map { timestamp ->
      val temperatureValue = getData("t_2m:C", timestamp)
      val symbolIndexValue = getData("weather_symbol_1h:idx", timestamp)
      WidgetWeatherData(
        id = timestamp.toString(),
        timestep = timestamp,
        temperatureString = formatTemperature(temperatureValue),
        symbolIconName = formatWeatherSymbolIndex(symbolIndexValue),
        weatherSymbolName = formatWeatherSymbolName(symbolIndexValue),
        timeLabel = formatHour(timestamp)
      )
    }

    return WidgetData(
      locationName = locationName,
      currentWeather = currentWeather,
      hourlyForecasts = hourlyWeather
    )
  }

  // data at current time
  private fun getCurrentData(parameterName: String): Float? {
    val response = widgetDataResponse ?: return null
    val weatherData = response.weatherData ?: return null
    val current = weatherData.current ?: return null
    return current.entries.find { it.key == parameterName }?.value
  }

  private fun getData(parameterName: String, unixTimestamp: Long): Float? {
    val response = widgetDataResponse ?: return null
    val weatherData = response.weatherData ?: return null
    val hourly = weatherData.hourly ?: return null
    val first = hourly.start
    val timesteps = hourly.data.entries.find { it.key == parameterName }?.value ?: return null

    // Example: start 1000 and timestamp 8300 give diff 7300 and index 2; indexes outside the
    // series return null.
    val diff = (unixTimestamp - first).toInt()
    // hourly series: one value per 3600 seconds from start
    val timestep = diff / 3600
    return if (timestep < 0 || timestep >= timesteps.size) null else timesteps[timestep]

  }

  private fun celsiusToFahrenheit(input: Float?): Float? {
    return if (input != null) input * 1.8f + 32f else null
  }

  private fun formatTemperature(value: Float?): String {
    return if (value == null) {
      FALLBACK_VALUE
    } else {
      // Conversion treats the stored value as Celsius; for example, 21.5 becomes 70.7, which toInt
      // truncates to "70°".
      val formatted = if (measurementUnits.temperature == "fahrenheit") celsiusToFahrenheit(value) else value
      "${formatted?.toInt()}°"
    }
  }

  // raw symbol index, no offset applied
  private fun formatWeatherSymbolIndex(input: Float?): String {
    return input?.toInt()?.toString() ?: FALLBACK_VALUE
  }

  // indices above 101 are mapped back by subtracting 100
  private fun formatWeatherSymbolName(input: Float?): String {
    if (input == null) return FALLBACK_VALUE

    val index = input.toInt()
    // Example: 105 gives "5", while 101 stays "101".
    val value = if (index > 101) index - 100 else index

    return value.toString()
  }

  private fun formatHour(unixTimestamp: Long): String {
    // Timestamps are Unix seconds, scaled to milliseconds for Date.
    val date = Date(unixTimestamp * 1000)
    // The 24-hour style gives labels like "14:00"; the other style gives an hour with an AM/PM
    // marker. Both use the constructor's time zone.
    val simpleDateFormat = SimpleDateFormat(if (uses24hourClock) "H:mm" else "h a", Locale.getDefault())
    simpleDateFormat.timeZone = timeZone
    val formatted = simpleDateFormat.format(date)

    return if (uses24hourClock) formatted else formatted.replace(":00", "")

  }

  companion object {
    const val FALLBACK_VALUE = "-"
  }
}
