/*
 * Keeps one process-wide trial and license record in memory and writes each change through a
 * TrialStore. evaluate creates the store, loads the stored record, lets TrialPolicy judge it, then
 * caches and saves the result. The daysLeft, record, activation and validation members go through
 * requireRecord, so they throw IllegalStateException until evaluate has cached a record. The two
 * server-trial methods need only the store and replace the cached record outright. Every public
 * method and the record getter are @Synchronized, so the cached record and the store are read and
 * changed under one lock.
 */
package com.example.mysun.licensing

import android.content.Context
import kotlin.math.abs
import kotlin.math.max

/**
 * Persistent trial and activation state; persistence details live in [TrialStore].
 */
object TrialManager {

    const val TRIAL_DAYS = 7
    const val REVALIDATE_AFTER_DAYS = 30
    const val OFFLINE_GRACE_DAYS = 30

    /**
     * Created once; stays null until initialize or evaluate runs, and later contexts are ignored.
     */
    private var store: TrialStore? = null
    /**
     * Null until evaluate finds or builds a record; a Missing load resets it to null, so
     * requireRecord callers fail again.
     */
    private var cachedRecord: TrialRecord? = null

    @Synchronized
    fun initialize(context: Context) {
        // Uses the application context so the long-lived singleton does not hold a shorter-lived
        // Context.
        if (store == null) store = TrialStore(context.applicationContext)
    }

    /** Evaluates state and persists any clock-baseline changes made during evaluation. */
    @Synchronized
    fun evaluate(context: Context): LicenseState {
        initialize(context)
        val now = System.currentTimeMillis()
        val loaded = requireStore().load()

        val evaluation = when (loaded) {
            TrialLoadResult.Missing -> {
                cachedRecord = null
                // Nothing is saved here, so no record exists until a server trial is applied or
                // another path writes one.
                return LicenseState.NOT_STARTED
            }
            // Unreadable data is replaced by a fresh record stamped with now and flagged tampered,
            // and that record is saved over it.
            TrialLoadResult.Corrupt -> TrialPolicy.tamperedRecord(now)
            is TrialLoadResult.Found -> TrialPolicy.evaluate(loaded.record, now, TRIAL_DAYS)
        }
        // The record is saved even when the state is unchanged, because evaluation may have
        // advanced lastSeen, the baseline used to detect the clock moving backwards.
        cachedRecord = evaluation.record
        requireStore().save(evaluation.record)
        return evaluation.state
    }

    /**
     * Stores a server-issued trial schedule. It is rejected when the schedule is not
     * about seven days long or the device clock is too far from the server clock.
     */
    @Synchronized
    fun applyServerTrial(
        startedUtcMillis: Long,
        serverNowUtcMillis: Long,
        expiresUtcMillis: Long
    ): ServerTrialApplyResult {
        // Seven days is 604_800_000 ms, and the bounds add or subtract 300_000 ms. The start must
        // be positive, and server now must not be before the start.
        val durationMillis = expiresUtcMillis - startedUtcMillis
        // Seven days, allowing five minutes either way.
        val validSchedule = startedUtcMillis > 0L &&
            serverNowUtcMillis >= startedUtcMillis &&
            expiresUtcMillis > startedUtcMillis &&
            durationMillis >= 604_500_000L &&
            durationMillis <= 605_100_000L
        if (!validSchedule) return ServerTrialApplyResult.INVALID_SERVER_RESPONSE

        val phoneNow = System.currentTimeMillis()
        // The device clock must be within CLOCK_SLACK_MILLIS, two hours, of the server's clock in
        // either direction; a phone three hours behind gets CLOCK_MISMATCH and nothing is saved.
        val skew = abs(phoneNow - serverNowUtcMillis)
        if (skew > TrialPolicy.CLOCK_SLACK_MILLIS) {
            return ServerTrialApplyResult.CLOCK_MISMATCH
        }

        // The new record replaces the cached one entirely, so any license key, validation time or
        // tamper flag is dropped. lastSeen starts at server time so later effectiveNow values are
        // never earlier.
        val record = TrialRecord(
            installedUtcMillis = startedUtcMillis,
            lastSeenUtcMillis = maxOf(startedUtcMillis, serverNowUtcMillis)
        )
        cachedRecord = record
        requireStore().save(record)
        return ServerTrialApplyResult.APPLIED
    }

    /**
     * Same schedule check as applyServerTrial but without the clock-skew check. The saved record
     * has serverDenied set and an empty key, so TrialPolicy.evaluate reports EXPIRED until a key
     * is added.
     */
    @Synchronized
    fun applyServerTrialDenied(
        startedUtcMillis: Long,
        serverNowUtcMillis: Long,
        expiresUtcMillis: Long
    ): ServerTrialApplyResult {
        val durationMillis = expiresUtcMillis - startedUtcMillis
        // Seven days, allowing five minutes either way.
        val validSchedule = startedUtcMillis > 0L &&
            serverNowUtcMillis >= startedUtcMillis &&
            expiresUtcMillis > startedUtcMillis &&
            durationMillis >= 604_500_000L &&
            durationMillis <= 605_100_000L
        if (!validSchedule) return ServerTrialApplyResult.INVALID_SERVER_RESPONSE

        val record = TrialRecord(
            installedUtcMillis = startedUtcMillis,
            lastSeenUtcMillis = maxOf(startedUtcMillis, serverNowUtcMillis),
            serverDenied = true
        )
        cachedRecord = record
        requireStore().save(record)
        return ServerTrialApplyResult.APPLIED
    }

    @Synchronized
    fun daysLeft(): Int {
        val record = requireRecord()
        // effectiveNow is never earlier than lastSeen, so setting the device clock back does not
        // add days.
        return TrialPolicy.daysLeft(record, effectiveNow(record), TRIAL_DAYS)
    }

    val record: TrialRecord
        /**
         * Returns a copy, so callers cannot change the cached record without going through this
         * object's save paths.
         */
        @Synchronized get() = requireRecord().copy()

    @Synchronized
    fun markActivated(key: String) {
        // A blank key throws IllegalArgumentException; a valid key is stored trimmed.
        require(key.isNotBlank()) { "License key cannot be blank." }
        val record = requireRecord()
        val now = effectiveNow(record)
        record.licenseKey = key.trim()
        record.lastValidatedUtcMillis = now
        // Activation clears the tamper flag, so a later clearLicense leads back to trial or expiry
        // rules rather than TAMPERED.
        record.clockTampered = false
        requireStore().save(record)
    }

    @Synchronized
    fun needsRevalidation(): Boolean {
        val record = requireRecord()
        return TrialPolicy.needsRevalidation(record, effectiveNow(record), REVALIDATE_AFTER_DAYS)
    }

    @Synchronized
    fun markValidated() {
        val record = requireRecord()
        // Stamps the validation time whether or not a key is present.
        record.lastValidatedUtcMillis = effectiveNow(record)
        requireStore().save(record)
    }

    @Synchronized
    fun clearLicense() {
        val record = requireRecord()
        // A blank key makes isActivated false, so evaluation falls back to the denial, tamper and
        // trial-day rules.
        record.licenseKey = ""
        record.lastValidatedUtcMillis = 0L
        requireStore().save(record)
    }

    /** True when an activated license has gone unvalidated past the revalidation and grace periods. */
    @Synchronized
    fun offlineGraceExpired(): Boolean {
        val record = requireRecord()
        return TrialPolicy.offlineGraceExpired(
            record = record,
            nowUtcMillis = effectiveNow(record),
            revalidateAfterDays = REVALIDATE_AFTER_DAYS,
            offlineGraceDays = OFFLINE_GRACE_DAYS
        )
    }

    /**
     * Example: lastSeen 1000 and a device clock of 500 give 1000. lastSeen moves only in evaluate
     * and the server-trial methods.
     */
    private fun effectiveNow(record: TrialRecord): Long =
        max(System.currentTimeMillis(), record.lastSeenUtcMillis)

    private fun requireStore(): TrialStore =
        checkNotNull(store) { "Call TrialManager.evaluate(context) before using the license record." }

    private fun requireRecord(): TrialRecord =
        checkNotNull(cachedRecord) { "Call TrialManager.evaluate(context) before using the license record." }
}
