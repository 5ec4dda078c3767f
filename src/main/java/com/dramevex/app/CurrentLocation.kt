/*
 * Room entity for one location row whose latitude and longitude may be null, keyed by
 * CURRENT_LOCATION_ID.
 */
package com.dramevex.app

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "current_location_table")
data class CurrentLocation(
    @PrimaryKey val id: Int,
    val latitude: Double?,
    val longitude: Double?,
    val updatedAt: Long
)

const val CURRENT_LOCATION_ID = 1
