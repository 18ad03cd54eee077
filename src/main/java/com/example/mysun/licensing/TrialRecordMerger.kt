/*
 * Reconciles two StoredTrialRecord copies into one. When generations differ, the higher one
 * supplies key, validation time and denial flag. On equal generations with different contents, the
 * key survives only if both copies agree, validation takes the earlier time, denial from either
 * wins, and the result is marked tampered. In every case the merge keeps the smaller install
 * timestamp, the larger lastSeen and any tamper flag.
 */
package com.example.mysun.licensing

import kotlin.math.max
import kotlin.math.min

/**
 * Combines two stored copies of the trial record into one.
 */
object TrialRecordMerger {

    fun merge(
        first: StoredTrialRecord,
        second: StoredTrialRecord,
        sourceTampered: Boolean
    ): StoredTrialRecord {
        val firstRecord = first.record
        val secondRecord = second.record
        val authoritative = when {
            first.generation > second.generation -> firstRecord
            second.generation > first.generation -> secondRecord
            firstRecord == secondRecord -> firstRecord
            else -> null
        }
        val conflict = first.generation == second.generation && firstRecord != secondRecord
        val licenseKey = when {
            authoritative != null -> authoritative.licenseKey
            firstRecord.licenseKey == secondRecord.licenseKey -> firstRecord.licenseKey
            else -> ""
        }
        val validatedAt = when {
            // Without a key there is no validation time to keep.
            licenseKey.isEmpty() -> 0L
            authoritative != null -> authoritative.lastValidatedUtcMillis
            else -> min(firstRecord.lastValidatedUtcMillis, secondRecord.lastValidatedUtcMillis)
        }
        val serverDenied = when {
            authoritative != null -> authoritative.serverDenied
            else -> firstRecord.serverDenied || secondRecord.serverDenied
        }

        val merged = TrialRecord(
            installedUtcMillis = min(firstRecord.installedUtcMillis, secondRecord.installedUtcMillis),
            lastSeenUtcMillis = max(firstRecord.lastSeenUtcMillis, secondRecord.lastSeenUtcMillis),
            licenseKey = licenseKey,
            lastValidatedUtcMillis = validatedAt,
            clockTampered = sourceTampered || conflict ||
                firstRecord.clockTampered || secondRecord.clockTampered,
            serverDenied = serverDenied
        )
        // Keeps the larger generation without incrementing it.
        return StoredTrialRecord(max(first.generation, second.generation), merged)
    }
}
