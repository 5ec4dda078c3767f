/*
 * Holds the chosen temperature, wind and precipitation units as plain strings.
 */
package com.dramevex.app

data class MeasurementUnits(
    val temperature: String,
    val wind: String,
    val precipitation: String
)
