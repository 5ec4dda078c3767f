package com.dramevex.app

import android.content.Context
import android.content.res.Resources
import android.os.Build
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * Open, with a protected context, so subclasses can use both.
 */
open class WeatherAPI(protected val context: Context, private val client: HttpClient) {

    // Base URL of the backend server; a stored setting points it elsewhere
    private val baseURL = AppConfig.getBackendUrl(context) ?: "https://backend.example"

    /**
     * Collects metadata about the app and the device
     */
    fun getAppMetaData(): AppMetaData {
        // Settings are read again on every call.
        val settings = AppSettings(context)

        // Collect app metadata
        val app = AppMetaDataApp(
            id = settings.getApplicationId(),
            version = settings.getVersion(),
            installationId = settings.getInstallationId()
        )

        // Collect device metadata
        val device = AppMetaDataDevice(
            os = "Android",
            manufacturer = Build.MANUFACTURER,
            platform = "Widget",
            model = Build.MODEL,
            osVersion = Build.VERSION.RELEASE
        )

        return AppMetaData(app = app, device = device)
    }

    /**
     * Makes a POST request to the server with the given payload
     */
    suspend fun postRequest(endpoint: String?, authToken: String?, payload: Any?): HttpResponse {
        return client.request {
            // The endpoint is appended as-is, so it must begin with "/"; a null endpoint becomes
            // the text "null".
            url("$baseURL$endpoint")
            contentType(ContentType.Application.Json)

            // Add the auth token to the headers when one is given
            if (authToken?.isNotBlank() == true) {
                header("Authorization", "Bearer $authToken")
            }

            setBody(payload)

            // The method is set last; the request is only sent once this block returns.
            method = HttpMethod.Post
        }
    }
}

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
