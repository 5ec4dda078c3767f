/*
 * Room row for a saved location with a string primary key; Serializable, and @Keep preserves it
 * from code shrinking.
 */
package com.dramevex.app

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Keep
@Entity(tableName = "favorite_locations_table")
data class FavoriteLocation(
    @PrimaryKey val id: String,
    val lat: Float,
    val lon: Float,
    val title: String,
    val timeZone: String,
    val region: String,
    val type: String,
    val countryCode: String
) : Serializable
