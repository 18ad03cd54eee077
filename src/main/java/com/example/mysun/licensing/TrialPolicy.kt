/*
 * Decides license state and time checks from a TrialRecord and a supplied current time, without
 * touching the clock or storage. evaluate works on a copy: it flags clock tampering against the
 * stored baseline, advances lastSeen, then picks the state in priority order. TrialManager saves
 * the returned record. Day counts are whole days by integer division.
 */
package com.example.mysun.licensing

import kotlin.math.max

/** Pure, Android-free trial decisions. */
object TrialPolicy {

    const val MILLIS_PER_DAY = 24L * 60L * 60L * 1000L
    /**
     * Two hours of tolerance, used for tamper checks here and for the server skew check in
     * TrialManager.
     */
    const val CLOCK_SLACK_MILLIS = 2L * 60L * 60L * 1000L

    data class Evaluation(
        val state: LicenseState,
        val record: TrialRecord
    )

    /**
     * The trial start resets to now. Because clockTampered is never cleared by evaluate, later
     * evaluations stay TAMPERED unless the record is activated or denied.
     */
    fun tamperedRecord(nowUtcMillis: Long): Evaluation {
        val record = TrialRecord(
            installedUtcMillis = nowUtcMillis,
            lastSeenUtcMillis = nowUtcMillis,
            clockTampered = true
        )
        return Evaluation(LicenseState.TAMPERED, record)
    }

    fun evaluate(source: TrialRecord, nowUtcMillis: Long, trialDays: Int): Evaluation {
        val record = source.copy()

        // A lastSeen of zero means no baseline yet. With lastSeen at 10:00, a now of 07:59 is
        // tampering, but 08:01 is not.
        if (record.lastSeenUtcMillis != 0L && nowUtcMillis < record.lastSeenUtcMillis - CLOCK_SLACK_MILLIS) {
            record.clockTampered = true
        }
        // An install time more than two hours in the future also counts as tampering.
        if (record.installedUtcMillis > nowUtcMillis + CLOCK_SLACK_MILLIS) {
            record.clockTampered = true
        }
        // The baseline only moves forward, so lastSeen holds the latest time seen.
        if (nowUtcMillis > record.lastSeenUtcMillis) {
            record.lastSeenUtcMillis = nowUtcMillis
        }

        // After the update above, lastSeen is at least now, so this equals lastSeen.
        val effectiveNow = max(nowUtcMillis, record.lastSeenUtcMillis)
        // Priority: activation beats denial, denial beats tampering, and tampering beats remaining
        // trial days.
        val state = when {
            record.isActivated -> LicenseState.ACTIVATED
            record.serverDenied -> LicenseState.EXPIRED
            record.clockTampered -> LicenseState.TAMPERED
            daysLeft(record, effectiveNow, trialDays) > 0 -> LicenseState.TRIAL
            else -> LicenseState.EXPIRED
        }
        return Evaluation(state, record)
    }

    fun daysLeft(record: TrialRecord, nowUtcMillis: Long, trialDays: Int): Int {
        // An install time of zero means no start is known, so the full trial remains.
        if (record.installedUtcMillis == 0L) return trialDays
        // With 7 trial days and install 2.5 days ago, elapsed is 2 and 5 days remain; at 7 days, 0
        // remain. An install time in the future gives negative elapsed, which is clamped to
        // trialDays.
        val elapsedDays = ((nowUtcMillis - record.installedUtcMillis) / MILLIS_PER_DAY).toInt()
        return (trialDays - elapsedDays).coerceIn(0, trialDays)
    }

    fun needsRevalidation(
        record: TrialRecord,
        nowUtcMillis: Long,
        revalidateAfterDays: Int
    ): Boolean {
        if (!record.isActivated) return false
        // An activated record that was never validated needs revalidation at once.
        if (record.lastValidatedUtcMillis <= 0L) return true
        return elapsedDaysSince(record.lastValidatedUtcMillis, nowUtcMillis) >= revalidateAfterDays
    }

    fun offlineGraceExpired(
        record: TrialRecord,
        nowUtcMillis: Long,
        revalidateAfterDays: Int,
        offlineGraceDays: Int
    ): Boolean =
        record.isActivated &&
            record.lastValidatedUtcMillis > 0L &&
            elapsedDaysSince(record.lastValidatedUtcMillis, nowUtcMillis) >=
            revalidateAfterDays + offlineGraceDays

    private fun elapsedDaysSince(timestamp: Long, nowUtcMillis: Long): Long {
        // An unset timestamp, or a now at or before it, yields 0, so a backward clock never gives
        // negative days.
        if (timestamp <= 0L || nowUtcMillis <= timestamp) return 0L
        return (nowUtcMillis - timestamp) / MILLIS_PER_DAY
    }
}
