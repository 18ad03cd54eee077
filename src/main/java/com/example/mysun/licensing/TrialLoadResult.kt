/*
 * Outcome of loading the stored trial record: nothing stored, unreadable data, or a record.
 */
package com.example.mysun.licensing

sealed class TrialLoadResult {
    object Missing : TrialLoadResult()
    object Corrupt : TrialLoadResult()
    data class Found(val record: TrialRecord) : TrialLoadResult()
}
