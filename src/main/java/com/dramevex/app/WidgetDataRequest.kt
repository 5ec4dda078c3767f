/*
 * Request body combining app metadata, device metadata and a location.
 */
package com.dramevex.app

data class WidgetDataRequest(
  val app: AppMetaDataApp,
  val device: AppMetaDataDevice,
  val location: Location
)
