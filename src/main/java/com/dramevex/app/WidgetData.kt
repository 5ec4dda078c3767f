/*
 * Holds a location name, its current weather and hourly forecasts, all as WidgetWeatherData.
 */
package com.dramevex.app

data class WidgetData(
    val locationName: String,
    val currentWeather: WidgetWeatherData,
    val hourlyForecasts: List<WidgetWeatherData>
)
