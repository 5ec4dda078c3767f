/*
 * Immutable value holding one widget entry's icon name, display strings and timestep.
 */
package com.dramevex.app

data class WidgetWeatherData(
    val id: String,
    val timestep: Long,
    val symbolIconName: String,
    val temperatureString: String,
    val weatherSymbolName: String,
    val timeLabel: String,
)
