/*
 * Body that WidgetCurrentLocationDataFetcher posts, adding the language to the app, device and
 * location.
 */
package com.dramevex.app

data class WidgetCurrentLocationDataRequest(
    val app: AppMetaDataApp,
    val device: AppMetaDataDevice,
    val location: Location,
    val language: String
)
