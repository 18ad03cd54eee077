/*
 * Three possible outcomes of applying a server trial response.
 */
package com.example.mysun.licensing

enum class ServerTrialApplyResult {
    APPLIED,
    CLOCK_MISMATCH,
    INVALID_SERVER_RESPONSE
}
