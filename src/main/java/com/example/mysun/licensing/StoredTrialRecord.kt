/*
 * Pairs a trial record with the Long generation value stored alongside it.
 */
package com.example.mysun.licensing

data class StoredTrialRecord(
    val generation: Long,
    val record: TrialRecord
)
