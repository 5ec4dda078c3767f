/*
 * Posts app and device metadata, the location and the current language to the current-location
 * widget endpoint with the token, then parses the reply into WidgetDataResponse. Unlike
 * WidgetDataFetcher, it keeps the title as returned.
 */
package com.dramevex.app

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.call.body

class WidgetCurrentLocationDataFetcher(context: Context, client: HttpClient, private val token: String, private val location: Location): WeatherAPI(context, client) {

    private val endpoint = "/v1/weather/widget/current-location"

    suspend fun getWeatherData(): WidgetDataFetcher.WidgetDataResponse? {
        val requestBody = WidgetCurrentLocationDataRequest(getAppMetaData().app, getAppMetaData().device, location, getCurrentLanguage(context.resources))
        val response = postRequest(endpoint, token, requestBody)
        // Returns null when the body parses to null.
        return response.body<WidgetDataFetcher.WidgetDataResponse?>()
    }
}
