/*
 * Runs runTrialActivation end to end on a TrialManager cleared by resetTrialManager(), so the
 * device looks new and starts NOT_STARTED. The test expects a server refusal not to show up as an
 * error message. Instead the flow refreshes the caller, turns loading off and stores the denial,
 * after which the trial evaluates as EXPIRED.
 */
package com.example.mysun.licensing

import androidx.compose.runtime.mutableStateOf
import com.example.mysun.HostStandIns
import com.example.mysun.runTrialActivation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrialActivationFlowTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The order matters: HostStandIns.install() runs first, then the reset drops the store and
        // cached record left by any earlier test.
        HostStandIns.install()
        resetTrialManager()
    }

    @Test
    fun trialRequestRefusedByServerEndsExpired() = runBlocking {
        assertEquals(LicenseState.NOT_STARTED, TrialManager.evaluate(context))
        var refreshed = false
        val messageCode = mutableStateOf<String?>(null)
        // Loading starts true so that the later assertFalse shows the flow itself cleared it.
        // runBlocking lets the suspend call finish before the checks.
        val isLoading = mutableStateOf(true)
        runTrialActivation(context, { refreshed = true }, messageCode, isLoading)
        assertTrue(refreshed)
        assertNull(messageCode.value)
        assertFalse(isLoading.value)
        assertEquals(LicenseState.EXPIRED, TrialManager.evaluate(context))
        assertTrue(TrialManager.record.serverDenied)
    }
}
