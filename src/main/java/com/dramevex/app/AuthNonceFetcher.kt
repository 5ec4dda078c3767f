package com.dramevex.app

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.http.isSuccess

class AuthNonceFetcher(context: Context, client: HttpClient): WeatherAPI(context, client) {

    private val endpoint = "/v1/auth/nonce"

    data class AuthInitResponse(val nonce: String, val token: String)

    /**
     * Returns the nonce to answer and the first token, or null when the backend refuses.
     */
    suspend fun initAuth(): AuthInitResponse? {
        val response = postRequest(endpoint, null, getAppMetaData())
        return if (response.status.isSuccess()) response.body<AuthInitResponse?>() else null
    }
}
