/*
 * Current values keyed by name, plus hourly and daily data sharing one type.
 */
package com.dramevex.app

data class WeatherData(
        val current: Map<String, Float>,
        val hourly: HourlyOrDailyData,
        val daily: HourlyOrDailyData
)
