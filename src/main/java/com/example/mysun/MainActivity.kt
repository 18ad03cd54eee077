/*
 * Hosts the solar calculator screen and keeps its trial license state current. refreshLicenseState
 * evaluates the trial locally, publishes the result as Compose state and, during TRIAL, posts a
 * main-thread recheck and may start a server check. verifyActiveTrialWithServer requests the trial
 * on the IO dispatcher, applies a granted or already-used reply, and refreshes again only if the
 * record changed. Lifecycle callbacks refresh on create and resume and drop the pending recheck on
 * pause and destroy.
 */
package com.example.mysun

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
import androidx.lifecycle.ViewModelProvider
import com.example.mysun.licensing.LicenseState
import com.example.mysun.licensing.ServerTrialApplyResult
import com.example.mysun.licensing.TrialActivationClient
import com.example.mysun.licensing.TrialActivationResult
import com.example.mysun.licensing.TrialManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {
    private val session by lazy { ViewModelProvider(this)[SpecSession::class.java] }
    private var licenseState by mutableStateOf(LicenseState.NOT_STARTED)

    private val licenseHandler = Handler(Looper.getMainLooper())
    private val licenseScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Stops overlapping server requests; it is only read and written on the main thread.
     */
    private var serverCheckInProgress = false
    private val licenseDeadlineCheck = Runnable { refreshLicenseState(checkServer = false) }

    /**
     * Changes on every refresh, even when licenseState keeps the same value.
     */
    private var licenseChecks by mutableIntStateOf(0)

    private fun refreshLicenseState(checkServer: Boolean = true) {
        licenseChecks++
        val newState = runCatching { TrialManager.evaluate(applicationContext) }.getOrElse { LicenseState.TAMPERED }
        // An exception from evaluate leaves newState as TAMPERED.
        licenseState = newState
        // Clears any earlier recheck so at most one stays queued; non-trial states queue none.
        licenseHandler.removeCallbacks(licenseDeadlineCheck)
        if (newState == LicenseState.TRIAL) {
            // Re-evaluate at the end of the trial or at the next day boundary since install, whichever is sooner.
            val installed = TrialManager.record.installedUtcMillis
            val now = System.currentTimeMillis()
            val remainingWallClock = installed + 7L * 24L * 60L * 60L * 1000L - now
            val elapsedSinceScheduling = (now - installed).coerceAtLeast(0L)
            val nextDailyDelay = 24L * 60L * 60L * 1000L
            // Example: installed 30 hours ago gives remaining 138h and next boundary 24h - 6h =
            // 18h, so the delay is 18h; a past expiry is clamped to one second.
            val delay = minOf(remainingWallClock, nextDailyDelay - (elapsedSinceScheduling % nextDailyDelay))
                .coerceAtLeast(1_000L)
            licenseHandler.postDelayed(licenseDeadlineCheck, delay)
            // Rechecks from licenseDeadlineCheck pass false, so only create, resume and the UI
            // callback reach the server.
            if (checkServer && !serverCheckInProgress) {
                verifyActiveTrialWithServer()
            }
        }
    }

    private fun verifyActiveTrialWithServer() {
        serverCheckInProgress = true
        licenseScope.launch {
            val changed = try {
                withContext(Dispatchers.IO) {
                    // Other results, and exceptions from applying a reply, count as unchanged.
                    when (val result = TrialActivationClient.requestSevenDayTrial(applicationContext)) {
                        is TrialActivationResult.Granted -> runCatching {
                            TrialManager.applyServerTrial(result.startedUtcMillis, result.serverNowUtcMillis, result.expiresUtcMillis) == ServerTrialApplyResult.APPLIED
                        }.getOrDefault(false)

                        is TrialActivationResult.AlreadyUsed -> runCatching {
                            TrialManager.applyServerTrialDenied(result.startedUtcMillis, result.serverNowUtcMillis, result.expiresUtcMillis) == ServerTrialApplyResult.APPLIED
                        }.getOrDefault(false)

                        else -> false
                    }
                }
            } finally {
                // Runs even when the request throws or the coroutine is cancelled.
                serverCheckInProgress = false
            }
            if (changed) {
                // False here prevents another server request from this refresh.
                refreshLicenseState(checkServer = false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshLicenseState()
        setContent {
            MaterialTheme {
                SolarCalculatorApp(
                    licenseState = licenseState,
                    licenseChecks = licenseChecks,
                    onLicenseStateChanged = { refreshLicenseState() },
                    session = session
                )
            }
        }
    }
    override fun onResume() { super.onResume(); refreshLicenseState() }
    /**
     * onResume reschedules the recheck through refreshLicenseState.
     */
    override fun onPause() { licenseHandler.removeCallbacks(licenseDeadlineCheck); super.onPause() }
    /**
     * Cancelling the scope stops an in-flight server check.
     */
    override fun onDestroy() { licenseHandler.removeCallbacks(licenseDeadlineCheck); licenseScope.cancel(); super.onDestroy() }
}
