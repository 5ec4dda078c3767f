package com.dramevex.app

/**
 * The app and device parts that every backend request carries.
 */
data class AppMetaData(val app: AppMetaDataApp, val device: AppMetaDataDevice)

data class AppMetaDataApp(val id: String, val version: String, val installationId: String)

data class AppMetaDataDevice(
    val os: String,
    val manufacturer: String,
    val platform: String,
    val model: String,
    val osVersion: String
)
