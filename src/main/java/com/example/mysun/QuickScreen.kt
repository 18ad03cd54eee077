/*
 * Runs a four-step quick sizing form whose values live in `session.quick` and whose current step
 * lives in `session.quickStep`, so the screen keeps no state of its own. Each recomposition
 * validates the inputs with `QuickCalc.validate` and groups the errors per step with
 * `QuickForms.errorsByStep`. Messages appear only after `session.quickShowErrors` is switched on.
 * Next moves forward only from an error-free step. Calculate either jumps to the first invalid
 * field through the focus registry or runs `QuickForms.calculate`, which leads to a cost result or
 * a warning. The last step can also prefill and open the detailed cost screen.
 */
package com.example.mysun

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mysun.spec.CostForms
import com.example.mysun.spec.QuickCalc
import com.example.mysun.spec.QuickChemistry
import com.example.mysun.spec.QuickDefaults
import com.example.mysun.spec.QuickForms
import com.example.mysun.spec.QuickInputs
import com.example.mysun.spec.SpecReportText
import com.example.mysun.spec.SpecValidationException

@Composable
fun QuickScreen(
    session: SpecSession,
    onLanguageChange: (AppLanguage) -> Unit,
    onShowMethodologyNotice: () -> Unit
) {
    val tx = rememberTx()
    val currency = rememberCurrencyState()
    val focus = rememberFocusRegistry()
    val inputs = session.quick
    // A stored step outside 0..3 is clamped before use, so `stepTitleKeys[step]` and
    // `stepErrors[step]` are read with an in-range index. For example, a stored 5 renders as step
    // 3.
    val step = session.quickStep.coerceIn(0, 3)
    val currencySym = currency.symbol
    // Validation runs on every recomposition, whether or not errors are shown. Its map keys are
    // the same field keys that `QField` uses for labels, error lookup and focus.
    val allErrors = QuickCalc.validate(inputs, tx.language)
    // `stepErrors` is indexed by step number below. Its emptiness per step drives the indicator
    // colours, the Next gate and the hint bar.
    val stepErrors = QuickForms.errorsByStep(allErrors)
    // Until the user presses Next on an invalid step or presses Calculate, fields get an empty
    // map, so typing shows no error text.
    val shownErrors = if (session.quickShowErrors) allErrors else emptyMap()

    // Every field callback passes a copy transform through here, so each change is written back
    // through `session.editQuick`.
    fun edit(transform: (QuickInputs) -> QuickInputs) = session.editQuick(transform)
    // Clamped like the read above, so Back, Next, the indicator and the jump to an invalid field
    // can never store a step outside 0..3.
    fun goTo(i: Int) { session.quickStep = i.coerceIn(0, 3) }

    Scaffold(
        topBar = {
            SpecTopBar(
                title = tx("mcQTitle"), onBack = { session.pop() },
                onLanguageChange = onLanguageChange, onShowMethodologyNotice = onShowMethodologyNotice
            )
        },
        containerColor = darkBackground
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The completeness list is true where a step has no errors. Tapping a circle jumps
            // straight to that step without the validation that Next applies.
            StepIndicator(step, stepErrors.map { it.isEmpty() }, session.quickShowErrors) { goTo(it) }

            Column(
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 14.dp)
            ) {
                if (step == 0) {
                    Text(
                        tx("mcQIntro"),
                        color = textSecondary, fontSize = 12.sp, lineHeight = 16.sp,
                        modifier = Modifier.padding(vertical = 6.dp)
                    )
                }
                // The currency picker shows only on the first and last steps, but `currencySym` is
                // passed into field labels on every step.
                if (step == 0 || step == 3) CurrencyBar(currency)

                // The heading uses the 1-based step number, so step index 2 reads "3. " followed
                // by its translated title.
                SectionCard("${step + 1}. ${tx(QuickForms.stepTitleKeys[step])}") {
                    when (step) {
                        0 -> {
                            FieldPair(
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickLoadPower", inputs.loadPower, m) { v -> edit { it.copy(loadPower = v) } } },
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickHours", inputs.operatingHours, m) { v -> edit { it.copy(operatingHours = v) } } }
                            )
                            QField(tx, currencySym, shownErrors, focus, "quickSurge", inputs.surgePower) { v -> edit { it.copy(surgePower = v) } }
                            QField(tx, currencySym, shownErrors, focus, "quickBe", inputs.capacityRetention) { v -> edit { it.copy(capacityRetention = v) } }

                            SubTitle(tx("loadCoverageControl"))
                            // Each radio pair only flips a flag. The linked optional field is
                            // shown only while the flag is true, and switching back leaves its
                            // last typed value in the inputs because the copy does not touch it.
                            RadioRow(!inputs.energyRange, tx("requireAtLeastOne")) { edit { it.copy(energyRange = false) } }
                            RadioRow(inputs.energyRange, tx("specifiedRange")) { edit { it.copy(energyRange = true) } }
                            if (inputs.energyRange) {
                                QField(tx, currencySym, shownErrors, focus, "quickPgMax", inputs.maxEnergyCoverage) { v -> edit { it.copy(maxEnergyCoverage = v) } }
                            }

                            SubTitle(tx("chargingControl"))
                            RadioRow(!inputs.chargingCustom, tx("requireAtLeastOne")) { edit { it.copy(chargingCustom = false) } }
                            RadioRow(inputs.chargingCustom, tx("customMinimum")) { edit { it.copy(chargingCustom = true) } }
                            if (inputs.chargingCustom) {
                                QField(tx, currencySym, shownErrors, focus, "quickCfMin", inputs.minChargingCoverage) { v -> edit { it.copy(minChargingCoverage = v) } }
                            }

                            SubTitle(tx("availableArea"))
                            RadioRow(!inputs.areaLimited, tx("unlimitedArea")) { edit { it.copy(areaLimited = false) } }
                            RadioRow(inputs.areaLimited, tx("limitedArea")) { edit { it.copy(areaLimited = true) } }
                            if (inputs.areaLimited) {
                                QField(tx, currencySym, shownErrors, focus, "quickArea", inputs.availableArea) { v -> edit { it.copy(availableArea = v) } }
                            }
                        }

                        1 -> {
                            FieldPair(
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickMinAmbient", inputs.minAmbient, m) { v -> edit { it.copy(minAmbient = v) } } },
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickMaxAmbient", inputs.maxAmbient, m) { v -> edit { it.copy(maxAmbient = v) } } }
                            )
                            QField(tx, currencySym, shownErrors, focus, "quickSunHours", inputs.sunHours) { v -> edit { it.copy(sunHours = v) } }
                            FieldCaption(tx("mcQSunHoursHint"))
                        }

                        2 -> {
                            QField(tx, currencySym, shownErrors, focus, "quickInverterPower", inputs.inverterPower) { v -> edit { it.copy(inverterPower = v) } }
                            FieldCaption(tx("mcQBatteryVoltage"))
                            // `indexOf` returns -1 when the stored voltage is not in
                            // `QuickDefaults.batteryVoltages`, and `coerceAtLeast(0)` then
                            // highlights the first option. Picking option v stores
                            // `batteryVoltages[v]`.
                            SegmentedChoice(
                                options = listOf("12 V", "24 V", "48 V"),
                                selectedIndex = QuickDefaults.batteryVoltages.indexOf(inputs.batteryVoltage).coerceAtLeast(0)
                            ) { v -> edit { it.copy(batteryVoltage = QuickDefaults.batteryVoltages[v]) } }
                            // This message reads `allErrors` rather than `shownErrors`, so it
                            // appears even before errors are switched on.
                            allErrors["quickBatteryVoltage"]?.let { ErrorText(it) }

                            FieldPair(
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickMpptMin", inputs.mpptMin, m) { v -> edit { it.copy(mpptMin = v) } } },
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickMpptMax", inputs.mpptMax, m) { v -> edit { it.copy(mpptMax = v) } } }
                            )
                            QField(tx, currencySym, shownErrors, focus, "quickMpptCurrent", inputs.mpptCurrent) { v -> edit { it.copy(mpptCurrent = v) } }

                            SubTitle(tx("mcQOptionalTitle"))
                            FieldCaption(tx("mcQMpptInputs"))
                            // The input count is stored 1-based and the control is 0-based. A
                            // value of 3 selects index 2, and stored values such as 0 or 7 display
                            // as 1 or 4 because of the clamp.
                            SegmentedChoice(
                                options = listOf("1", "2", "3", "4"),
                                selectedIndex = (inputs.mpptInputs - 1).coerceIn(0, 3)
                            ) { v -> edit { it.copy(mpptInputs = v + 1) } }
                            QField(tx, currencySym, shownErrors, focus, "quickChargeCurrent", inputs.chargeCurrent) { v -> edit { it.copy(chargeCurrent = v) } }
                            QField(tx, currencySym, shownErrors, focus, "quickIsc", inputs.shortCircuitCurrent) { v -> edit { it.copy(shortCircuitCurrent = v) } }
                        }

                        else -> {
                            FieldCaption(tx("mcQChemistry"))
                            // A chemistry change goes through `QuickForms.withChemistry` instead
                            // of a plain `copy`, so whatever else that helper sets alongside the
                            // chemistry lands in the same edit.
                            SegmentedChoice(
                                options = listOf(tx("mcQLithium"), tx("mcQLead")),
                                selectedIndex = if (inputs.chemistry == QuickChemistry.LiFePO4) 0 else 1
                            ) { v -> edit { QuickForms.withChemistry(it, if (v == 0) QuickChemistry.LiFePO4 else QuickChemistry.LeadAcid) } }

                            // Each rate text is rendered only when non-empty. The texts are
                            // rebuilt from the current inputs on every recomposition, so they
                            // follow price edits immediately.
                            val (batteryRate, panelRate) = QuickForms.rateTexts(inputs, tx.language, currencySym)
                            QField(tx, currencySym, shownErrors, focus, "quickBatteryPrice", inputs.batteryUnitPrice) { v -> edit { it.copy(batteryUnitPrice = v) } }
                            FieldPair(
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickBatteryRefVoltage", inputs.batteryRefVoltage, m) { v -> edit { it.copy(batteryRefVoltage = v) } } },
                                { m -> QField(tx, currencySym, shownErrors, focus, "quickBatteryRefAh", inputs.batteryRefAh, m) { v -> edit { it.copy(batteryRefAh = v) } } }
                            )
                            if (batteryRate.isNotEmpty()) RateHint(batteryRate)
                            Spacer(Modifier.height(6.dp))

                            QField(tx, currencySym, shownErrors, focus, "quickPanelPrice", inputs.panelUnitPrice) { v -> edit { it.copy(panelUnitPrice = v) } }
                            QField(tx, currencySym, shownErrors, focus, "quickPanelRefWatts", inputs.panelRefWatts) { v -> edit { it.copy(panelRefWatts = v) } }
                            if (panelRate.isNotEmpty()) RateHint(panelRate)
                            Spacer(Modifier.height(6.dp))

                            QField(tx, currencySym, shownErrors, focus, "quickInstallation", inputs.installationPerPanel) { v -> edit { it.copy(installationPerPanel = v) } }
                            FieldCaption(tx("mcQPriceNote"))
                        }
                    }
                }

                // Only the first problem of the current step is summarised here. Errors on other
                // steps show only as red circles in the indicator.
                if (session.quickShowErrors) {
                    QuickForms.firstProblem(stepErrors[step], tx.language, currencySym)?.let { HintBar(it) }
                }

                BottomSpace()
            }

            Surface(color = cardBackground) {
                Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        if (step > 0) {
                            ActionBtn(
                                MobileTexts.t("back", tx.language),
                                Modifier.weight(1f)
                            ) { goTo(step - 1) }
                        }
                        if (step < 3) {
                            PrimaryButton(
                                MobileTexts.t("next", tx.language),
                                modifier = Modifier.weight(1f)
                            ) {
                                // An invalid step turns error display on and asks the focus
                                // registry to focus the first failing key of that step. The step
                                // advances only when its error map is empty.
                                if (stepErrors[step].isNotEmpty()) {
                                    session.quickShowErrors = true
                                    focus.pending = stepErrors[step].keys.first()
                                } else goTo(step + 1)
                            }
                        } else {
                            PrimaryButton(
                                tx("mcQCalculate"),
                                modifier = Modifier.weight(1f)
                            ) {
                                // Calculate always turns error display on, so a later return to
                                // any step shows its messages.
                                session.quickShowErrors = true
                                // Jump to the step holding the first invalid field instead of calculating
                                if (allErrors.isNotEmpty()) {
                                    // The target is the first key in the iteration order of
                                    // `allErrors`. `QuickForms.stepOf` maps it to its step, and
                                    // the pending focus then lands on that field once it is
                                    // composed.
                                    val target = allErrors.keys.first()
                                    goTo(QuickForms.stepOf(target))
                                    focus.pending = target
                                } else {
                                    try {
                                        // `calculate` returns a report-or-null pair with a failure
                                        // value. A null report means no candidate met the inputs,
                                        // and the failure is turned into a warning text.
                                        val (report, failure) = QuickForms.calculate(inputs, tx.language, currencySym, currency.selected.reportLabel)
                                        if (report != null) {
                                            // The winning candidate is kept in the session for the
                                            // detailed-cost transfer. On no solution it is
                                            // cleared, so an earlier winner is not carried into a
                                            // later transfer.
                                            session.quickWinner = report.result.specCandidate
                                            session.result = SpecResultView.Cost(report)
                                        } else {
                                            session.quickWinner = null
                                            session.warning = SpecReportText.noSolutionMessage(failure, tx.language) +
                                                "\n\n" + tx("mcQNoSolutionHint")
                                        }
                                    } catch (exception: SpecValidationException) {
                                        // A validation failure raised during calculation is shown
                                        // as a warning instead of crashing the composable.
                                        session.warning = exception.message
                                    }
                                }
                            }
                        }
                    }
                    if (step == 3) {
                        Spacer(Modifier.height(8.dp))
                        ActionBtn(tx("mcQDetailed"), Modifier.fillMaxWidth()) {
                            // The detailed cost form is filled from the quick inputs plus
                            // `session.quickWinner`, which is null if no calculation has succeeded
                            // yet. Its screen is then pushed onto the session stack.
                            session.cost = CostForms.prefilled(QuickForms.transfer(inputs, session.quickWinner), true)
                            session.push(SpecScreen.COST)
                        }
                        Text(
                            tx("mcQDetailedTip"),
                            color = textSecondary, fontSize = 11.sp, lineHeight = 15.sp,
                            modifier = Modifier.padding(top = 4.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Field key, label, error message and focus target all come from the single `key`, so a key must
 * match the keys produced by validation for errors and focus jumps to reach the field.
 */
@Composable
private fun QField(
    tx: Tx,
    currencySymbol: String,
    errors: Map<String, String>,
    focus: FocusRegistry,
    key: String,
    value: String,
    modifier: Modifier = Modifier,
    onValue: (String) -> Unit
) {
    // Registering the key with the focus modifier lets `focus.pending = key` from Next or
    // Calculate move focus to this field.
    SpecField(
        label = QuickForms.label(key, tx.language, currencySymbol),
        value = value,
        error = errors[key],
        modifier = modifier.then(focus.modifier(key)),
        onChange = onValue
    )
}

@Composable
private fun RateHint(text: String) {
    // Rate hints are styled in the success colour and set apart from the normal grey captions.
    Text(
        text, color = successGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        lineHeight = 16.sp, modifier = Modifier.padding(vertical = 4.dp)
    )
}

/**
 * Colour precedence per circle: the current step gets the accent, then red for an incomplete step
 * while errors are shown, then green for a complete step, and grey otherwise. For example, on step
 * 2 with errors on and step 0 invalid, circle 1 is red and circle 2 is the accent.
 */
@Composable
private fun StepIndicator(step: Int, complete: List<Boolean>, showErrors: Boolean, onSelect: (Int) -> Unit) {
    val tx = rememberTx()
    Column(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            for (i in 0 until 4) {
                val color = when {
                    i == step -> sunAccent
                    showErrors && !complete[i] -> ErrorRed
                    complete[i] -> successGreen
                    else -> textSecondary
                }
                // Only the current circle gets a fully opaque background with black text. The
                // others use a faint tint of their status colour and the same colour for their
                // number.
                Box(
                    Modifier
                        .size(36.dp)
                        .background(color.copy(alpha = if (i == step) 1f else 0.18f), RoundedCornerShape(18.dp))
                        .clickable { onSelect(i) },
                    contentAlignment = Alignment.Center
                ) {
                    // Completed earlier steps show a check mark instead of their number
                    Text(
                        if (i != step && complete[i] && i < step) "✓" else "${i + 1}",
                        color = if (i == step) Color.Black else color,
                        fontSize = 14.sp, fontWeight = FontWeight.ExtraBold
                    )
                }
                // Three connector lines sit between the four circles, and their equal weights
                // spread the circles across the full width.
                if (i < 3) {
                    Box(Modifier.weight(1f).height(2.dp).padding(horizontal = 4.dp).background(CardBorder))
                }
            }
        }
        // Shows a localised "step x of 4" text followed by the current step's title, with x
        // 1-based.
        Text(
            "${MobileTexts.t("stepOf", tx.language, step + 1, 4)} — ${tx(QuickForms.stepTitleKeys[step])}",
            color = textSecondary, fontSize = 12.sp,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}
