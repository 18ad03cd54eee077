/*
 * Sends license requests as JSON POSTs and turns the replies into typed results. activate and
 * validate both go through send, which checks the key, collects the device identity, posts to the
 * license endpoint and hands the body to parseResponse. restore follows the same steps without a
 * key, against its own endpoint, and uses parseRestoreResponse. No state is kept between calls,
 * and each call blocks for up to a 12-second connect timeout plus a 12-second read timeout.
 * Exceptions raised while connecting, writing, reading or parsing come back as NetworkError.
 */
package com.torsazo.mysun.licensing

import android.content.Context
import com.example.mysun.licensing.DeviceFingerprint
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Locale
import org.json.JSONObject

/**
 * HTTPS activation, validation and restore client for the MySun license service.
 *
 * Every request carries the device registration data; without it no request is sent.
 */
object LicenseActivationClient {

    /**
     * Upper bound on the trimmed key length, applied both to keys sent by send and to keys
     * returned by restore; a 65-character key is rejected locally.
     */
    private const val MAXIMUM_KEY_LENGTH = 64
    /**
     * Sent as protocol_version in every payload and appended to both User-Agent values.
     */
    private const val PROTOCOL_VERSION = 1

    /**
     * Differs from validate only in the action value sent; key checks, request and error mapping
     * are shared through send.
     */
    fun activate(
        context: Context,
        key: String
    ): LicenseActivationResult = send(context, "activate", key)

    fun validate(
        context: Context,
        key: String
    ): LicenseActivationResult = send(context, "validate", key)

    /**
     * Sends only the device identity, with no key; a successful reply yields Restored with the key
     * the server returns.
     */
    fun restore(
        context: Context
    ): LicenseRestoreResult {
        // A null identity ends the call before any network work.
        val identity = DeviceFingerprint.collect(context)
            ?: return LicenseRestoreResult.DeviceIdentifierUnavailable

        if (!"https://licensing.example/a7f2/restore.php".startsWith("https://", ignoreCase = true)) {
            return LicenseRestoreResult.ServerError("HTTPS_REQUIRED")
        }

        // The device hash is sent under both device_hash and machineId.
        val payload = JSONObject()
            .put("action", "restore")
            .put("protocol_version", PROTOCOL_VERSION)
            .put("app_id", identity.appId)
            .put("device_hash", identity.deviceHash)
            .put("machineId", identity.deviceHash)
            .put("edition", "Ultimate")
            .put("app_version", identity.appVersion)
            .put("device_model", identity.deviceModel)
            .put("android_version", identity.androidVersion)

        return try {
            val connection = URL("https://licensing.example/a7f2/restore.php")
                .openConnection() as HttpURLConnection
            // The inner finally disconnects whether reading succeeds or throws; the outer catch
            // then maps the exception.
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = 12_000
                connection.readTimeout = 12_000
                connection.doOutput = true
                connection.useCaches = false
                connection.setRequestProperty(
                    "Content-Type",
                    "application/json; charset=utf-8"
                )
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestProperty("User-Agent", "MySun-Android-Restore/$PROTOCOL_VERSION")

                // Bytes are encoded in UTF-8 to match the charset declared in Content-Type.
                val encoded = payload.toString().toByteArray(StandardCharsets.UTF_8)
                connection.outputStream.use { stream -> stream.write(encoded) }

                // Reading responseCode completes the request; outside 200..299 the body comes from
                // errorStream, which can be null, hence the safe call and orEmpty.
                val responseCode = connection.responseCode
                val stream = if (responseCode in 200..299) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }
                val bodyText = stream?.use {
                    it.bufferedReader(StandardCharsets.UTF_8).use { reader -> reader.readText() }
                }.orEmpty()

                // An empty or whitespace-only body gives EMPTY_RESPONSE_ plus the code, e.g.
                // EMPTY_RESPONSE_502, before JSONObject is built.
                if (bodyText.isBlank()) {
                    LicenseRestoreResult.ServerError("EMPTY_RESPONSE_$responseCode")
                } else {
                    // A non-JSON body makes JSONObject throw, which the outer catch reports as
                    // NetworkError("JSONException").
                    parseRestoreResponse(responseCode, JSONObject(bodyText))
                }
            } finally {
                connection.disconnect()
            }
        } catch (exception: Exception) {
            LicenseRestoreResult.NetworkError(exception::class.java.simpleName)
        }
    }

    private fun send(
        context: Context,
        action: String,
        key: String
    ): LicenseActivationResult {
        // Surrounding whitespace is dropped first, so "  ABC  " is sent as "ABC"; a key that is
        // empty after trimming or longer than the maximum returns InvalidKey before the device or
        // network is touched.
        val normalizedKey = key.trim()
        if (normalizedKey.isEmpty() || normalizedKey.length > MAXIMUM_KEY_LENGTH) {
            return LicenseActivationResult.InvalidKey
        }

        val identity = DeviceFingerprint.collect(context)
            ?: return LicenseActivationResult.DeviceIdentifierUnavailable

        if (!"https://licensing.example/a7f2/api.php".startsWith("https://", ignoreCase = true)) {
            return LicenseActivationResult.ServerError("HTTPS_REQUIRED")
        }

        // The trimmed key goes out under both license_key and key, and the device hash under both
        // device_hash and machineId.
        val payload = JSONObject()
            .put("action", action)
            .put("protocol_version", PROTOCOL_VERSION)
            .put("app_id", identity.appId)
            .put("device_hash", identity.deviceHash)
            .put("license_key", normalizedKey)
            .put("edition", "Ultimate")
            .put("app_version", identity.appVersion)
            .put("device_model", identity.deviceModel)
            .put("android_version", identity.androidVersion)
            .put("key", normalizedKey)
            .put("machineId", identity.deviceHash)
            .put("legacyId", "")

        return try {
            val connection = URL("https://licensing.example/a7f2/api.php").openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = 12_000
                connection.readTimeout = 12_000
                connection.doOutput = true
                connection.useCaches = false
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestProperty("User-Agent", "MySun-Android-License/$PROTOCOL_VERSION")

                val encoded = payload.toString().toByteArray(StandardCharsets.UTF_8)
                connection.outputStream.use { output -> output.write(encoded) }

                val responseCode = connection.responseCode
                val stream = if (responseCode in 200..299) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }
                // Same stream handling as restore: a null stream reads as an empty body.
                val bodyText = stream?.use {
                    it.bufferedReader(StandardCharsets.UTF_8).use { reader -> reader.readText() }
                }.orEmpty()

                if (bodyText.isBlank()) {
                    LicenseActivationResult.ServerError("EMPTY_RESPONSE_$responseCode")
                } else {
                    parseResponse(responseCode, JSONObject(bodyText))
                }
            } finally {
                connection.disconnect()
            }
        } catch (exception: Exception) {
            LicenseActivationResult.NetworkError(exception::class.java.simpleName)
        }
    }

    /**
     * Success needs both a 2xx code and ok=true; a 200 reply with ok missing or false falls
     * through to the error mapping.
     */
    private fun parseResponse(
        httpCode: Int,
        json: JSONObject
    ): LicenseActivationResult {
        if (httpCode in 200..299 && json.optBoolean("ok", false)) {
            return LicenseActivationResult.Accepted
        }

        // The code comes from error, else reason, else the HTTP status, then is lowercased so
        // matching ignores case; a 500 with neither field becomes http_500 and is returned as
        // ServerError("HTTP_500").
        val errorCode = json.optString("error")
            .ifBlank { json.optString("reason") }
            .ifBlank { "HTTP_$httpCode" }
            .lowercase(Locale.ROOT)

        // Several server spellings collapse onto one result; anything unlisted is passed through
        // upper-cased.
        return when (errorCode) {
            "invalid_key", "license_invalid", "invalid" -> LicenseActivationResult.InvalidKey
            "wrong_edition", "edition" -> LicenseActivationResult.WrongEdition
            "used", "key_used", "device_mismatch" ->
                LicenseActivationResult.UsedOnAnotherDevice
            "revoked", "license_revoked" -> LicenseActivationResult.Revoked
            else -> LicenseActivationResult.ServerError(errorCode.uppercase(Locale.ROOT))
        }
    }

    /**
     * Uses the same success test as parseResponse, but the body must also carry a license_key
     * passing the same length rules as send, else INVALID_RESTORE_RESPONSE.
     */
    private fun parseRestoreResponse(
        httpCode: Int,
        json: JSONObject
    ): LicenseRestoreResult {
        if (httpCode in 200..299 && json.optBoolean("ok", false)) {
            val restoredKey = json.optString("license_key").trim()
            return if (restoredKey.isEmpty() || restoredKey.length > MAXIMUM_KEY_LENGTH) {
                LicenseRestoreResult.ServerError("INVALID_RESTORE_RESPONSE")
            } else {
                LicenseRestoreResult.Restored(restoredKey)
            }
        }

        val errorCode = json.optString("error")
            .ifBlank { json.optString("reason") }
            .ifBlank { "HTTP_$httpCode" }
            .lowercase(Locale.ROOT)

        // Only not_found and license_not_found map to NotFound; every other code, including the
        // HTTP_ fallback, becomes ServerError.
        return when (errorCode) {
            "not_found", "license_not_found" -> LicenseRestoreResult.NotFound
            else -> LicenseRestoreResult.ServerError(errorCode.uppercase(Locale.ROOT))
        }
    }
}
