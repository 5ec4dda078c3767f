package com.dramevex.app

import java.security.MessageDigest

/**
 * Answers the backend's nonce: the response is the SHA-256 of the nonce and the app metadata, the
 * digest the SHA-256 of that response, both in lowercase hex.
 */
class AuthChallengeResponseGenerator(private val nonce: String, private val appMetaData: AppMetaData) {

    fun generateResponse(): String = with(appMetaData.app) {
        sha256("$nonce:$id:$version:$installationId")
    }

    val digest: String
        get() = sha256(generateResponse())

    private fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
