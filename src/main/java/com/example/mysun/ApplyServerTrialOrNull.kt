/*
 * Passes a Granted result's start, server-now and expiry times to TrialManager.applyServerTrial,
 * yielding null on any failure.
 */
package com.example.mysun

import com.example.mysun.licensing.ServerTrialApplyResult
import com.example.mysun.licensing.TrialActivationResult
import com.example.mysun.licensing.TrialManager

internal fun applyServerTrialOrNull(result: TrialActivationResult): ServerTrialApplyResult? {
    return runCatching {
        // A non-Granted result fails this cast, giving null.
        val granted = result as TrialActivationResult.Granted
        TrialManager.applyServerTrial(
            granted.startedUtcMillis,
            granted.serverNowUtcMillis,
            granted.expiresUtcMillis
        )
    }.getOrNull()
}
