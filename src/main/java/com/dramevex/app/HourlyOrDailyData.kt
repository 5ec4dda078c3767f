/*
 * Named series of nullable float values, paired with an integer start.
 */
package com.dramevex.app

data class HourlyOrDailyData(val start: Int, val data: Map<String, List<Float?>>)
