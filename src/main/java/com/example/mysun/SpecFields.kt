/*
 * Builds the Compose input forms for controller technical values, battery datasheets and panel
 * datasheets, plus a dialog that edits one datasheet. Each form takes an immutable inputs object,
 * an error map and a FocusRegistry. It reports every edit as a modified copy together with the
 * string key of the field touched. That same key looks up the field's error text and registers the
 * field with the focus registry. DatasheetDialog keeps draft copies and clears a field's error
 * when the field changes. On Save it validates through SpecInputs, then either shows the errors
 * and marks the first key for focus, or hands the draft to its save callback.
 */
package com.example.mysun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.mysun.spec.BatteryDatasheet
import com.example.mysun.spec.PanelDatasheet
import com.example.mysun.spec.SpecInputs
import com.example.mysun.spec.TechnicalInputs

/**
 * Keeps one registry per call site across recompositions. LaunchedEffect starts only after the
 * composition is applied, so focusPending runs after the fields of that pass have been composed
 * with their focus modifiers.
 */
@Composable
fun rememberFocusRegistry(): FocusRegistry {
    val registry = remember { FocusRegistry() }
    // Runs again each time a different key is marked pending.
    LaunchedEffect(registry.pending) { registry.focusPending() }
    return registry
}

@Composable
fun SpecField(
    label: String, value: String, error: String?,
    modifier: Modifier = Modifier,
    onChange: (String) -> Unit
) {
    // ModernInputField takes its arguments in a different order from this function's parameters,
    // with onChange before modifier and error last, so this positional order must be kept in step
    // if either signature changes.
    ModernInputField(
        label,
        value,
        onChange,
        modifier,
        error
    )
}

/** Two fields side by side, each given half of the row's width. */
@Composable
fun FieldPair(
    first: @Composable (Modifier) -> Unit,
    second: @Composable (Modifier) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Modifier.weight exists only inside RowScope, so the weights are built here and handed to
        // each slot. A slot that does not apply the modifier to its outermost element loses its
        // half share.
        first(Modifier.weight(1f))
        second(Modifier.weight(1f))
    }
}

// ---- Controller technical inputs -----------------------------------------

@Composable
fun TechnicalFields(
    t: TechnicalInputs,
    errors: Map<String, String>,
    focus: FocusRegistry,
    onChange: (TechnicalInputs, String?) -> Unit
) {
    // Each call pairs a key, which selects the entry in errors and the focus registration, with a
    // separate labelKey for the translated label. The trailing lambda rebuilds the whole
    // TechnicalInputs with one field replaced, and technicalField passes that copy up along with
    // the key.
    val tx = rememberTx()
    FieldCaption(tx("mcTechHint"))
    technicalField(tx, errors, focus, onChange, "surgePower", "mcSurgePower",
        t.surgePower) { t.copy(surgePower = it) }
    technicalField(tx, errors, focus, onChange, "continuousPower", "mcContinuousPower",
        t.continuousPower) { t.copy(continuousPower = it) }
    technicalField(tx, errors, focus, onChange, "peakPower", "mcPeakPower",
        t.peakPower) { t.copy(peakPower = it) }

    technicalField(tx, errors, focus, onChange, "absoluteMaxVoltage", "mcAbsoluteMaxVoltage",
        t.absoluteMaxVoltage) { t.copy(absoluteMaxVoltage = it) }
    technicalField(tx, errors, focus, onChange, "startVoltage", "mcStartVoltage",
        t.startVoltage) { t.copy(startVoltage = it) }
    technicalField(tx, errors, focus, onChange, "mpptInputs", "mcMpptInputs",
        t.mpptInputs) { t.copy(mpptInputs = it) }
    technicalField(tx, errors, focus, onChange, "inverterChargeCurrent", "mcInverterChargeCurrent",
        t.inverterChargeCurrent) { t.copy(inverterChargeCurrent = it) }
    technicalField(tx, errors, focus, onChange, "inverterDischargeCurrent", "mcInverterDischargeCurrent",
        t.inverterDischargeCurrent) { t.copy(inverterDischargeCurrent = it) }
    technicalField(tx, errors, focus, onChange, "floorVoltage", "mcFloorVoltage",
        t.floorVoltage) { t.copy(floorVoltage = it) }
    technicalField(tx, errors, focus, onChange, "maxBatteryVoltage", "mcMaxBatteryVoltage",
        t.maxBatteryVoltage) { t.copy(maxBatteryVoltage = it) }

    // ---- I/O ----
    technicalField(tx, errors, focus, onChange, "inputMaxIsc", "mcInputMaxIsc",
        t.inputMaxIsc) { t.copy(inputMaxIsc = it) }
    technicalField(tx, errors, focus, onChange, "inputMaxCurrent", "mcInputMaxCurrent",
        t.inputMaxCurrent) { t.copy(inputMaxCurrent = it) }
    // With the no-limit flag set, the text field is swapped for its caption alone. The toggle only
    // copies the flag and leaves the stored inputMaxStrings text as it was, so the old text
    // reappears when the box is unchecked.
    if (!t.inputMaxStringsNoLimit) {
        technicalField(tx, errors, focus, onChange, "inputMaxStrings", "mcInputMaxStrings",
            t.inputMaxStrings) { t.copy(inputMaxStrings = it) }
    } else {
        FieldCaption(tx("mcInputMaxStrings"))
    }
    // The toggle reports the key of the field it governs rather than a key of its own. A caller
    // that clears errors by key therefore drops a stale inputMaxStrings error when the limit is
    // switched.
    CheckRow(t.inputMaxStringsNoLimit, tx("mcNoDocumentedLimit")) {
        onChange(t.copy(inputMaxStringsNoLimit = it), "inputMaxStrings")
    }
    if (!t.maxPvPowerNoLimit) {
        technicalField(tx, errors, focus, onChange, "maxPvPower", "mcMaxPvPower",
            t.maxPvPower) { t.copy(maxPvPower = it) }
    } else {
        FieldCaption(tx("mcMaxPvPower"))
    }
    CheckRow(t.maxPvPowerNoLimit, tx("mcNoDocumentedLimit")) {
        onChange(t.copy(maxPvPowerNoLimit = it), "maxPvPower")
    }

    FieldCaption(tx("mcSupportedVoltages"))
    // The three voltage boxes share one key and have no text field or focus registration. Their
    // single error is therefore drawn once under the row rather than beside each box.
    Row(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.weight(1f)) {
            CheckRow(t.supports12, "12 V") {
                onChange(t.copy(supports12 = it), "supportedVoltages")
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            CheckRow(t.supports24, "24 V") {
                onChange(t.copy(supports24 = it), "supportedVoltages")
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            CheckRow(t.supports48, "48 V") {
                onChange(t.copy(supports48 = it), "supportedVoltages")
            }
        }
    }
    errors["supportedVoltages"]?.let { ErrorText(it) }

    // ---- Other ----
    FieldPair(
        first = { m ->
            technicalField(tx, errors, focus, onChange, "minAmbient", "mcMinAmbient",
                t.minAmbient, modifier = m) { t.copy(minAmbient = it) }
        },
        second = { m ->
            technicalField(tx, errors, focus, onChange, "maxAmbient", "mcMaxAmbient",
                t.maxAmbient, modifier = m) { t.copy(maxAmbient = it) }
        }
    )
    technicalField(tx, errors, focus, onChange, "chargingWindow", "mcChargingWindow",
        t.chargingWindow) { t.copy(chargingWindow = it) }
    technicalField(tx, errors, focus, onChange, "chargingFactor", "mcChargingFactor",
        t.chargingFactor) { t.copy(chargingFactor = it) }
    CheckRow(t.conservativeEnergyVoltage, tx("mcConservativeVoltage")) {
        // Null tells the caller that this change concerns no field key, so no error entry is
        // singled out.
        onChange(t.copy(conservativeEnergyVoltage = it), null)
    }
}

/**
 * The caller's modifier, such as a weight from FieldPair, comes first and the focus modifier is
 * chained after it, so both reach the same input field.
 */
@Composable
private fun technicalField(
    tx: Tx, errors: Map<String, String>, focus: FocusRegistry,
    onChange: (TechnicalInputs, String?) -> Unit,
    key: String, labelKey: String, value: String,
    modifier: Modifier = Modifier,
    set: (String) -> TechnicalInputs
) {
    SpecField(tx(labelKey), value, errors[key],
        modifier = modifier.then(focus.modifier(key)),
        onChange = { onChange(set(it), key) })
}

// ---- Datasheets -----------------------------------------------------------

@Composable
fun BatteryDatasheetFields(
    d: BatteryDatasheet,
    errors: Map<String, String>,
    focus: FocusRegistry,
    onChange: (BatteryDatasheet, String) -> Unit
) {
    val tx = rememberTx()
    batteryField(tx, errors, focus, onChange, "batteryDischargeCurrent",
        "mcBatteryDischarge", d.dischargeCurrent) { d.copy(dischargeCurrent = it) }
    batteryField(tx, errors, focus, onChange, "batterySurgeCurrent",
        "mcBatterySurge", d.surgeCurrent) { d.copy(surgeCurrent = it) }
    batteryField(tx, errors, focus, onChange, "batteryChargeCurrent",
        "mcBatteryCharge", d.chargeCurrent) { d.copy(chargeCurrent = it) }
    batteryField(tx, errors, focus, onChange, "batteryChargeVoltage",
        "mcBatteryChargeVoltage", d.chargeVoltage) { d.copy(chargeVoltage = it) }
    if (!d.maxSeriesNoLimit) {
        batteryField(tx, errors, focus, onChange, "batteryMaxSeries",
            "mcBatteryMaxSeries", d.maxSeries) { d.copy(maxSeries = it) }
    } else {
        FieldCaption(tx("mcBatteryMaxSeries"))
    }
    CheckRow(d.maxSeriesNoLimit, tx("mcNoDocumentedLimit")) {
        onChange(d.copy(maxSeriesNoLimit = it), "batteryMaxSeries")
    }
    if (!d.maxParallelNoLimit) {
        batteryField(tx, errors, focus, onChange, "batteryMaxParallel",
            "mcBatteryMaxParallel", d.maxParallel) { d.copy(maxParallel = it) }
    } else {
        FieldCaption(tx("mcBatteryMaxParallel"))
    }
    CheckRow(d.maxParallelNoLimit, tx("mcNoDocumentedLimit")) {
        onChange(d.copy(maxParallelNoLimit = it), "batteryMaxParallel")
    }
}

@Composable
private fun batteryField(
    tx: Tx, errors: Map<String, String>, focus: FocusRegistry,
    onChange: (BatteryDatasheet, String) -> Unit,
    key: String, labelKey: String, value: String,
    set: (String) -> BatteryDatasheet
) {
    // This helper accepts no outer modifier; only the focus modifier is applied. Battery fields
    // cannot take a weight in a Row or FieldPair without adding a parameter.
    SpecField(tx(labelKey), value, errors[key],
        modifier = focus.modifier(key),
        onChange = { onChange(set(it), key) })
}

@Composable
fun PanelDatasheetFields(
    d: PanelDatasheet,
    errors: Map<String, String>,
    focus: FocusRegistry,
    onChange: (PanelDatasheet, String) -> Unit
) {
    val tx = rememberTx()
    // Voc, Imp and Isc share one row in equal thirds with 8 dp between them, each weight built in
    // this RowScope and passed down to panelField.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        panelField(tx, errors, focus, onChange, "panelVoc", "mcPanelVoc", d.voc,
            modifier = Modifier.weight(1f)) { d.copy(voc = it) }
        panelField(tx, errors, focus, onChange, "panelImp", "mcPanelImp", d.imp,
            modifier = Modifier.weight(1f)) { d.copy(imp = it) }
        panelField(tx, errors, focus, onChange, "panelIsc", "mcPanelIsc", d.isc,
            modifier = Modifier.weight(1f)) { d.copy(isc = it) }
    }
    FieldPair(
        first = { m -> panelField(tx, errors, focus, onChange, "panelBetaVmp", "mcPanelBetaVmp", d.betaVmp,
            modifier = m) { d.copy(betaVmp = it) } },
        second = { m -> panelField(tx, errors, focus, onChange, "panelBetaVoc", "mcPanelBetaVoc", d.betaVoc,
            modifier = m) { d.copy(betaVoc = it) } }
    )
    panelField(tx, errors, focus, onChange, "panelNoct", "mcPanelNoct", d.noct) { d.copy(noct = it) }
    // The unit checkbox reports panelBetaVoc and the safe-defaults checkbox reports panelNoct. In
    // DatasheetDialog, toggling either one therefore removes the error shown on that keyed field.
    CheckRow(d.betaVocInVolts, tx("mcBetaVocInVolts")) {
        onChange(d.copy(betaVocInVolts = it), "panelBetaVoc")
    }
    CheckRow(d.useSafeDefaults, tx("mcUseSafeDefaults")) {
        onChange(d.copy(useSafeDefaults = it), "panelNoct")
    }
    panelField(tx, errors, focus, onChange, "panelMaxSystemVoltage",
        "mcPanelMaxSystemVoltage", d.maxSystemVoltage) { d.copy(maxSystemVoltage = it) }
    panelField(tx, errors, focus, onChange, "panelMaxOperatingTemp",
        "mcPanelMaxOperatingTemp", d.maxOperatingTemp) { d.copy(maxOperatingTemp = it) }
    panelField(tx, errors, focus, onChange, "panelArea", "mcPanelArea", d.area) { d.copy(area = it) }
}

@Composable
private fun panelField(
    tx: Tx, errors: Map<String, String>, focus: FocusRegistry,
    onChange: (PanelDatasheet, String) -> Unit,
    key: String, labelKey: String, value: String,
    modifier: Modifier = Modifier,
    set: (String) -> PanelDatasheet
) {
    SpecField(tx(labelKey), value, errors[key],
        modifier = modifier.then(focus.modifier(key)),
        onChange = { onChange(set(it), key) })
}

// ---- Datasheet editor dialog ----------------------------------------------

@Composable
fun DatasheetDialog(
    itemName: String,
    battery: BatteryDatasheet?,
    panel: PanelDatasheet?,
    areaRequired: Boolean,
    onSaveBattery: (BatteryDatasheet) -> Unit,
    onSavePanel: (PanelDatasheet) -> Unit,
    onDismiss: () -> Unit
) {
    val tx = rememberTx()
    // The drafts are copies taken on first composition only. Because remember has no key, new
    // battery or panel arguments do not replace the drafts while the dialog stays composed. Edits
    // here make new copies rather than changing the caller's objects until Save hands them over.
    var batteryDraft by remember { mutableStateOf(battery?.copy()) }
    var panelDraft by remember { mutableStateOf(panel?.copy()) }
    var errors by remember { mutableStateOf(emptyMap<String, String>()) }
    val focus = rememberFocusRegistry()

    Dialog(onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Card(
            modifier = Modifier.fillMaxWidth(0.95f),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = cardBackground)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // The title follows the battery argument, not the draft. A non-null battery
                // selects the battery title, otherwise the panel title is used, with itemName
                // formatted into it.
                Text(
                    tx.f(if (battery != null) "mcDatasheetBattery" else "mcDatasheetPanel", itemName),
                    color = sunAccent, fontSize = 17.sp, fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(8.dp))
                // Only the fields area scrolls, so Cancel/Save stay visible.
                Column(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 520.dp).verticalScroll(rememberScrollState())
                ) {
                    // Each group's onChange stores the new draft and removes only the error of the
                    // reported key. Errors on other fields stay visible until the next Save
                    // replaces the map.
                    batteryDraft?.let { d ->
                        BatteryDatasheetFields(d, errors, focus) { copy, k ->
                            batteryDraft = copy; errors = errors - k
                        }
                    }
                    panelDraft?.let { d ->
                        PanelDatasheetFields(d, errors, focus) { copy, k ->
                            panelDraft = copy; errors = errors - k
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) {
                        Text(tx("cancel"), color = textSecondary)
                    }
                    // The elvis chain validates the battery draft when one exists and uses that
                    // map even when it is empty. Only without a battery draft is the panel draft
                    // validated, with areaRequired passed through. With neither draft the result
                    // is an empty map, which falls through to the save branch.
                    TextButton(onClick = {
                        val found = batteryDraft?.let { SpecInputs.validateBattery(it, tx.language) }
                            ?: panelDraft?.let { SpecInputs.validatePanel(it, areaRequired, tx.language) }
                            ?: emptyMap()
                        if (found.isNotEmpty()) {
                            errors = found
                            // Errors replace the whole map, and the first key in the map's
                            // iteration order becomes the LaunchedEffect key in
                            // rememberFocusRegistry. If that key equals the one already pending,
                            // the effect does not restart.
                            focus.pending = found.keys.first()
                        } else {
                            // Every non-null draft goes to its own callback. Save never calls
                            // onDismiss, so closing the dialog after a successful save is left to
                            // whoever owns those callbacks.
                            batteryDraft?.let(onSaveBattery)
                            panelDraft?.let(onSavePanel)
                        }
                    }) {
                        Text(tx("mcSave"), color = sunAccent, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
