package com.example.mysun

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.mysun.licensing.LicenseState
import com.example.mysun.licensing.TrialManager
import com.torsazo.mysun.runActivationKeyFlow
import kotlinx.coroutines.launch

/** The saved choice, in the preferences, not to open the methodology notice on start. */
private const val HIDE_METHODOLOGY_NOTICE = "hide_methodology_notice"

/** The language chosen in the top bar. */
val LocalAppLanguage = staticCompositionLocalOf { AppLanguage.ENGLISH }

/**
 * The app's root for both activities: the chosen language (kept in the preferences, Arabic laid
 * out right to left), the licence screen or the Spec screens by licence state, and the
 * methodology notice, which opens by itself on each start until the user ticks "do not show again"
 * and closes it, and from then on only from the top bar.
 */
@Composable
fun SolarCalculatorApp(
    licenseState: LicenseState,
    restoringLicense: Boolean = false,
    // Bumped by the activity on each licence re-check (resume, the day mark), so the trial bar
    // reads the days left again.
    licenseChecks: Int = 0,
    session: SpecSession = viewModel(),
    onLicenseStateChanged: () -> Unit,
) {
    val context = LocalContext.current
    // The same preferences file as the saved currency.
    val prefs = remember(context) { context.getSharedPreferences("mysun_preferences", Context.MODE_PRIVATE) }
    var language by remember { mutableStateOf(AppLanguage.fromCode(prefs.getString("app_language", null))) }
    var showMethodologyNotice by rememberSaveable { mutableStateOf(false) }
    var noticeAtStart by rememberSaveable { mutableStateOf(!prefs.getBoolean(HIDE_METHODOLOGY_NOTICE, false)) }
    var doNotShowAgain by rememberSaveable { mutableStateOf(false) }
    // Opened from the trial bar: the key entry is shown instead of the Spec screens until closed.
    var showKeyEntry by rememberSaveable { mutableStateOf(false) }
    val onLanguageChange: (AppLanguage) -> Unit = { chosen ->
        language = chosen
        prefs.edit().putString("app_language", chosen.code).apply()
    }
    val onShowMethodologyNotice = { showMethodologyNotice = true }

    CompositionLocalProvider(
        LocalAppLanguage provides language,
        LocalLayoutDirection provides if (language == AppLanguage.ARABIC) LayoutDirection.Rtl else LayoutDirection.Ltr,
    ) {
        val t = rememberTx()
        Surface(modifier = Modifier.fillMaxSize(), color = darkBackground) {
            val inTrial = licenseState == LicenseState.TRIAL
            when {
                restoringLicense -> Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
                    Text(t("licenseChecking"), color = textPrimary, fontSize = 16.sp, textAlign = TextAlign.Center)
                }
                (inTrial && !showKeyEntry) || licenseState == LicenseState.ACTIVATED -> Column(Modifier.fillMaxSize()) {
                    if (inTrial) TrialBar(licenseChecks, onActivate = { showKeyEntry = true })
                    Box(Modifier.weight(1f)) {
                        SpecNavigation(session, onLanguageChange, onShowMethodologyNotice)
                    }
                }
                // NOT_STARTED, EXPIRED and TAMPERED, and the key entry opened during the trial.
                else -> LicenseScreen(
                    licenseState = licenseState,
                    onLicenseStateChanged = onLicenseStateChanged,
                    onActivated = {
                        showKeyEntry = false
                        onLicenseStateChanged()
                    },
                    onClose = if (inTrial) ({ showKeyEntry = false }) else null,
                    onLanguageChange = onLanguageChange,
                    onShowMethodologyNotice = onShowMethodologyNotice,
                )
            }
        }
        if (showMethodologyNotice || noticeAtStart) {
            HelpAdviceDialog(
                t("methodologyTitle"), t("methodologyMessage"), t("ok"),
                extra = { if (noticeAtStart) CheckRow(doNotShowAgain, t("doNotShowAgain")) { doNotShowAgain = it } },
            ) {
                if (noticeAtStart && doNotShowAgain) prefs.edit().putBoolean(HIDE_METHODOLOGY_NOTICE, true).apply()
                noticeAtStart = false
                showMethodologyNotice = false
            }
        }
    }
}

@Composable
private fun TrialBar(licenseChecks: Int, onActivate: () -> Unit) {
    val t = rememberTx()
    // The record is there whenever the state is TRIAL; without one the count is left out.
    val daysLeft = remember(licenseChecks) { runCatching { TrialManager.daysLeft() }.getOrNull() }
    Surface(color = cardBackground) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = daysLeft?.let { t.f("trialDaysRemaining", it) }.orEmpty(),
                modifier = Modifier.weight(1f),
                color = sunAccent,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            TextButton(onClick = onActivate) {
                Text(t("activateProgram"), color = sunAccent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun LicenseScreen(
    licenseState: LicenseState,
    onLicenseStateChanged: () -> Unit,
    onActivated: () -> Unit,
    onClose: (() -> Unit)?,
    onLanguageChange: (AppLanguage) -> Unit,
    onShowMethodologyNotice: () -> Unit,
) {
    val t = rememberTx()
    val context = LocalContext.current
    val language = LocalAppLanguage.current
    val scope = rememberCoroutineScope()
    // Handed to the trial and activation flows, which set the message code and clear the loading
    // flag when they finish.
    val messageCode = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    var key by rememberSaveable { mutableStateOf("") }
    var blankKey by remember { mutableStateOf(false) }

    // The trial is requested where none has run yet on this device.
    LaunchedEffect(licenseState) {
        if (licenseState == LicenseState.NOT_STARTED && !isLoading.value) {
            isLoading.value = true
            messageCode.value = null
            runTrialActivation(context, onLicenseStateChanged, messageCode, isLoading)
        }
    }
    if (onClose != null) BackHandler(onBack = onClose)

    Scaffold(
        topBar = { SpecTopBar(t("licenseTitle"), onClose, onLanguageChange, onShowMethodologyNotice) },
        containerColor = darkBackground,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            when (licenseState) {
                LicenseState.EXPIRED -> HintBar(t("licenseExpired"))
                LicenseState.TAMPERED -> HintBar(t("licenseTampered"))
                else -> Unit
            }
            SectionCard(t("activateProgram")) {
                FieldCaption(t("activationInstructions"))
                SpecField(t("activationKey"), key, if (blankKey) t("required") else null) {
                    key = it
                    blankKey = false
                }
                Spacer(Modifier.height(8.dp))
                PrimaryButton(t("activateNow"), enabled = !isLoading.value) {
                    // A blank key is refused here, before any request.
                    if (key.isBlank()) {
                        blankKey = true
                    } else {
                        messageCode.value = null
                        isLoading.value = true
                        scope.launch {
                            runActivationKeyFlow(context, language, onActivated, key, messageCode, isLoading)
                        }
                    }
                }
                FieldCaption(t("activationEmailHint"))
            }
            if (isLoading.value) NoteLine(t("activationWorking"))
            messageCode.value?.let { ErrorText(t(licenseMessageKey(it))) }
            BottomSpace()
        }
    }
}

/** The text key for a trial or activation message code; the codes themselves are never shown. */
private fun licenseMessageKey(code: String): String = when (code) {
    "INVALID_KEY" -> "activationInvalid"
    "USED_KEY" -> "activationUsed"
    "WRONG_EDITION" -> "activationWrongEdition"
    "REVOKED_KEY" -> "licenseRevoked"
    "TRIAL_ALREADY_USED" -> "licenseExpired"
    "NETWORK_ERROR" -> "activationOffline"
    "CLOCK_MISMATCH" -> "licenseClockMismatch"
    "DEVICE_ID_UNAVAILABLE" -> "licenseDeviceUnavailable"
    "STORAGE_ERROR" -> "licenseStorageError"
    // INVALID_SERVER_RESPONSE and SERVER_ERROR:<code>.
    else -> "activationServerError"
}
