package com.torsazo.mysun.licensing

/**
 * Data class: equality and copy cover generation together with record.
 */
internal data class StoredTrialRecord(
    val generation: Long,
    val record: TrialRecord
)
