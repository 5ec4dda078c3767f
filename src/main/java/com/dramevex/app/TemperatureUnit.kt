/*
 * Temperature units that Gson serialises as celsius and fahrenheit.
 */
package com.dramevex.app

import com.google.gson.annotations.SerializedName

enum class TemperatureUnit {
    @SerializedName("celsius") CELSIUS,
    @SerializedName("fahrenheit") FAHRENHEIT,
}
