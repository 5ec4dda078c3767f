package com.dramevex.app

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The widget's database. Each build call opens a new handle; queries may run on the main thread.
 */
@Database(
  entities = [WidgetInstanceData::class, WidgetHourlyData::class, CurrentLocation::class, FavoriteLocation::class],
  version = 1,
  exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
  abstract fun widgetInstanceDataDao(): WidgetInstanceDataDao

  abstract fun currentLocationDao(): CurrentLocationDao

  abstract fun favoriteLocationDao(): FavoriteLocationDao

  companion object {
    private const val DATABASE_NAME = "dramevex-widget.db"

    fun build(context: Context): AppDatabase =
      Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
        .allowMainThreadQueries()
        .addCallback(object : Callback() {
          // CurrentLocationDao only updates, so the one current-location row exists from the
          // start, without coordinates until a fix is stored.
          override fun onCreate(db: SupportSQLiteDatabase) {
            db.execSQL(
              "INSERT INTO current_location_table (id, latitude, longitude, updatedAt) VALUES (?, NULL, NULL, 0)",
              arrayOf<Any>(CURRENT_LOCATION_ID)
            )
          }
        })
        .build()
  }
}
