/*
 * Activates an entered license key. LicenseActivationClient checks the key on the IO dispatcher,
 * and an accepted key is then saved locally through TrialManager. Every other outcome becomes a
 * short message code in messageCode for the caller's UI, and isLoading is cleared once a result
 * has been handled.
 */
package com.torsazo.mysun

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.mysun.AppLanguage
import com.example.mysun.licensing.TrialManager
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts
import com.torsazo.mysun.licensing.LicenseActivationClient
import com.torsazo.mysun.licensing.LicenseActivationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runActivationKeyFlow(
    context: Context,
    language: AppLanguage,
    onActivated: () -> Unit,
    enteredKey: String,
    messageCode: MutableState<String?>,
    isLoading: MutableState<Boolean>
) {
    // The activation call runs on Dispatchers.IO, so the calling coroutine's thread is not blocked
    // while it waits.
    val result = withContext(Dispatchers.IO) {
        LicenseActivationClient.activate(
            context.applicationContext,
            enteredKey,
        )
    }

    when (result) {
        LicenseActivationResult.Accepted -> {
            val localStateSaved = withContext(Dispatchers.IO) {
                // Any exception from the local save is caught and turned into false, so a key the
                // server accepted but that could not be stored reports STORAGE_ERROR instead of
                // crashing.
                runCatching {
                    TrialManager.markActivated(enteredKey)
                }.isSuccess
            }

            if (localStateSaved) {
                Toast.makeText(
                    context,
                    activationSuccessMessage(language),
                    Toast.LENGTH_LONG
                ).show()
                // This runs only after the local save succeeded.
                onActivated()
            } else {
                messageCode.value = "STORAGE_ERROR"
            }
        }

        LicenseActivationResult.InvalidKey -> {
            messageCode.value = "INVALID_KEY"
        }

        LicenseActivationResult.UsedOnAnotherDevice -> {
            messageCode.value = "USED_KEY"
        }

        LicenseActivationResult.WrongEdition -> {
            messageCode.value = "WRONG_EDITION"
        }

        LicenseActivationResult.Revoked -> {
            messageCode.value = "REVOKED_KEY"
        }

        LicenseActivationResult.DeviceIdentifierUnavailable -> {
            messageCode.value = "DEVICE_ID_UNAVAILABLE"
        }

        is LicenseActivationResult.NetworkError -> {
            messageCode.value = "NETWORK_ERROR"
        }

        is LicenseActivationResult.ServerError -> {
            // The server's code is appended after a colon, for example a code of 500 gives
            // "SERVER_ERROR:500".
            messageCode.value = "SERVER_ERROR:${result.code}"
        }
    }

    // Reset after every handled result, the success path included.
    isLoading.value = false
}

/**
 * Maps by ordinal, so the order of AppLanguage must match the indices SpecLanguage expects.
 */
private fun activationSuccessMessage(language: AppLanguage): String =
    SpecTexts.t("activationSuccess", SpecLanguage.fromIndex(language.ordinal))
