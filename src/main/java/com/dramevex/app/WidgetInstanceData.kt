package com.dramevex.app

import androidx.room.Entity
import androidx.room.PrimaryKey

// instance for a widget, not including its forecast
@Entity
data class WidgetInstanceData(
  @PrimaryKey val widgetId: Int,
  val locationId: String,
  val locationName: String,
  val currentTemperature: String,
  val symbolIconName: String?, // raw, used to draw widget icon
  val weatherSymbol: String?, // raw symbol index
  val updatedAt: Long
)
