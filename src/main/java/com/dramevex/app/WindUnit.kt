/*
 * Enumerates wind speed units for Gson JSON conversion.
 */
package com.dramevex.app

import com.google.gson.annotations.SerializedName

enum class WindUnit {
    /**
     * Gson reads and writes this string rather than the constant name KMH.
     */
    @SerializedName("kmh")
    KMH,

    @SerializedName("ms")
    MS,

    @SerializedName("kn")
    KN,

    @SerializedName("mph")
    MPH,

    @SerializedName("bft")
    BFT;
}
