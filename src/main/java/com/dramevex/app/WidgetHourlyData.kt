package com.dramevex.app

import androidx.room.ColumnInfo
import androidx.room.Entity

// hourly forecast to be drawn on widget
@Entity(primaryKeys = ["widgetId", "timestamp"])
data class WidgetHourlyData(
  val widgetId: Int,
  @ColumnInfo(index = true) val timestamp: Long,
  val timeLabel: String,
  val temperature: String, // formatted
  val symbolIconName: String?, // raw, used to draw widget icon
  val weatherSymbol: String?, // raw symbol index
  val updatedAt: Long
)
