package com.example.mysun.licensing

/**
 * Outcomes of a trial request: two server-confirmed states carrying epoch-millisecond times, or
 * failures.
 */
sealed class TrialActivationResult {
    data class Granted(
        val startedUtcMillis: Long,
        val serverNowUtcMillis: Long,
        val expiresUtcMillis: Long
    ) : TrialActivationResult()

    data class AlreadyUsed(
        val startedUtcMillis: Long,
        val serverNowUtcMillis: Long,
        val expiresUtcMillis: Long
    ) : TrialActivationResult()

    /**
     * details holds the exception's simple class name.
     */
    data class NetworkError(val details: String) : TrialActivationResult()
    data class ServerError(val code: String) : TrialActivationResult()
    object DeviceIdentifierUnavailable : TrialActivationResult()
}
