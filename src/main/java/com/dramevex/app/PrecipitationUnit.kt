/*
 * Precipitation units that Gson serialises as the strings mm and inch.
 */
package com.dramevex.app

import com.google.gson.annotations.SerializedName

enum class PrecipitationUnit {
    @SerializedName("mm") MM,
    @SerializedName("inch") INCH,
}
