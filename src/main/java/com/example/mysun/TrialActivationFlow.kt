/*
 * Requests the seven-day trial on the IO dispatcher. A granted or already-used answer is then
 * applied through a helper, and a successful apply calls onLicenseRefresh. Every other outcome
 * writes a code into messageCode for the caller to show. isLoading is set to false after whichever
 * branch runs.
 */
package com.example.mysun

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.mysun.licensing.ServerTrialApplyResult
import com.example.mysun.licensing.TrialActivationClient
import com.example.mysun.licensing.TrialActivationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pede o trial de sete dias, aplica a resposta e atualiza o código de mensagem
 * ou refresca a licença; no fim desliga o estado de carregamento.
 */
suspend fun runTrialActivation(
	context: Context,
	onLicenseRefresh: () -> Unit,
	messageCode: MutableState<String?>,
	isLoading: MutableState<Boolean>
) {
	when (val result = withContext(Dispatchers.IO) {
		TrialActivationClient.requestSevenDayTrial(context.applicationContext)
	}) {
		is TrialActivationResult.Granted -> {
			// A null result here is reported as STORAGE_ERROR; the two non-applied enum values map
			// to codes of the same name.
			val applied = withContext(Dispatchers.IO) { applyServerTrialOrNull(result) }
			when (applied) {
				ServerTrialApplyResult.APPLIED -> onLicenseRefresh()
				ServerTrialApplyResult.CLOCK_MISMATCH -> messageCode.value = "CLOCK_MISMATCH"
				ServerTrialApplyResult.INVALID_SERVER_RESPONSE -> messageCode.value = "INVALID_SERVER_RESPONSE"
				null -> messageCode.value = "STORAGE_ERROR"
			}
		}
		is TrialActivationResult.AlreadyUsed -> {
			// A denial is still applied, so the stored license may change. Only APPLIED refreshes;
			// any other value, null included, yields TRIAL_ALREADY_USED.
			val applied = withContext(Dispatchers.IO) { applyServerTrialDeniedOrNull(result) }
			if (applied == ServerTrialApplyResult.APPLIED) onLicenseRefresh()
			else messageCode.value = "TRIAL_ALREADY_USED"
		}
		// Server errors embed the HTTP-style code after a colon, for example "SERVER_ERROR:500".
		TrialActivationResult.DeviceIdentifierUnavailable -> messageCode.value = "DEVICE_ID_UNAVAILABLE"
		is TrialActivationResult.NetworkError -> messageCode.value = "NETWORK_ERROR"
		is TrialActivationResult.ServerError -> messageCode.value = "SERVER_ERROR:${result.code}"
	}
	isLoading.value = false
}
