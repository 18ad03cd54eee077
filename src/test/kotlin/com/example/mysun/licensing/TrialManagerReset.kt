package com.example.mysun.licensing

/**
 * TrialManager is one object per process; Robolectric keeps it from one test to the next, still
 * holding the earlier test's store and record. Tests that start from a new device call this first.
 */
fun resetTrialManager() {
    for (name in listOf("store", "cachedRecord")) {
        TrialManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
    }
}
