/*
 * Room access to the single location row, which is keyed by CURRENT_LOCATION_ID.
 */
package com.dramevex.app

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update

@Dao
interface CurrentLocationDao {

    /**
     * Returns null when that row is absent.
     */
    @Query("SELECT * FROM current_location_table WHERE id = $CURRENT_LOCATION_ID")
    fun lastLocation(): CurrentLocation?

    @Update
    fun updateLastLocation(vararg locations: CurrentLocation)

}
