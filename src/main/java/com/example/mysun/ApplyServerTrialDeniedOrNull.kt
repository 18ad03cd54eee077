/*
 * Passes an AlreadyUsed result's start, server-now and expiry times to
 * TrialManager.applyServerTrialDenied, yielding null on any failure.
 */
package com.example.mysun

import com.example.mysun.licensing.ServerTrialApplyResult
import com.example.mysun.licensing.TrialActivationResult
import com.example.mysun.licensing.TrialManager

internal fun applyServerTrialDeniedOrNull(result: TrialActivationResult): ServerTrialApplyResult? {
    return runCatching {
        // Any other subtype fails this cast; runCatching returns null.
        val alreadyUsed = result as TrialActivationResult.AlreadyUsed
        TrialManager.applyServerTrialDenied(
            alreadyUsed.startedUtcMillis,
            alreadyUsed.serverNowUtcMillis,
            alreadyUsed.expiresUtcMillis
        )
    }.getOrNull()
}
