// Stand-in for the licensing server (trial, activate, validate, restore) that the app calls at
// https://licensing.example/a7f2/… and https://vendor.example/a7f2/…, which these machines can't
// reach: an HTTPS server on port 443 of this machine, at the address that the JVM's hosts file
// gives licensing.example. The JVM that runs the app maps both host names to a loopback address
// (-Djdk.net.hosts.file) and trusts the stand-in's self-signed certificate
// (-Djavax.net.ssl.trustStore); build/standin-files.sh makes these files in <build folder>/standin.
// It reads each request's JSON, checks the fields the app sends and always refuses: a trial
// request is "blocked" with a seven-day schedule around the request's time, activate gets
// invalid_key, validate revoked, restore not_found; missing fields or an unknown action get 400.
// Start it alone (on 127.0.0.1:443): mvn -B test-compile exec:java -Dexec.classpathScope=test
//   -Dexec.mainClass=com.example.mysun.LicensingServerStandIn
package com.example.mysun

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONObject

object LicensingServerStandIn {
    private const val STARTED = "standin.licensing.started"
    private const val DAY_MILLIS = 86_400_000L
    private const val PASSWORD = "changeit"

    private val trialFields = listOf("protocol_version", "app_id", "device_hash", "app_version", "device_model", "android_version")
    private val requiredFields = mapOf(
        "trial" to trialFields,
        "activate" to trialFields + listOf("license_key", "key", "machineId", "edition", "legacyId"),
        "validate" to trialFields + listOf("license_key", "key", "machineId", "edition", "legacyId"),
        "restore" to trialFields + listOf("machineId", "edition")
    )
    private val nonBlankFields = setOf("app_id", "device_hash", "license_key", "key", "machineId", "edition")

    @JvmStatic
    fun main(args: Array<String>) {
        startOnce(InetAddress.getLoopbackAddress())
    }

    /**
     * Starts the server unless this JVM already did (a JVM-wide system property marks it, since
     * each Robolectric sandbox loads this class anew) or another stand-in already holds the port.
     */
    fun startOnce(address: InetAddress = InetAddress.getByName("licensing.example")) {
        synchronized(System::class.java) {
            if (System.getProperty(STARTED) != null) return
            val keyFile = File(System.getProperty("standin.keystore") ?: "target/standin/server.p12")
            val keyStore = KeyStore.getInstance("PKCS12").apply { keyFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, PASSWORD.toCharArray()) }.keyManagers
            val tls = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
            try {
                val server = HttpsServer.create(InetSocketAddress(address, 443), 0)
                server.httpsConfigurator = HttpsConfigurator(tls)
                server.createContext("/") { exchange -> exchange.use { respond(it) } }
                server.start()
                println("licensing stand-in: listening on https://${address.hostAddress}:443")
            } catch (e: BindException) {
                println("licensing stand-in: cannot listen on ${address.hostAddress}:443 (${e.message}); one already there answers")
            }
            System.setProperty(STARTED, "true")
        }
    }

    private fun respond(exchange: HttpExchange) {
        val request = runCatching { JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) }.getOrNull()
        val (code, answer) = if (exchange.requestMethod == "POST" && request != null) answer(request) else badRequest()
        println("licensing stand-in: ${exchange.requestMethod} ${exchange.requestURI} ${request?.optString("action")} -> $code $answer")
        val body = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** The first version's trial request names no action, so a request without one is a trial request. */
    private fun answer(request: JSONObject): Pair<Int, JSONObject> {
        val action = request.optString("action", "trial")
        val fields = requiredFields[action] ?: return badRequest()
        val complete = fields.all { request.has(it) && (it !in nonBlankFields || request.optString(it).isNotBlank()) }
        if (!complete || request.optInt("protocol_version", -1) != 1) return badRequest()
        return when (action) {
            "trial" -> {
                val now = System.currentTimeMillis()
                val started = now - DAY_MILLIS
                200 to JSONObject()
                    .put("ok", true)
                    .put("protocol_version", 1)
                    .put("status", "blocked")
                    .put("trial_started_utc", utc(started))
                    .put("server_time_utc", utc(now))
                    .put("trial_expires_utc", utc(started + 7 * DAY_MILLIS))
            }
            "activate" -> 200 to refusal("invalid_key")
            "validate" -> 200 to refusal("revoked")
            else -> 200 to refusal("not_found")
        }
    }

    private fun badRequest() = 400 to refusal("bad_request")

    private fun refusal(error: String) = JSONObject().put("ok", false).put("error", error)

    private fun utc(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
}
