/*
 * Pairs a trial record with a generation number for storage.
 */
package com.torsazo.mysun.licensing

import com.example.mysun.licensing.TrialRecord

internal data class StoredTrialRecord(
    val generation: Long,
    val record: TrialRecord
)
