/*
 * TrialRecordMerger.merge joins two stored copies, each tagged with a generation, and the result
 * must not depend on argument order. With different generations, the higher one decides the
 * licence key, validation time and server denial. Within one generation, differing contents are
 * flagged as tampering and the key is dropped.
 */
package com.example.mysun.licensing

import org.junit.Assert.assertEquals
import org.junit.Test

class TrialRecordMergerTest {
    private val t0 = 1_760_000_000_000L

    @Test
    fun higherGenerationDecidesKeyAndDenial() {
        val older = StoredTrialRecord(4, TrialRecord(t0, t0 + 10, licenseKey = "KEY", lastValidatedUtcMillis = t0))
        val newer = StoredTrialRecord(5, TrialRecord(t0 + 5, t0 + 20, serverDenied = true))
        // The install time is the earlier t0 from the older copy and lastSeen the later t0 + 20.
        // The key of generation 4 is lost because generation 5 carries none.
        val expected = StoredTrialRecord(5, TrialRecord(t0, t0 + 20, serverDenied = true))
        assertEquals(expected, TrialRecordMerger.merge(older, newer, sourceTampered = false))
        assertEquals(expected, TrialRecordMerger.merge(newer, older, sourceTampered = false))
    }

    @Test
    fun differentCopiesOfOneGenerationAreTamperingAndKeepNoDisputedKey() {
        val first = StoredTrialRecord(3, TrialRecord(t0, t0, licenseKey = "KEY-A", lastValidatedUtcMillis = t0))
        val second = StoredTrialRecord(3, TrialRecord(t0, t0 + 1, licenseKey = "KEY-B", lastValidatedUtcMillis = t0))
        val merged = TrialRecordMerger.merge(first, second, sourceTampered = false)
        // Two generation 3 copies with different keys: the merge keeps the later lastSeen (t0 +
        // 1), sets clockTampered and drops both keys and the validation time.
        assertEquals(StoredTrialRecord(3, TrialRecord(t0, t0 + 1, clockTampered = true)), merged)
    }
}
