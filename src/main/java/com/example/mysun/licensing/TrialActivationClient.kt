/*
 * Asks a licensing server to start a trial for this device and turns the reply into a
 * TrialActivationResult. requestSevenDayTrial collects the device fingerprint and posts it as JSON
 * to the configured endpoint. It reads the body from the input or error stream and hands it to
 * parseResponse. parseResponse checks the ok flag, the protocol version and three UTC timestamps
 * before mapping the status. Each call opens its own connection and date parser, so no state is
 * shared between calls.
 */
package com.example.mysun.licensing

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

object TrialActivationClient {
    /**
     * Sent with every request; the reply must echo exactly this value, or the result is
     * UNSUPPORTED_PROTOCOL.
     */
    private const val PROTOCOL_VERSION = 1
    /**
     * Whole-second UTC timestamps. A value without a literal Z right after the seconds, such as
     * one with fractional seconds or a numeric offset, fails to parse.
     */
    private const val UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    /**
     * Never throws; every failure is returned as a result. A null fingerprint returns
     * DeviceIdentifierUnavailable before any network work.
     */
    fun requestSevenDayTrial(context: Context): TrialActivationResult {
        val fingerprint = DeviceFingerprint.collect(context)
            ?: return TrialActivationResult.DeviceIdentifierUnavailable
        // Refuses to send the device hash over a non-HTTPS scheme. The scheme is compared
        // case-insensitively and checked before any connection is opened.
        if (!TrialApiConfig.ENDPOINT.startsWith("https://", ignoreCase = true)) {
            return TrialActivationResult.ServerError("HTTPS_REQUIRED")
        }

        val requestBody = JSONObject()
            .put("protocol_version", PROTOCOL_VERSION)
            .put("app_id", fingerprint.appId)
            .put("device_hash", fingerprint.deviceHash)
            .put("app_version", fingerprint.appVersion)
            .put("device_model", fingerprint.deviceModel)
            .put("android_version", fingerprint.androidVersion)

        // Declared outside the try so that finally can disconnect even when a later step throws.
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(TrialApiConfig.ENDPOINT).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            // Allows 12 seconds each to connect and to wait for data.
            connection.connectTimeout = 12_000
            connection.readTimeout = 12_000
            connection.doOutput = true
            connection.useCaches = false
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("User-Agent", "MySun-Android-Trial/1")

            // Closing the stream via use completes the request body before the response code is
            // read.
            connection.outputStream.use { output ->
                output.write(requestBody.toString().toByteArray(StandardCharsets.UTF_8))
            }

            val responseCode = connection.responseCode
            // Error responses carry their JSON body on the error stream
            val stream = if (responseCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }
            // The error stream can be null. A null or blank body yields an EMPTY_RESPONSE code, so
            // a 502 with no body gives EMPTY_RESPONSE_502.
            val responseText = stream?.bufferedReader(StandardCharsets.UTF_8)?.use { reader ->
                reader.readText()
            }.orEmpty()

            if (responseText.isBlank()) {
                TrialActivationResult.ServerError("EMPTY_RESPONSE_$responseCode")
            } else {
                // Non-JSON text makes JSONObject throw, and the catch below reports it as
                // NetworkError("JSONException").
                parseResponse(responseCode, JSONObject(responseText))
            }
        } catch (error: Exception) {
            // Only the exception's simple class name is kept, for example SocketTimeoutException.
            TrialActivationResult.NetworkError(error.javaClass.simpleName)
        } finally {
            connection?.disconnect()
        }
    }

    private fun parseResponse(httpCode: Int, json: JSONObject): TrialActivationResult {
        // A non-2xx code or a missing or false ok flag uses the server's error field. Without that
        // field, a 403 becomes "HTTP_403".
        if (httpCode !in 200..299 || !json.optBoolean("ok", false)) {
            val error = json.optString("error", "HTTP_$httpCode")
            return TrialActivationResult.ServerError(error)
        }

        if (json.optInt("protocol_version", -1) != PROTOCOL_VERSION) {
            return TrialActivationResult.ServerError("UNSUPPORTED_PROTOCOL")
        }

        // All three timestamps must parse before the status is examined, so a bad timestamp is
        // reported even when the status is unknown.
        val status = json.optString("status")
        val startedUtc = parseUtc(json.optString("trial_started_utc"))
            ?: return TrialActivationResult.ServerError("INVALID_START_TIME")
        val serverNowUtc = parseUtc(json.optString("server_time_utc"))
            ?: return TrialActivationResult.ServerError("INVALID_SERVER_TIME")
        val expiresUtc = parseUtc(json.optString("trial_expires_utc"))
            ?: return TrialActivationResult.ServerError("INVALID_EXPIRY_TIME")

        // A missing status reads as an empty string and yields "UNKNOWN_STATUS_".
        return when (status) {
            "trial_started", "trial_active" -> TrialActivationResult.Granted(
                startedUtcMillis = startedUtc,
                serverNowUtcMillis = serverNowUtc,
                expiresUtcMillis = expiresUtc
            )
            "blocked", "trial_used" -> TrialActivationResult.AlreadyUsed(
                startedUtcMillis = startedUtc,
                serverNowUtcMillis = serverNowUtc,
                expiresUtcMillis = expiresUtc
            )
            else -> TrialActivationResult.ServerError("UNKNOWN_STATUS_$status")
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call because instances are not thread-safe. Strict
     * mode rejects out-of-range fields, and any parse failure returns null.
     */
    private fun parseUtc(value: String): Long? {
        return runCatching {
            SimpleDateFormat(UTC_PATTERN, Locale.US).apply {
                isLenient = false
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(value)?.time
        }.getOrNull()
    }
}
