/*
 * Keeps a license state for the Compose UI, recomputing it from the local record in TrialManager
 * and, when allowed, checking it against a server. refreshLicenseState evaluates the record,
 * schedules a main-thread re-check for trials, and starts at most one server call at a time,
 * guarded by serverCheckInProgress. Each server coroutine does its network call and record writes
 * on the IO dispatcher and clears the guard in finally. It re-runs refreshLicenseState without a
 * server check only when the record changed. onCreate and onResume trigger checks, onPause and
 * onDestroy cancel the pending timer, and onDestroy also cancels running coroutines.
 */
package com.torsazo.mysun

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.example.mysun.SolarCalculatorApp
import com.example.mysun.licensing.LicenseState
import com.example.mysun.licensing.ServerTrialApplyResult
import com.example.mysun.licensing.TrialActivationResult
import com.example.mysun.licensing.TrialManager
import com.torsazo.mysun.licensing.LicenseActivationClient
import com.torsazo.mysun.licensing.LicenseActivationResult
import com.torsazo.mysun.licensing.LicenseRestoreResult
import com.torsazo.mysun.licensing.TrialActivationClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {
    /**
     * This is Compose state, so assigning it recomposes SolarCalculatorApp.
     */
    private var licenseState by mutableStateOf(LicenseState.NOT_STARTED)

    private val licenseHandler = Handler(Looper.getMainLooper())
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Main.immediate runs
     * coroutine bodies on the main thread, where they touch the activity's fields.
     */
    private val licenseScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Passes checkServer = false, so a scheduled re-check never starts a network call.
     */
    private val licenseDeadlineCheck = Runnable { refreshLicenseState(checkServer = false) }
    /**
     * Read and written only on the main thread, in refreshLicenseState and in the Main-dispatched
     * coroutine bodies and finally blocks.
     */
    private var serverCheckInProgress = false
    private var restoreAttempted = false
    private var restoringLicense by mutableStateOf(false)

    /**
     * Incremented on every evaluation and passed to the UI, so the UI sees a change even when
     * licenseState stays the same.
     */
    private var licenseChecks by mutableIntStateOf(0)

    private fun refreshLicenseState(checkServer: Boolean = true) {
        // If evaluate throws, the state falls back to TAMPERED.
        licenseChecks++
        licenseState = runCatching { TrialManager.evaluate(applicationContext) }
            .getOrDefault(LicenseState.TAMPERED)

        // Drops any earlier timer so at most one re-check is pending.
        licenseHandler.removeCallbacks(licenseDeadlineCheck)
        if (licenseState == LicenseState.TRIAL) {
            val installedUtcMillis = TrialManager.record.installedUtcMillis
            val nowMillis = System.currentTimeMillis()
            // Re-check at trial expiry (7 days) or at the next full day of trial age, whichever is sooner.
            val expiresSoon = installedUtcMillis + 604_800_000L - nowMillis
            // Example: an install 30 hours ago has an age of 30 h mod 24 h = 6 h, so the next
            // check is in 18 hours; a clock set before the install time is clamped to age 0 and
            // gives a full day.
            val rollbackCheckSoon = 86_400_000L -
                ((nowMillis - installedUtcMillis).coerceAtLeast(0L) %
                    86_400_000L)
            // After expiry expiresSoon is negative, and the 1 second floor then schedules the
            // re-check one second later.
            val delayMillis = minOf(expiresSoon, rollbackCheckSoon).coerceAtLeast(1_000L)
            licenseHandler.postDelayed(licenseDeadlineCheck, delayMillis)

            if (checkServer && !serverCheckInProgress) {
                verifyActiveTrialWithServer()
            }
        } else {
            if (licenseState == LicenseState.ACTIVATED) {
                // A throw from needsRevalidation counts as not due.
                if (checkServer && !serverCheckInProgress &&
                    runCatching { TrialManager.needsRevalidation() }.getOrDefault(false)
                ) {
                    verifyActivatedLicenseWithServer()
                    return
                }
            }
            // Try once per resume to restore a previously activated license from the server.
            if (licenseState != LicenseState.ACTIVATED && checkServer &&
                !serverCheckInProgress && !restoreAttempted
            ) {
                // Set before launching, so later refreshes in the same resume do not restore
                // again, whatever the outcome.
                restoreAttempted = true
                restoreActivatedLicenseFromServer()
            }
        }
    }

    private fun verifyActiveTrialWithServer() {
        serverCheckInProgress = true
        licenseScope.launch {
            // changed is true only when TrialManager reports APPLIED for a Granted or AlreadyUsed
            // answer; other results, or an exception while applying, count as no change.
            val changed = try {
                withContext(Dispatchers.IO) {
                    when (val result = TrialActivationClient.requestSevenDayTrial(applicationContext)) {
                        is TrialActivationResult.Granted ->
                            runCatching {
                                TrialManager.applyServerTrial(
                                    result.startedUtcMillis,
                                    result.serverNowUtcMillis,
                                    result.expiresUtcMillis
                                ) == ServerTrialApplyResult.APPLIED
                            }.getOrDefault(false)
                        is TrialActivationResult.AlreadyUsed ->
                            runCatching {
                                TrialManager.applyServerTrialDenied(
                                    result.startedUtcMillis,
                                    result.serverNowUtcMillis,
                                    result.expiresUtcMillis
                                ) == ServerTrialApplyResult.APPLIED
                            }.getOrDefault(false)
                        else -> false
                    }
                }
            } finally {
                // Releases the guard even when the request throws or the coroutine is cancelled.
                serverCheckInProgress = false
            }
            // Re-evaluates without a server check, so a server result cannot chain into another
            // server call.
            if (changed) refreshLicenseState(checkServer = false)
        }
    }

    private fun verifyActivatedLicenseWithServer() {
        // A missing or unreadable key becomes "", and a blank key returns before the guard is set.
        val key = runCatching { TrialManager.record.licenseKey }.getOrDefault("")
        if (key.isBlank()) return
        serverCheckInProgress = true
        licenseScope.launch {
            var changed = false
            try {
                withContext(Dispatchers.IO) {
                    when (val result = LicenseActivationClient.validate(applicationContext, key)) {
                        // Accepted only records the validation and leaves changed false, since the
                        // state stays ACTIVATED.
                        LicenseActivationResult.Accepted -> {
                            runCatching { TrialManager.markValidated() }
                        }
                        LicenseActivationResult.Revoked -> {
                            changed = runCatching {
                                TrialManager.clearLicense()
                                true
                            }.getOrDefault(false)
                        }
                        is LicenseActivationResult.NetworkError,
                        is LicenseActivationResult.ServerError -> {
                            // On network or server failure the license is cleared only once
                            // TrialManager reports the offline grace period expired.
                            if (runCatching { TrialManager.offlineGraceExpired() }
                                    .getOrDefault(false)) {
                                changed = runCatching {
                                    TrialManager.clearLicense()
                                    true
                                }.getOrDefault(false)
                            }
                        }
                        else -> Unit
                    }
                }
            } finally {
                serverCheckInProgress = false
            }
            if (changed) refreshLicenseState(checkServer = false)
        }
    }

    private fun restoreActivatedLicenseFromServer() {
        // Passed to the UI, so it can reflect that a restore is running.
        restoringLicense = true
        serverCheckInProgress = true
        licenseScope.launch {
            var changed = false
            try {
                withContext(Dispatchers.IO) {
                    when (val result = LicenseActivationClient.restore(applicationContext)) {
                        is LicenseRestoreResult.Restored -> {
                            changed = runCatching {
                                // Only Restored writes to the record; every other outcome leaves
                                // it unchanged.
                                TrialManager.markActivated(result.key)
                                true
                            }.getOrDefault(false)
                        }
                        LicenseRestoreResult.NotFound,
                        LicenseRestoreResult.DeviceIdentifierUnavailable,
                        is LicenseRestoreResult.NetworkError,
                        is LicenseRestoreResult.ServerError -> Unit
                    }
                }
            } finally {
                serverCheckInProgress = false
                restoringLicense = false
            }
            if (changed) refreshLicenseState(checkServer = false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Evaluated before setContent, so the first composition already sees the current state.
        refreshLicenseState()
        setContent {
            MaterialTheme {
                // The callback lets the UI request a fresh evaluation, including a server check.
                SolarCalculatorApp(licenseState, restoringLicense, licenseChecks) { refreshLicenseState() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Allows one more restore attempt each time the activity resumes.
        restoreAttempted = false
        refreshLicenseState()
    }

    override fun onPause() {
        // No timer runs while paused; onResume reschedules it through refreshLicenseState.
        licenseHandler.removeCallbacks(licenseDeadlineCheck)
        super.onPause()
    }

    override fun onDestroy() {
        licenseHandler.removeCallbacks(licenseDeadlineCheck)
        // Stops running server coroutines so they do not update a destroyed activity.
        licenseScope.cancel()
        super.onDestroy()
    }
}
