/*
 * Builds the design screen: the user enters solar-system design values, validates them, runs the
 * sizing engine and exports or hands the results on. All inputs and outcomes live in SpecSession.
 * Each edit writes a fresh copy of session.design, technical or a datasheet and clears that
 * field's error. The calculation buttons go through validate, which replaces session.designErrors,
 * opens the affected collapsible cards and sets focus.pending, and then through runSingle. The
 * outcome lands in session.result or session.warning. PDF export relies on an order of steps:
 * session.pendingExport is set before the document picker launches, and the picker callback
 * consumes it.
 */
package com.example.mysun

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mysun.spec.CostForms
import com.example.mysun.spec.CostTransfer
import com.example.mysun.spec.DecimalText
import com.example.mysun.spec.MinimumCostEngine
import com.example.mysun.spec.SpecAllResults
import com.example.mysun.spec.SpecDesignInputs
import com.example.mysun.spec.SpecFieldLabels
import com.example.mysun.spec.SpecInputs
import com.example.mysun.spec.SpecReportText
import com.example.mysun.spec.SpecValidationException
import com.example.mysun.spec.TechnicalInputs

/**
 * Design screen: the design inputs and the calculation actions, with per-field
 * inline validation and focus on the first invalid field.
 */
@Composable
fun DesignScreen(
  session: SpecSession,
  onLanguageChange: (AppLanguage) -> Unit,
  onShowMethodologyNotice: () -> Unit,
) {
  val tx = rememberTx()
  val context = LocalContext.current
  val focus = rememberFocusRegistry()
  val design = session.design
  val tech = session.technical
  val errors = session.designErrors

  // Holds a pair of text keys (title, body) for the help dialog and is null while the dialog is
  // closed. It uses plain remember, so an open dialog does not survive recreation, unlike the
  // three card-open flags kept with rememberSaveable.
  var helpOpen by remember { mutableStateOf<Pair<String, String>?>(null) }
  var technicalOpen by rememberSaveable { mutableStateOf(false) }
  var batteryOpen by rememberSaveable { mutableStateOf(false) }
  var panelOpen by rememberSaveable { mutableStateOf(false) }
  var savingPdf by remember { mutableStateOf(false) }

  // The handler is created once on the main looper and handed to writeAsync along with the done
  // callback.
  val handler = remember { Handler(Looper.getMainLooper()) }
  val pdfLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.CreateDocument("application/pdf"),
  ) { uri: Uri? ->
    val toSave = session.pendingExport
    // pendingExport is cleared before uri is checked, so cancelling the picker (uri null) also
    // discards the pending export instead of leaving it for a later save.
    session.pendingExport = null
    if (uri != null && toSave != null) {
      // savingPdf keeps PdfSavingDialog visible until the done callback resets it, whether the
      // write succeeded or not.
      savingPdf = true
      SpecPdfAndroid.writeAsync(
        context = context, uri = uri, handler = handler,
        build = { it.mainReport(toSave.inputs, toSave.results) },
        done = { ok ->
          savingPdf = false
          Toast.makeText(
            context, MobileTexts.t(if (ok) "pdfSaved" else "pdfError", tx.language), Toast.LENGTH_LONG,
          ).show()
        },
      )
    }
  }

  Scaffold(
    topBar = { SpecTopBar(tx("appTitle"), onBack = null, onLanguageChange, onShowMethodologyNotice) },
    containerColor = darkBackground,
  ) { padding ->
    Column(
      Modifier.fillMaxSize().padding(padding)
        .verticalScroll(rememberScrollState()).padding(horizontal = 14.dp),
    ) {
      // ── Daily energy preview ───────────────────────────────────────────────
      SectionCard(tx("loadData")) {
        // Each onChange builds its copy from the design captured in this composition and assigns
        // it back to the session. The field helper then clears the matching error key.
        FieldPair(
          { field(errors, focus, session, "loadPower", tx("powerW"), design.loadPower, it) { v -> session.design = design.copy(loadPower = v) } },
          { field(errors, focus, session, "usageHours", tx("usageHours"), design.usageHours, it) { v -> session.design = design.copy(usageHours = v) } },
        )
        Spacer(Modifier.height(8.dp))
        PrimaryButton(tx("calculateEnergy")) {
          // DecimalText.parse yields null for text it cannot read, and the null checks below treat
          // that the same as a non-positive value.
          val loadWatts = DecimalText.parse(design.loadPower)
          val hours = DecimalText.parse(design.usageHours)
          // The load is checked first, so when both values are bad only loadPower gets an error
          // and focus, and usageHours is reported on a later press.
          when {
            loadWatts == null || loadWatts <= 0 -> {
              // The new error is added to the existing map rather than replacing it. Empty text
              // gets "required", and any other rejected text gets "greaterThanZero".
              session.designErrors = errors + (
                "loadPower" to (if (design.loadPower.isNotEmpty()) tx("greaterThanZero") else tx("required"))
              )
              focus.pending = "loadPower"
            }
            hours == null || hours <= 0 -> {
              session.designErrors = errors + (
                "usageHours" to (if (design.usageHours.isNotEmpty()) tx("greaterThanZero") else tx("required"))
              )
              focus.pending = "usageHours"
            }
            else -> {
              session.clearDesignError("loadPower", "usageHours")
              val dailyWh = loadWatts * hours
              // The bounds are inclusive. For example, 200 W × 6 h = 1200 Wh is above 1000 but at
              // most 2000, so it picks 24 V, while exactly 1000 Wh still picks 12 V.
              val systemVoltage = when { dailyWh <= 1000 -> 12.0; dailyWh <= 2000 -> 24.0; else -> 48.0 }
              session.energy = dailyWh to systemVoltage
            }
          }
        }
        // The preview appears only once session.energy is set. The error branches above leave it
        // untouched, so an earlier preview stays visible after a failed press.
        session.energy?.let { (dailyWh, systemVoltage) ->
          Spacer(Modifier.height(10.dp))
          Surface(
            shape = RoundedCornerShape(8.dp),
            color = successGreen.copy(alpha = 0.1f),
            border = BorderStroke(1.dp, successGreen),
          ) {
            Column(Modifier.fillMaxWidth().padding(12.dp)) {
              Text(
                "${tx("energyDemand")}: ${DecimalText.format(dailyWh)} Wh",
                color = successGreen, fontWeight = FontWeight.Bold,
              )
              Text(
                "${tx("systemVoltage")}: ${DecimalText.format(systemVoltage)} V",
                color = successGreen, fontWeight = FontWeight.Bold,
              )
            }
          }
        }
      }

      // ── Inverter ───────────────────────────────────────────────────────────
      SectionCard(
        tx("inverterSpecifications"),
        onHelp = { helpOpen = "inverterHelpTitle" to "inverterHelp" },
      ) {
        field(errors, focus, session, "inverterEfficiency", tx("inverterEfficiency"), design.inverterEfficiency) {
          session.design = design.copy(inverterEfficiency = it)
        }
        FieldPair(
          {
            field(errors, focus, session, "pvdcMaximum", tx("pvdcMaximum"), design.pvdcMaximum, it) { v ->
              session.design = design.copy(pvdcMaximum = v)
              // Editing the maximum also clears any pvdcMinimum error, on top of the pvdcMaximum
              // error that field clears itself.
              session.clearDesignError("pvdcMinimum")
            }
          },
          { field(errors, focus, session, "pvdcMinimum", tx("pvdcMinimum"), design.pvdcMinimum, it) { v -> session.design = design.copy(pvdcMinimum = v) } },
        )
      }

      // ── Battery ────────────────────────────────────────────────────────────
      SectionCard(
        tx("batterySetup"),
        onHelp = { helpOpen = "batteryHelpTitle" to "batteryHelp" },
      ) {
        FieldPair(
          { field(errors, focus, session, "batteryCapacity", tx("capacityAh"), design.batteryCapacity, it) { v -> session.design = design.copy(batteryCapacity = v) } },
          { field(errors, focus, session, "batteryVoltage", tx("voltageV"), design.batteryVoltage, it) { v -> session.design = design.copy(batteryVoltage = v) } },
        )
        field(errors, focus, session, "batteryEfficiency", tx("mcBeLabel"), design.batteryEfficiency) {
          session.design = design.copy(batteryEfficiency = it)
        }
        field(errors, focus, session, "batteryDOD", tx("dodAvailable"), design.batteryDOD) {
          session.design = design.copy(batteryDOD = it)
        }
      }

      // ── Solar PV panel ─────────────────────────────────────────────────────
      SectionCard(
        tx("solarPanels"),
        onHelp = { helpOpen = "panelHelpTitle" to "panelHelp" },
      ) {
        FieldPair(
          { field(errors, focus, session, "panelCapacity", tx("panelPmax"), design.panelCapacity, it) { v -> session.design = design.copy(panelCapacity = v) } },
          { field(errors, focus, session, "panelVoltage", tx("panelVmp"), design.panelVoltage, it) { v -> session.design = design.copy(panelVoltage = v) } },
        )
        field(errors, focus, session, "panelEnvironmentFactor", tx("environmentFactor"), design.panelEnvironmentFactor) {
          session.design = design.copy(panelEnvironmentFactor = it)
        }
      }

      // ── Irradiance & losses ────────────────────────────────────────────────
      SectionCard(
        tx("environmentLosses"),
        onHelp = { helpOpen = "environmentHelpTitle" to "environmentHelp" },
      ) {
        field(errors, focus, session, "peakSunHours", tx("peakSunHours"), design.peakSunHours) {
          session.design = design.copy(peakSunHours = it)
        }
        field(errors, focus, session, "electricalEfficiency", tx("electricalEfficiency"), design.electricalEfficiency) {
          session.design = design.copy(electricalEfficiency = it)
        }
        field(errors, focus, session, "chargingCoverageTarget", tx("chargingCoverageTarget"), design.chargingCoverageTarget) {
          session.design = design.copy(chargingCoverageTarget = it)
        }
        // This value belongs to the technical inputs but is edited here. The TechnicalFields
        // callback below puts tech.maxEnergyCoverage back into each value it receives, so edits in
        // the collapsible card cannot overwrite it.
        field(errors, focus, session, "maxEnergyCoverage", tx("mcMaxEnergyCoverage"), tech.maxEnergyCoverage) {
          session.technical = tech.copy(maxEnergyCoverage = it)
        }
      }

      // ── Min/max computation inputs (collapsible) ───────────────────────────
      Text(
        tx("mcTechTitle"),
        modifier = Modifier.padding(start = 4.dp, top = 10.dp),
        color = sunAccent, fontSize = 15.sp, fontWeight = FontWeight.Bold,
      )
      run {
        // Completeness for the technical card means validateTechnical returns no errors. It is
        // recomputed on every recomposition, so the badge follows edits right away.
        val badge = sectionBadge(
          errors, "technical",
          SpecInputs.validateTechnical(tech, design.loadPower, design.pvdcMaximum, tx.language).isEmpty(),
        )
        CollapsibleCard(tx("mcTechTitle"), technicalOpen, { technicalOpen = !technicalOpen }, badge.first, badge.second) {
          TechnicalFields(tech, errors, focus) { value, key ->
            session.technical = value.copy(maxEnergyCoverage = tech.maxEnergyCoverage); key?.let { session.clearDesignError(it) }
          }
        }
      }
      run {
        val badge = sectionBadge(errors, "battery", SpecInputs.isComplete(session.batteryDatasheet))
        CollapsibleCard(tx("mcBatteryDataTitle"), batteryOpen, { batteryOpen = !batteryOpen }, badge.first, badge.second) {
          BatteryDatasheetFields(session.batteryDatasheet, errors, focus) { value, key ->
            session.batteryDatasheet = value; session.clearDesignError(key)
          }
        }
      }
      run {
        val badge = sectionBadge(errors, "panel", SpecInputs.isComplete(session.panelDatasheet, false))
        CollapsibleCard(tx("mcPanelDataTitle"), panelOpen, { panelOpen = !panelOpen }, badge.first, badge.second) {
          PanelDatasheetFields(session.panelDatasheet, errors, focus) { value, key ->
            session.panelDatasheet = value; session.clearDesignError(key)
          }
        }
      }

      // ── Calculations ───────────────────────────────────────────────────────
      SectionCard(tx("calculations")) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
          ActionBtn(tx("minimumRequirements"), Modifier.weight(1f)) {
            // The three setters let validate open the collapsible cards that hold invalid fields.
            // The minimum button validates with withMax false, and the maximum button with true.
            calculate(session, tx, design, tech, focus, { technicalOpen = it }, { batteryOpen = it }, { panelOpen = it }, wantMaximum = false)
          }
          ActionBtn(tx("maximumRequirements"), Modifier.weight(1f)) {
            calculate(session, tx, design, tech, focus, { technicalOpen = it }, { batteryOpen = it }, { panelOpen = it }, wantMaximum = true)
          }
        }
        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
          ActionBtn(tx("allResults"), Modifier.weight(1f)) {
            val res = allResults(session, tx, design, tech, focus, { technicalOpen = it }, { batteryOpen = it }, { panelOpen = it })
            // Nothing changes on failure, because allResults has already set the errors, focus or
            // warning itself.
            if (res != null) session.result = res
          }
          ActionBtn(tx("printResults"), Modifier.weight(1f)) {
            val res = allResults(session, tx, design, tech, focus, { technicalOpen = it }, { batteryOpen = it }, { panelOpen = it })
            if (res != null) {
              // The result is parked in the session before launching, because the picker callback
              // above reads it from pendingExport rather than from this lambda.
              session.pendingExport = res
              pdfLauncher.launch(SpecPdfAndroid.fileName("MySun_System_Report"))
            }
          }
        }
        Spacer(Modifier.height(14.dp))
        PrimaryButton(tx("lowestCost")) {
          // Pre-fill the cost form from this design, then go to the cost screen.
          session.cost = CostForms.prefilled(
            CostTransfer(
              constants = SpecInputs.constantsIfComplete(design),
              technical = tech,
              batteryDatasheet = session.batteryDatasheet,
              panelDatasheet = session.panelDatasheet,
              batteryVoltageText = design.batteryVoltage,
            ),
            allowCustom = true,
          )
          session.push(SpecScreen.COST)
        }
        Spacer(Modifier.height(10.dp))
        PrimaryButton(tx("mcQTitle")) { session.push(SpecScreen.QUICK) }
        Text(
          tx("mcQIntro"),
          modifier = Modifier.padding(top = 6.dp),
          color = textSecondary, fontSize = 12.sp, lineHeight = 16.sp,
        )
      }

      BottomSpace()
    }
  }

  // Rendered after the Scaffold so it sits above the screen content. Dismissing sets helpOpen back
  // to null.
  helpOpen?.let { (title, body) ->
    HelpAdviceDialog(tx(title), tx(body), tx("ok")) { helpOpen = null }
  }
  if (savingPdf) PdfSavingDialog()
}

// ── validation / calculation helpers ───────────────────────────────────────────

/** Maps a validation key to the section card that contains it (for auto-open). */
private fun sectionOf(key: String): String? = when {
  // supportedVoltages is not among the technical labels but belongs to that card. Keys are tested
  // in order, so a key found in several label maps goes to the first match.
  key in SpecFieldLabels.technical.keys || key == "supportedVoltages" -> "technical"
  key in SpecFieldLabels.battery.keys -> "battery"
  key in SpecFieldLabels.panel.keys -> "panel"
  else -> null
}

/**
 * Validates the full design; on failure opens the affected collapsible sections
 * and marks the first invalid field for focus.
 */
private fun validate(
  design: SpecDesignInputs,
  tech: TechnicalInputs,
  session: SpecSession,
  tx: Tx,
  focus: FocusRegistry,
  setTechnicalOpen: (Boolean) -> Unit,
  setBatteryOpen: (Boolean) -> Unit,
  setPanelOpen: (Boolean) -> Unit,
  withMax: Boolean,
): Boolean {
  // The returned map replaces session.designErrors completely, so stale errors, including ones
  // from the energy preview, disappear on each run.
  val errors = SpecInputs.validateMain(
    design, tech, session.batteryDatasheet, session.panelDatasheet, withMax, tx.language,
  )
  session.designErrors = errors
  if (errors.isEmpty()) return true
  // Turning the keys into a set of sections opens each card once, and this path only opens cards
  // and never closes them.
  val sections = errors.keys.mapNotNull { sectionOf(it) }.toSet()
  sections.forEach { when (it) { "technical" -> setTechnicalOpen(true); "battery" -> setBatteryOpen(true); "panel" -> setPanelOpen(true) } }
  // Fields on the main screen take focus priority in mainScreenOrder. When every error lies in a
  // collapsible card, the first key in the error map's iteration order is used instead.
  val firstMain = SpecFieldLabels.mainScreenOrder.firstOrNull { it in errors }
  val first = firstMain ?: errors.keys.first()
  focus.pending = first
  // A lone supportedVoltages error is also shown as a warning.
  if (errors.size == 1 && errors.containsKey("supportedVoltages")) {
    session.warning = errors.getValue("supportedVoltages")
  }
  return false
}

/**
 * Builds one case from the design, the technical inputs and both datasheets and runs the engine on
 * it. The result carries minimum, maximum and full, and calculate and allResults both rely on it.
 */
private fun runSingle(
  design: SpecDesignInputs, tech: TechnicalInputs, session: SpecSession, tx: Tx,
) = MinimumCostEngine.runSingleCase(
  SpecInputs.buildSingleCase(design, tech, session.batteryDatasheet, session.panelDatasheet), tx.language,
)

private fun calculate(
  session: SpecSession, tx: Tx, design: SpecDesignInputs, tech: TechnicalInputs, focus: FocusRegistry,
  setTechnicalOpen: (Boolean) -> Unit, setBatteryOpen: (Boolean) -> Unit, setPanelOpen: (Boolean) -> Unit,
  wantMaximum: Boolean,
) {
  // Validation failure stops here, and errors, open cards and focus have already been set by
  // validate.
  if (!validate(design, tech, session, tx, focus, setTechnicalOpen, setBatteryOpen, setPanelOpen, wantMaximum)) return
  try {
    val single = runSingle(design, tech, session, tx)
    val sized = if (wantMaximum) single.maximum else single.minimum
    // A null sizing means the engine found no solution for the chosen bound, and the message is
    // built from the full result.
    if (sized == null) {
      session.warning = SpecReportText.noSolutionMessage(single.full, tx.language)
    } else {
      session.result = SpecResultView.Sizing(
        SpecInputs.toSizingSummary(sized, single.full, wantMaximum),
      )
    }
  } catch (e: SpecValidationException) {
    // A validation error from building or running the case becomes a warning rather than a field
    // error.
    session.warning = e.message
  }
}

private fun allResults(
  session: SpecSession, tx: Tx, design: SpecDesignInputs, tech: TechnicalInputs, focus: FocusRegistry,
  setTechnicalOpen: (Boolean) -> Unit, setBatteryOpen: (Boolean) -> Unit, setPanelOpen: (Boolean) -> Unit,
): SpecResultView.All? {
  // Always validates with withMax true, because both bounds are needed here.
  if (!validate(design, tech, session, tx, focus, setTechnicalOpen, setBatteryOpen, setPanelOpen, true)) return null
  return try {
    val single = runSingle(design, tech, session, tx)
    val min = single.minimum
    val max = single.maximum
    // Both bounds are required, and if either is missing the caller gets null, so the print button
    // never launches the picker.
    if (min == null || max == null) {
      session.warning = SpecReportText.noSolutionMessage(single.full, tx.language)
      null
    } else {
      SpecResultView.All(
        inputs = design.copy(),
        results = SpecAllResults(
          minimum = SpecInputs.toSizingSummary(min, single.full, false),
          maximum = SpecInputs.toSizingSummary(max, single.full, true),
        ),
      )
    }
  } catch (e: SpecValidationException) {
    session.warning = e.message
    null
  }
}

/** One inline-validated field bound to a design error key. */
@Composable
private fun field(
  errors: Map<String, String>, focus: FocusRegistry, session: SpecSession,
  key: String, label: String, value: String, modifier: Modifier = Modifier,
  onChange: (String) -> Unit,
) {
  // focus.modifier(key) registers the field under its key so that setting focus.pending to that
  // key can focus it. The error is cleared after the caller's update runs.
  SpecField(
    label = label, value = value, error = errors[key],
    modifier = modifier.then(focus.modifier(key)),
    onChange = { v -> onChange(v); session.clearDesignError(key) },
  )
}

/** Section badge: "!" if any of this section's fields has an error, else "✓" when complete or "…". */
private fun sectionBadge(
  errors: Map<String, String>, section: String, complete: Boolean,
): Pair<String, Color> = when {
  // An error in any field of the section wins over completeness, so a complete section with a
  // stale error still shows "!".
  errors.keys.any { sectionOf(it) == section } -> "!" to ErrorRed
  complete -> "✓" to successGreen
  else -> "…" to textSecondary
}
