/*
 * Outcomes of a license restore: a recovered key, nothing found, no device identifier, or a
 * network or server failure.
 */
package com.torsazo.mysun.licensing

sealed class LicenseRestoreResult {
    data class Restored(val key: String) : LicenseRestoreResult()
    object NotFound : LicenseRestoreResult()
    object DeviceIdentifierUnavailable : LicenseRestoreResult()
    data class NetworkError(val details: String) : LicenseRestoreResult()
    data class ServerError(val code: String) : LicenseRestoreResult()
}
