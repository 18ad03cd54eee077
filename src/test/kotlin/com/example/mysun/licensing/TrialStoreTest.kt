/*
 * TrialStore keeps its record in more than one copy, one of them a file in noBackupFilesDir.
 * Before each test setUp saves a known record. The tests then damage or delete that file and load
 * through a new TrialStore.
 */
package com.example.mysun.licensing

import com.example.mysun.HostStandIns
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrialStoreTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val record = TrialRecord(installedUtcMillis = 1_000L, lastSeenUtcMillis = 2_000L)
    private val fileCopy get() = File(context.noBackupFilesDir, ".mysun_trial_v2")

    @Before
    fun setUp() {
        HostStandIns.install()
        TrialStore(context).save(record)
    }

    @Test
    fun copyEditedByHandFailsItsSignatureAndReadsAsTampered() {
        // A newer generation with a later install date, which would win if its signature held.
        fileCopy.writeText(fileCopy.readText().replace("3|1|1000|", "3|2|9000|"))
        // The edited copy is rejected, and the load returns the saved values from the other copy
        // flagged as tampered.
        assertEquals(TrialLoadResult.Found(record.copy(clockTampered = true)), TrialStore(context).load())
    }

    @Test
    fun oneLostCopyStillLoads() {
        fileCopy.delete()
        // Losing the file copy alone is not tampering: the record loads from the other copy
        // unflagged.
        assertEquals(TrialLoadResult.Found(record), TrialStore(context).load())
    }
}
