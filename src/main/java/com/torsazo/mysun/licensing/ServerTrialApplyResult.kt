/*
 * Outcomes of applying a server trial: applied, clock mismatch, or invalid response.
 */
package com.torsazo.mysun.licensing

internal enum class ServerTrialApplyResult {
    APPLIED,
    CLOCK_MISMATCH,
    INVALID_SERVER_RESPONSE
}
