/*
 * Lists each outcome activate and validate can return, so callers can match them exhaustively.
 */
package com.torsazo.mysun.licensing

sealed class LicenseActivationResult {
    object Accepted : LicenseActivationResult()
    object InvalidKey : LicenseActivationResult()
    object WrongEdition : LicenseActivationResult()
    object UsedOnAnotherDevice : LicenseActivationResult()
    object Revoked : LicenseActivationResult()
    object DeviceIdentifierUnavailable : LicenseActivationResult()
    /**
     * details holds the caught exception's simple class name.
     */
    data class NetworkError(val details: String) : LicenseActivationResult()
    data class ServerError(val code: String) : LicenseActivationResult()
}
