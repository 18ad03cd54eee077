/*
 * Lists the license states, from not started through trial, expiry, activation or tampering.
 */
package com.torsazo.mysun.licensing

enum class LicenseState {
    NOT_STARTED,
    TRIAL,
    EXPIRED,
    ACTIVATED,
    TAMPERED
}
