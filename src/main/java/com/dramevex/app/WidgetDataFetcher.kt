/*
 * Posts app and device metadata and a location to the widget endpoint with the token, then parses
 * the reply into WidgetDataResponse. It replaces the parsed title with the locationName given at
 * construction.
 */
package com.dramevex.app

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.call.body

class WidgetDataFetcher(context: Context, client: HttpClient, private val token: String, private val location: Location, private val locationName: String): WeatherAPI(context, client) {

    private val endpoint = "/v1/weather/widget"

    suspend fun getWeatherData(): WidgetDataResponse? {
        val requestBody = WidgetDataRequest(getAppMetaData().app, getAppMetaData().device, location)
        val response = postRequest(endpoint, token, requestBody)
        val parsedResponse = response.body<WidgetDataResponse?>()
        // title is a var so that the caller's name replaces the server's, and a null response
        // skips this step.
        parsedResponse?.title = locationName
        return parsedResponse
    }

    /**
     * Also used as the reply type by WidgetCurrentLocationDataFetcher.
     */
    data class WidgetDataResponse(val id: String, val lat: Float, val lon: Float, var title: String?, val timeZone: String, val weatherData: WeatherData)
}
