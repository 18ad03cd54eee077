/*
 * Result of reading a stored trial slot: valid record, missing, or invalid.
 */
package com.torsazo.mysun.licensing

private sealed class StoreSlot {
    data class Valid(val stored: StoredTrialRecord) : StoreSlot()
    object Missing : StoreSlot()
    object Invalid : StoreSlot()
}
