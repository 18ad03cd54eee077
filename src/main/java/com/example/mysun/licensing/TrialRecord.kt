/*
 * Mutable trial and license fields for one installation; zero timestamps and an empty key mean
 * unset.
 */
package com.example.mysun.licensing

/** Mutable state read or written by [TrialStore]. */
data class TrialRecord(
    var installedUtcMillis: Long = 0L,
    var lastSeenUtcMillis: Long = 0L,
    var licenseKey: String = "",
    var lastValidatedUtcMillis: Long = 0L,
    var clockTampered: Boolean = false,
    var serverDenied: Boolean = false
) {
    /**
     * Any non-blank key counts; whitespace-only keys do not.
     */
    val isActivated: Boolean get() = licenseKey.isNotBlank()
}
