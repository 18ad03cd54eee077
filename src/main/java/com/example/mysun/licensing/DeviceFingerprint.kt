/*
 * Builds registration data for the current device from its Android ID, package name, app version,
 * model and OS version. The device hash is the SHA-256 hex of a fixed prefix, the package name and
 * the Android ID. That keeps it stable for one app on one device without holding the raw ID.
 * collect returns null when no usable Android ID exists.
 */
package com.example.mysun.licensing

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Locale

object DeviceFingerprint {
    private const val BROKEN_LEGACY_ANDROID_ID = "9774d56d682e549c"

    fun collect(context: Context): DeviceRegistrationData? {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?.trim()
        // An ID that is null, empty or equal to the listed legacy constant produces no data at
        // all.
        if (androidId.isNullOrEmpty() || androidId == BROKEN_LEGACY_ANDROID_ID) return null
        val appId = context.packageName
        return DeviceRegistrationData(
            deviceHash = sha256("MySun|trial-device|v1|$appId|$androidId"),
            appId = appId,
            appVersion = appVersion(context),
            deviceModel = listOf(Build.MANUFACTURER, Build.MODEL).filter { it.isNotBlank() }.joinToString(" ").take(120),
            androidVersion = "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        )
    }

    private fun appVersion(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION") packageInfo.versionCode.toLong()
            }
            "${packageInfo.versionName.orEmpty()} ($code)".trim()
        } catch (_: Exception) {
            "unknown"
        }
    }

    private fun sha256(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(StandardCharsets.UTF_8))
        // Masking with 0xff maps signed bytes into 0..255, so each byte prints as exactly two hex
        // digits; for example, -1 becomes "ff".
        return digest.joinToString(separator = "") { "%02x".format(Locale.US, it.toInt() and 0xff) }
    }
}
