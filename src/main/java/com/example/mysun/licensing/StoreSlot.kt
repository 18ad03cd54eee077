/*
 * Distinguishes a missing slot, a valid slot holding a record, and an invalid one.
 */
package com.example.mysun.licensing

sealed class StoreSlot {
    object Missing : StoreSlot()

    data class Valid(val stored: StoredTrialRecord) : StoreSlot()

    object Invalid : StoreSlot()
}
