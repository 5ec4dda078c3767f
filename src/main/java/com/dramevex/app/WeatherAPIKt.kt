@file:JvmName("WeatherAPIKt")

package com.dramevex.app

import android.content.res.Resources

/**
 * Returns the first preferred locale's language code, or "en" when none.
 */
fun getCurrentLanguage(resources: Resources): String {
  val locales = resources.configuration.locales
  return if (!locales.isEmpty) {
    locales[0].language
  } else {
    "en"
  }
}
