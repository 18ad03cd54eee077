/*
 * Signs and checks text payloads with HMAC-SHA256, using a secret key kept in the Android Keystore
 * under one fixed alias. Signing creates the key the first time it is needed. Verifying never
 * creates the key, and returns false when the key is missing.
 */
package com.example.mysun.licensing

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.MessageDigest
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey

internal class AndroidKeystoreSigner {
    private fun getKeyStore(): KeyStore {
        // The Keystore provider answers no queries until load(null) has been called, and a fresh
        // instance is fetched on every call.
        return KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
    }

    fun keyStatus(): KeyStatus {
        return try {
            // Any Keystore failure becomes UNAVAILABLE instead of being thrown, so callers can
            // tell an unreadable store apart from a missing key.
            if (getKeyStore().containsAlias(KEY_ALIAS)) KeyStatus.PRESENT else KeyStatus.ABSENT
        } catch (_: Exception) {
            KeyStatus.UNAVAILABLE
        }
    }

    fun sign(payload: String): String {
        val key = getOrCreateKey()
        val mac = Mac.getInstance(HMAC_ALGORITHM).apply { init(key) }
        // NO_WRAP keeps the Base64 signature on a single line.
        return Base64.encodeToString(mac.doFinal(payload.toByteArray(StandardCharsets.UTF_8)), Base64.NO_WRAP)
    }

    fun verify(payload: String, suppliedSignature: String): Boolean {
        val key = getExistingKey() ?: return false
        return try {
            val mac = Mac.getInstance(HMAC_ALGORITHM).apply { init(key) }
            val expected = mac.doFinal(payload.toByteArray(StandardCharsets.UTF_8))
            // isEqual compares the two byte arrays without stopping at the first difference. A
            // malformed Base64 signature throws, and the catch turns that into false.
            MessageDigest.isEqual(expected, Base64.decode(suppliedSignature, Base64.DEFAULT))
        } catch (_: Exception) {
            false
        }
    }

    private fun getExistingKey(): SecretKey? {
        return try {
            getKeyStore().getKey(KEY_ALIAS, null) as? SecretKey
        } catch (_: Throwable) {
            null
        }
    }

    private fun getOrCreateKey(): SecretKey {
        getExistingKey()?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, ANDROID_KEYSTORE)
        // The key allows both signing and verifying with SHA-256 and needs no user authentication,
        // so it can be used without the screen being unlocked.
        val spec = KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY).apply {
            setDigests(KeyProperties.DIGEST_SHA256)
            setKeySize(256)
            setUserAuthenticationRequired(false)
        }.build()
        generator.init(spec)
        return generator.generateKey()
    }

    private companion object {
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
        const val KEY_ALIAS = "mysun_trial_hmac_v2"
        const val HMAC_ALGORITHM = "HmacSHA256"
    }
}
