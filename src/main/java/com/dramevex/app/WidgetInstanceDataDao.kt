/*
 * Room access for the two widget tables: one row per widget in WidgetInstanceData, and hourly rows
 * keyed by widget and timestamp in WidgetHourlyData. Inserts replace rows with the same key, and
 * each table is deleted separately by widgetId.
 */
package com.dramevex.app

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WidgetInstanceDataDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun upsertWidgetData(vararg widgetInstanceData: WidgetInstanceData)

  @Query("SELECT * from WidgetInstanceData")
  fun allWidgetData(): List<WidgetInstanceData>

  @Query("SELECT * from WidgetInstanceData where widgetId = :widgetId limit 1")
  fun widgetData(widgetId: Int): WidgetInstanceData?

  @Query("DELETE FROM WidgetInstanceData where widgetId = :widgetId")
  fun deleteWidgetInstance(widgetId: Int)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun upsertWidgetHourlyData(vararg widgetHourlyData: WidgetHourlyData)

  /**
   * Returns up to limit rows from startTimestamp onward in ascending time, or an empty list when
   * none match.
   */
  @Query("SELECT * from WidgetHourlyData where widgetId = :widgetId and timestamp >= :startTimestamp order by timestamp asc limit :limit")
  fun widgetHourlyData(widgetId: Int, startTimestamp: Long, limit: Int): List<WidgetHourlyData>

  @Query("DELETE FROM WidgetHourlyData where widgetId = :widgetId")
  fun deleteWidgetHourlyData(widgetId: Int)
}
