/*
 * Declares the one query, which reads every stored favorite location.
 */
package com.dramevex.app

import androidx.room.Dao
import androidx.room.Query

@Dao
interface FavoriteLocationDao {

    @Query("SELECT * FROM favorite_locations_table")
    fun allFavoriteLocations(): List<FavoriteLocation>

}
