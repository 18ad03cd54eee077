/*
 * Requests a trial from a remote server and turns its JSON reply into a TrialActivationResult.
 * requestSevenDayTrial collects device data, refuses a non-HTTPS trial endpoint, and posts a JSON
 * payload. It then reads the reply body from the success or error stream and hands it, with the
 * HTTP code, to parseResponse. parseResponse checks the ok flag and the protocol version, converts
 * three UTC timestamps through parseUtc, and maps the status string to Granted, AlreadyUsed or
 * ServerError. Any Exception raised inside the request, including a malformed JSON body, becomes a
 * NetworkError, and an opened connection is disconnected on every path.
 */
package com.torsazo.mysun.licensing

import android.content.Context
import com.example.mysun.licensing.DeviceFingerprint
import com.example.mysun.licensing.TrialActivationResult
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

object TrialActivationClient {

    private const val UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    /**
     * Sent in the payload and required back unchanged in the response; any other returned value
     * yields UNSUPPORTED_PROTOCOL.
     */
    private const val PROTOCOL_VERSION = 1
    /**
     * Both values are in milliseconds, so a stalled connect or read gives up after 12 seconds. The
     * resulting timeout exception surfaces as NetworkError.
     */
    private const val CONNECT_TIMEOUT_MILLIS = 12000
    private const val READ_TIMEOUT_MILLIS = 12000
    fun requestSevenDayTrial(context: Context): TrialActivationResult {

        // A null fingerprint returns before any network work starts.
        val deviceData = DeviceFingerprint.collect(
            context = context
        ) ?: return TrialActivationResult.DeviceIdentifierUnavailable

        // The check ignores case, so an upper-case scheme still passes.
        if (!MySunApiConfig.TRIAL_ENDPOINT.startsWith("https://", ignoreCase = true)) {
            return TrialActivationResult.ServerError("HTTPS_REQUIRED")
        }

        // JSONObject.put returns the same object, so the chain builds a single payload from the
        // fingerprint fields.
        val payload = JSONObject()
            .put("action", "trial")
            .put("protocol_version", PROTOCOL_VERSION)
            .put("app_id", deviceData.appId)
            .put("device_hash", deviceData.deviceHash)
            .put("app_version", deviceData.appVersion)
            .put("device_model", deviceData.deviceModel)
            .put("android_version", deviceData.androidVersion)

        // Declared outside the try so finally can disconnect it even when opening or writing
        // fails.
        var connection: HttpURLConnection? = null

        return try {
            val url = URL(MySunApiConfig.TRIAL_ENDPOINT)

            connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = CONNECT_TIMEOUT_MILLIS
                readTimeout = READ_TIMEOUT_MILLIS
                doOutput = true
                useCaches = false
                setRequestProperty(
                    "Content-Type",
                    "application/json; charset=utf-8"
                )
                setRequestProperty(
                    "Accept",
                    "application/json"
                )
                setRequestProperty(
                    "User-Agent",
                    "MySun-Android-Trial/1"
                )
            }

            // use closes the stream after the write. The body is UTF-8 to match the Content-Type
            // header.
            connection.outputStream.use { output ->
                output.write(
                    payload.toString().toByteArray(Charsets.UTF_8)
                )
            }

            // Reading responseCode sends the request and blocks until the status line arrives.
            val responseCode = connection.responseCode

            // Non-2xx replies are read from errorStream, so a JSON error body still reaches
            // parseResponse. A null stream skips reading, and orEmpty turns the result into a
            // blank string.
            val responseText = (
                if (responseCode in 200..299) {
                    connection.inputStream
                } else {
                    connection.errorStream
                }
            )?.bufferedReader(Charsets.UTF_8)?.use {
                it.readText()
            }.orEmpty()

            // A blank body keeps the status code, e.g. a 502 with no body gives
            // EMPTY_RESPONSE_502.
            if (responseText.isBlank()) {
                return TrialActivationResult.ServerError(
                    "EMPTY_RESPONSE_$responseCode"
                )
            }

            // The JSONObject constructor throws on malformed text, and that exception lands in the
            // catch as a NetworkError.
            parseResponse(
                httpCode = responseCode,
                json = JSONObject(responseText)
            )

        } catch (error: Exception) {
            // Only the exception's simple class name is kept, e.g. UnknownHostException.
            TrialActivationResult.NetworkError(
                error::class.java.simpleName
            )
        } finally {
            connection?.disconnect()
        }
    }

    private fun parseResponse(
        httpCode: Int,
        json: JSONObject
    ): TrialActivationResult {

        // A 2xx reply still fails unless ok is true. The server's error string is used when
        // present; otherwise a 403 without an error field gives HTTP_403.
        if (httpCode !in 200..299 || !json.optBoolean("ok", false)) {
            return TrialActivationResult.ServerError(
                json.optString(
                    "error",
                    "HTTP_$httpCode"
                )
            )
        }

        if (json.optInt(
                "protocol_version",
                -1
            ) != PROTOCOL_VERSION
        ) {
            return TrialActivationResult.ServerError(
                "UNSUPPORTED_PROTOCOL"
            )
        }

        // The status is read first but only checked after all three timestamps parse, so a bad
        // timestamp is reported ahead of an unknown status.
        val status = json.optString("status")

        // Every timestamp must parse even for an already-used trial. A missing or malformed value
        // returns its matching ServerError.
        val startedAt = parseUtc(
            json.optString("trial_started_utc")
        ) ?: return TrialActivationResult.ServerError(
            "INVALID_START_TIME"
        )

        val serverTime = parseUtc(
            json.optString("server_time_utc")
        ) ?: return TrialActivationResult.ServerError(
            "INVALID_SERVER_TIME"
        )

        val expiresAt = parseUtc(
            json.optString("trial_expires_utc")
        ) ?: return TrialActivationResult.ServerError(
            "INVALID_EXPIRY_TIME"
        )

        // trial_started and trial_active both grant, while trial_used and blocked both report
        // AlreadyUsed with the server's times. Any other value becomes UNKNOWN_STATUS_ plus that
        // value, e.g. UNKNOWN_STATUS_pending.
        return when (status) {
            "trial_started",
            "trial_active" -> {
                TrialActivationResult.Granted(
                    startedUtcMillis = startedAt,
                    serverNowUtcMillis = serverTime,
                    expiresUtcMillis = expiresAt
                )
            }

            "trial_used",
            "blocked" -> {
                TrialActivationResult.AlreadyUsed(
                    startedUtcMillis = startedAt,
                    serverNowUtcMillis = serverTime,
                    expiresUtcMillis = expiresAt
                )
            }

            else -> {
                TrialActivationResult.ServerError(
                    "UNKNOWN_STATUS_$status"
                )
            }
        }
    }

    /**
     * Returns epoch milliseconds for text made of a date, a literal T, a time and a literal Z, or
     * null on any failure.
     */
    private fun parseUtc(
        value: String
    ): Long? {

        return try {
            // A fresh formatter is built per call because SimpleDateFormat is not thread-safe.
            // Non-lenient parsing rejects out-of-range fields such as month 13, and the literal Z
            // is honoured by fixing the time zone to UTC.
            SimpleDateFormat(
                UTC_PATTERN,
                Locale.US
            ).apply {
                isLenient = false
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(value)?.time
        } catch (_: Throwable) {
            null
        }
    }
}
