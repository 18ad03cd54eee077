/*
 * Checks how TrialManager.applyServerTrial screens a server trial given as start, server time and
 * end before it stores it. Every refusal must leave the state NOT_STARTED, and only the valid
 * reply moves it to TRIAL.
 */
package com.example.mysun.licensing

import com.example.mysun.HostStandIns
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrialManagerTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val day = TrialPolicy.MILLIS_PER_DAY

    @Before
    fun setUp() {
        HostStandIns.install()
        resetTrialManager()
    }

    @Test
    fun applyServerTrialChecksScheduleAndClockSkew() {
        assertEquals(LicenseState.NOT_STARTED, TrialManager.evaluate(context))
        val now = System.currentTimeMillis()
        val started = now - day
        // An end 600 000 ms (10 minutes) short of seven days after the start is refused as
        // invalid.
        assertEquals(
            ServerTrialApplyResult.INVALID_SERVER_RESPONSE,
            TrialManager.applyServerTrial(started, now, started + 7 * day - 600_000L)
        )
        // A server time earlier than the trial start is refused as invalid too.
        assertEquals(
            ServerTrialApplyResult.INVALID_SERVER_RESPONSE,
            TrialManager.applyServerTrial(started, started - 1, started + 7 * day)
        )
        // A server time one minute past CLOCK_SLACK_MILLIS ahead of the local clock is a clock
        // mismatch, a different result from an invalid reply.
        assertEquals(
            ServerTrialApplyResult.CLOCK_MISMATCH,
            TrialManager.applyServerTrial(started, now + TrialPolicy.CLOCK_SLACK_MILLIS + 60_000L, started + 7 * day)
        )
        assertEquals(LicenseState.NOT_STARTED, TrialManager.evaluate(context))
        // Started one day ago on a seven-day schedule, so 6 whole days remain.
        assertEquals(ServerTrialApplyResult.APPLIED, TrialManager.applyServerTrial(started, now, started + 7 * day))
        assertEquals(LicenseState.TRIAL, TrialManager.evaluate(context))
        assertEquals(6, TrialManager.daysLeft())
    }
}
