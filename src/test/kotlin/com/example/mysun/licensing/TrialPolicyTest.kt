/*
 * Pure JVM tests of TrialPolicy at fixed times around t0, with no device or current clock
 * involved. They cover rollback detection against lastSeenUtcMillis with CLOCK_SLACK_MILLIS of
 * tolerance, the whole-day countdown, and the revalidation and offline grace rules for an
 * activated licence. evaluate returns a state together with a record.
 */
package com.example.mysun.licensing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TrialPolicyTest {
    private val day = TrialPolicy.MILLIS_PER_DAY
    private val t0 = 1_760_000_000_000L

    @Test
    fun clockSetBackMoreThanTwoHoursIsTampered() {
        val record = TrialRecord(installedUtcMillis = t0, lastSeenUtcMillis = t0 + 3 * day)
        // Being exactly the slack behind lastSeen still counts as TRIAL, while one millisecond
        // more gives TAMPERED, so the boundary is inclusive.
        val withinSlack = record.lastSeenUtcMillis - TrialPolicy.CLOCK_SLACK_MILLIS
        assertEquals(LicenseState.TRIAL, TrialPolicy.evaluate(record, withinSlack, 7).state)
        val rolledBack = TrialPolicy.evaluate(record, withinSlack - 1, 7)
        assertEquals(LicenseState.TAMPERED, rolledBack.state)
        // The tampered result keeps the later lastSeen instead of moving it back to the
        // rolled-back time. The input record stays unflagged, so evaluate hands back a changed
        // copy.
        assertEquals(t0 + 3 * day, rolledBack.record.lastSeenUtcMillis)
        assertFalse(record.clockTampered)
    }

    @Test
    fun daysLeftCountsWholeDaysUntilExpiry() {
        val record = TrialRecord(installedUtcMillis = t0, lastSeenUtcMillis = t0)
        // A time before the install still gives the full 7 days. At 1 ms before expiry the count
        // is 1, so a partial day counts as a whole one.
        assertEquals(7, TrialPolicy.daysLeft(record, t0 - day, 7))
        assertEquals(1, TrialPolicy.daysLeft(record, t0 + 7 * day - 1, 7))
        assertEquals(LicenseState.TRIAL, TrialPolicy.evaluate(record, t0 + 7 * day - 1, 7).state)
        assertEquals(LicenseState.EXPIRED, TrialPolicy.evaluate(record, t0 + 7 * day, 7).state)
    }

    @Test
    fun activatedLicenceRevalidatesAfterThirtyDaysAndLosesGraceAfterSixty() {
        val record = TrialRecord(t0, t0, licenseKey = "KEY", lastValidatedUtcMillis = t0)
        // Revalidation falls due at exactly 30 days after lastValidatedUtcMillis. A value of 0
        // means the licence was never validated, so it is due at once.
        assertFalse(TrialPolicy.needsRevalidation(record, t0 + 30 * day - 1, 30))
        assertTrue(TrialPolicy.needsRevalidation(record, t0 + 30 * day, 30))
        assertTrue(TrialPolicy.needsRevalidation(record.copy(lastValidatedUtcMillis = 0L), t0, 30))
        // The two 30-day arguments add up to the 60-day limit, and at exactly 60 days the grace
        // has expired.
        assertFalse(TrialPolicy.offlineGraceExpired(record, t0 + 60 * day - 1, 30, 30))
        assertTrue(TrialPolicy.offlineGraceExpired(record, t0 + 60 * day, 30, 30))
        // evaluate alone still reports ACTIVATED at 60 days, because grace expiry is a separate
        // check.
        assertEquals(LicenseState.ACTIVATED, TrialPolicy.evaluate(record, t0 + 60 * day, 7).state)
    }
}
