package com.dramevex.app

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.call.body

class AuthTokenFetcher(context: Context, client: HttpClient, private val nonce: String, private val token: String): WeatherAPI(context, client) {

    private val endpoint = "/v1/auth"

    data class AuthResponse(val token: String)
    data class AuthRequest(val app: AppMetaDataApp, val device: AppMetaDataDevice, val response: String, val digest: String)

    /**
     * Returns null if the body has no token; one generator supplies both the response and its
     * digest.
     */
    suspend fun getToken(): String? = AuthChallengeResponseGenerator(nonce, getAppMetaData()).let {
        postRequest(endpoint, token, AuthRequest(getAppMetaData().app, getAppMetaData().device, it.generateResponse(), it.digest)).body<AuthResponse?>()?.token
    }

}
