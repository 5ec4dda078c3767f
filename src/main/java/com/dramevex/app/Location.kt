/*
 * Plain value holding an id, float coordinates and a time zone.
 */
package com.dramevex.app

data class Location(val id: String, val lat: Float, val lon: Float, val timeZone: String)
