/*
 * Edits the lowest-cost design form held in session.cost and starts the search on it. Every field
 * writes through the local edit helper, which replaces session.cost with a changed copy. Panel and
 * battery rows are found by their capacity, so capacity serves as the row's identity throughout.
 * The Calculate button first asks CostForms.findMissingRequirement for a problem, and only when
 * there is none calls CostForms.calculate, storing either a result view or a warning in the
 * session. Three remembered values open the datasheet and add dialogs; they hold a capacity or a
 * kind, never a row object.
 */
package com.example.mysun

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.example.mysun.spec.BatteryRow
import com.example.mysun.spec.CostForm
import com.example.mysun.spec.CostForms
import com.example.mysun.spec.PanelRow
import com.example.mysun.spec.SpecReportText
import com.example.mysun.spec.SpecValidationException

/**
 * Lowest-cost screen: the cost form (session.cost), its panel and battery rows and controls, and
 * the search through CostForms. Problems are shown one at a time as a warning.
 */
@Composable
fun CostDesignScreen(
  session: SpecSession,
  onLanguageChange: (AppLanguage) -> Unit,
  onShowMethodologyNotice: () -> Unit,
) {
  val tx = rememberTx()
  // Its symbol labels the price and installation fields, and it is passed with the selected
  // option's report label to CostForms.calculate.
  val currency = rememberCurrencyState()
  // A snapshot read during composition: the fields show values from it, but every write goes
  // through edit, which reads session.cost again.
  val form = session.cost
  // Shared label for every panel and battery price field: the unit-price text followed by the
  // currency symbol in parentheses.
  val money = "${tx("unitPrice")} (${currency.symbol})"

  // Capacity of the row whose datasheet is open, and the kind of row being added (true: panel).
  var panelSheet by remember { mutableStateOf<Int?>(null) }
  // Holds capacityAh, not the row, so the dialog still finds its row after edits replace the list
  // with new copies.
  var batterySheet by remember { mutableStateOf<Int?>(null) }
  // null means no add dialog is open; a successful add or a dismissal sets it back to null.
  var adding by remember { mutableStateOf<Boolean?>(null) }

  // Reads session.cost at call time, so two edits before a recomposition don't undo each other.
  fun edit(change: (CostForm) -> CostForm) { session.cost = change(session.cost) }
  // Applies change to each panel whose capacityWatts equals watts and keeps the rest; when no row
  // matches, the form is replaced by an equal copy.
  fun editPanel(watts: Int, change: (PanelRow) -> PanelRow) =
    edit { f -> f.copy(panels = f.panels.map { if (it.capacityWatts == watts) change(it) else it }) }
  // Same as editPanel for batteries, keyed by capacityAh.
  fun editBattery(ah: Int, change: (BatteryRow) -> BatteryRow) =
    edit { f -> f.copy(batteries = f.batteries.map { if (it.capacityAh == ah) change(it) else it }) }

  Scaffold(
    topBar = { SpecTopBar(tx("lowestCostTitle"), { session.pop() }, onLanguageChange, onShowMethodologyNotice) },
    containerColor = darkBackground,
  ) { padding ->
    Column(
      Modifier.fillMaxSize().padding(padding)
        .verticalScroll(rememberScrollState()).padding(horizontal = 14.dp),
    ) {
      CurrencyBar(currency)

      // ── Load and design constants ──────────────────────────────────────────
      SectionCard(tx("requiredDesignData")) {
        // FieldPair hands each lambda a modifier m, which is forwarded to costField, so FieldPair
        // decides how the two fields are laid out.
        FieldPair(
          { m -> costField(tx("powerW"), form.loadPower, m) { v -> edit { it.copy(loadPower = v) } } },
          { m -> costField(tx("usageHours"), form.usageHours, m) { v -> edit { it.copy(usageHours = v) } } },
        )
        // Values stay as text in the form, and costField never shows an inline error, so parsing
        // and range checks happen only when Calculate runs through CostForms.
        costField(tx("inverterEfficiency"), form.inverterEfficiency) { v -> edit { it.copy(inverterEfficiency = v) } }
        FieldPair(
          { m -> costField(tx("pvdcMaximum"), form.pvdcMaximum, m) { v -> edit { it.copy(pvdcMaximum = v) } } },
          { m -> costField(tx("pvdcMinimum"), form.pvdcMinimum, m) { v -> edit { it.copy(pvdcMinimum = v) } } },
        )
        // This value also feeds the minimum coverage caption shown under the cost controls when a
        // range is chosen.
        costField(tx("mcBeLabel"), form.batteryEfficiency) { v -> edit { it.copy(batteryEfficiency = v) } }
        costField(tx("environmentFactor"), form.panelEnvironment) { v -> edit { it.copy(panelEnvironment = v) } }
        costField(tx("peakSunHours"), form.peakSunHours) { v -> edit { it.copy(peakSunHours = v) } }
        costField(tx("electricalEfficiency"), form.electricalEfficiency) { v -> edit { it.copy(electricalEfficiency = v) } }
      }

      // ── Panels ─────────────────────────────────────────────────────────────
      SectionCard(tx("availablePanels")) {
        // Each callback captures row.capacityWatts, not an index, so a click still reaches the
        // right row if the list changed before it fires; removing filters out every panel with
        // that capacity.
        form.panels.forEach { row ->
          ItemHeader(tx, "${row.capacityWatts} W", row.selected,
            onSelect = { s -> editPanel(row.capacityWatts) { it.copy(selected = s) } },
            onRemove = { edit { f -> f.copy(panels = f.panels.filterNot { it.capacityWatts == row.capacityWatts }) } },
          )
          // Unticking only hides these fields; the voltage, price and datasheet stay in the form
          // and come back when the row is ticked again.
          if (row.selected) {
            FieldPair(
              { m -> costField(tx("panelVmp"), row.voltage, m) { v -> editPanel(row.capacityWatts) { it.copy(voltage = v) } } },
              { m -> costField(money, row.price, m) { v -> editPanel(row.capacityWatts) { it.copy(price = v) } } },
            )
            // The badge's completeness check gets the whole form as well as the row; a click
            // stores only the capacity, and the dialog further down looks the row up again.
            DatasheetButton(tx("mcPanelDataTitle"), CostForms.panelComplete(form, row)) { panelSheet = row.capacityWatts }
          }
          ThinDivider()
        }
        // Restore hands the whole form to CostForms.restorePanels through edit; Add only opens the
        // capacity dialog in panel mode.
        ListActions(tx("addCustomPanel"), tx("restoreDefaults"),
          onAdd = { adding = true }, onRestore = { edit { CostForms.restorePanels(it) } })
      }

      // ── Batteries ──────────────────────────────────────────────────────────
      SectionCard(tx("availableBatteries")) {
        // Battery rows mirror the panel rows, keyed by capacityAh, with voltage, dod and price as
        // their fields.
        form.batteries.forEach { row ->
          ItemHeader(tx, "${row.capacityAh} Ah", row.selected,
            onSelect = { s -> editBattery(row.capacityAh) { it.copy(selected = s) } },
            onRemove = { edit { f -> f.copy(batteries = f.batteries.filterNot { it.capacityAh == row.capacityAh }) } },
          )
          if (row.selected) {
            FieldPair(
              { m -> costField(tx("voltageV"), row.voltage, m) { v -> editBattery(row.capacityAh) { it.copy(voltage = v) } } },
              { m -> costField(tx("dodAvailable"), row.dod, m) { v -> editBattery(row.capacityAh) { it.copy(dod = v) } } },
            )
            costField(money, row.price) { v -> editBattery(row.capacityAh) { it.copy(price = v) } }
            DatasheetButton(tx("mcBatteryDataTitle"), CostForms.batteryComplete(row)) { batterySheet = row.capacityAh }
          }
          ThinDivider()
        }
        // Add opens the capacity dialog in battery mode (adding = false), which is distinct from
        // the closed state null.
        ListActions(tx("addCustomBattery"), tx("restoreDefaults"),
          onAdd = { adding = false }, onRestore = { edit { CostForms.restoreBatteries(it) } })
      }

      // ── Cost and optimization controls ─────────────────────────────────────
      SectionCard(tx("costControls")) {
        costField("${tx("installationCost")} (${currency.symbol})", form.installation) { v -> edit { it.copy(installation = v) } }

        SubTitle(tx("loadCoverageControl"))
        // Each pair of RadioRows reads one Boolean, so exactly one of the two is marked; switching
        // back to the first option keeps the hidden fields' values in the form.
        RadioRow(!form.energyRange, tx("requireAtLeastOne")) { edit { it.copy(energyRange = false) } }
        RadioRow(form.energyRange, tx("specifiedRange")) { edit { it.copy(energyRange = true) } }
        // The range starts at 1 / battery efficiency, which is shown, not edited.
        if (form.energyRange) {
          // An empty text from CostForms.minimumCoverageText is shown as a dash.
          FieldCaption("${tx("minimum")}: ${CostForms.minimumCoverageText(form).ifEmpty { "—" }}")
          costField(tx("maximum"), form.maxCoverage) { v -> edit { it.copy(maxCoverage = v) } }
        }

        SubTitle(tx("chargingControl"))
        RadioRow(!form.chargingCustom, tx("requireAtLeastOne")) { edit { it.copy(chargingCustom = false) } }
        RadioRow(form.chargingCustom, tx("customMinimum")) { edit { it.copy(chargingCustom = true) } }
        if (form.chargingCustom) {
          costField(tx("minimum"), form.minCharging) { v -> edit { it.copy(minCharging = v) } }
        }

        SubTitle(tx("availableArea"))
        RadioRow(!form.areaLimited, tx("unlimitedArea")) { edit { it.copy(areaLimited = false) } }
        RadioRow(form.areaLimited, tx("limitedArea")) { edit { it.copy(areaLimited = true) } }
        if (form.areaLimited) {
          costField("${tx("availableArea")} (m²)", form.availableArea) { v -> edit { it.copy(availableArea = v) } }
          costField(tx("onePanelArea"), form.onePanelArea) { v -> edit { it.copy(onePanelArea = v) } }
        }
      }

      Spacer(Modifier.height(6.dp))
      PrimaryButton(tx("calculateLowestCost")) {
        // Reads session.cost rather than form, so an edit made since the last composition is
        // included.
        val current = session.cost
        // Only the first problem is shown; the search runs only on a complete form.
        val problem = CostForms.findMissingRequirement(current, tx.language)
        if (problem != null) {
          session.warning = problem
        } else {
          try {
            // A null report means the search found no solution; its result is then turned into the
            // warning text.
            val (report, result) = CostForms.calculate(current, tx.language, currency.symbol, currency.selected.reportLabel)
            if (report != null) session.result = SpecResultView.Cost(report)
            else session.warning = SpecReportText.noSolutionMessage(result, tx.language)
          } catch (e: SpecValidationException) {
            // Only SpecValidationException becomes a warning; any other exception from calculate
            // is not caught here.
            session.warning = e.message
          }
        }
      }

      BottomSpace()
    }
  }

  // The dialogs look their row up again, so a row removed meanwhile closes its dialog.
  panelSheet?.let { watts ->
    form.panels.firstOrNull { it.capacityWatts == watts }?.let { row ->
      DatasheetDialog(
        itemName = "$watts W", battery = null, panel = row.datasheet,
        areaRequired = CostForms.panelAreaRequired(form, row),
        onSaveBattery = {},
        onSavePanel = { d -> editPanel(watts) { it.copy(datasheet = d) }; panelSheet = null },
        onDismiss = { panelSheet = null },
      )
    }
  }
  batterySheet?.let { ah ->
    form.batteries.firstOrNull { it.capacityAh == ah }?.let { row ->
      DatasheetDialog(
        itemName = "$ah Ah", battery = row.datasheet, panel = null, areaRequired = false,
        onSaveBattery = { d -> editBattery(ah) { it.copy(datasheet = d) }; batterySheet = null },
        onSavePanel = {},
        onDismiss = { batterySheet = null },
      )
    }
  }
  // The lambda's last expression is the Boolean that AddCapacityDialog needs; it writes
  // session.cost directly, because addPanel and addBattery return the whole new form.
  adding?.let { panel ->
    AddCapacityDialog(
      tx = tx,
      title = tx(if (panel) "addCustomPanel" else "addCustomBattery"),
      label = tx(if (panel) "panelPmax" else "capacityAh"),
      onDismiss = { adding = null },
    ) { capacity ->
      // addPanel / addBattery refuse a duplicate or non-positive capacity with null.
      val added = if (panel) CostForms.addPanel(session.cost, capacity) else CostForms.addBattery(session.cost, capacity)
      // Only a successful add closes the dialog; on null the form is left untouched and the dialog
      // shows its error.
      if (added != null) { session.cost = added; adding = null }
      added != null
    }
  }
}

/**
 * Always passes error = null, so no cost field shows an inline error; the screen reports problems
 * through session.warning instead.
 */
@Composable
private fun costField(label: String, value: String, modifier: Modifier = Modifier, onChange: (String) -> Unit) {
  SpecField(label = label, value = value, error = null, modifier = modifier, onChange = onChange)
}

/** A row's check box with its name, and its Remove button. */
@Composable
private fun ItemHeader(tx: Tx, name: String, selected: Boolean, onSelect: (Boolean) -> Unit, onRemove: () -> Unit) {
  // The weighted column takes all the width that is left, which pushes Remove to the end of the
  // row.
  Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
    Column(Modifier.weight(1f)) { CheckRow(selected, name, onSelect) }
    TextButton(onClick = onRemove) { Text(tx("remove"), color = ErrorRed, fontSize = 13.sp) }
  }
}

/** Opens a row's datasheet; the badge shows whether it is complete. */
@Composable
private fun DatasheetButton(title: String, complete: Boolean, onClick: () -> Unit) {
  TextButton(onClick = onClick) {
    Text(title, color = sunAccent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    HorizontalGap()
    Text(if (complete) "✓" else "…", color = if (complete) successGreen else textSecondary, fontWeight = FontWeight.ExtraBold)
  }
}

/**
 * The two buttons have equal weight and split the row between them; top alignment keeps them level
 * when one label wraps.
 */
@Composable
private fun ListActions(addText: String, restoreText: String, onAdd: () -> Unit, onRestore: () -> Unit) {
  Spacer(Modifier.height(8.dp))
  Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
    ActionBtn(addText, Modifier.weight(1f), onAdd)
    ActionBtn(restoreText, Modifier.weight(1f), onRestore)
  }
}

/** Asks for a capacity; [onAdd] returns false when it was refused, which keeps the dialog open. */
@Composable
private fun AddCapacityDialog(tx: Tx, title: String, label: String, onDismiss: () -> Unit, onAdd: (Int) -> Boolean) {
  // Both values are remembered inside the dialog, so they start fresh each time the dialog is
  // composed again after closing.
  var text by remember { mutableStateOf("") }
  var refused by remember { mutableStateOf(false) }
  // Add parses the trimmed text. For example, " 400 " gives 400 and calls onAdd, while "12a" or an
  // empty field gives null and sets refused without calling onAdd. A false from onAdd also sets
  // refused.
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton(onClick = { refused = !(text.trim().toIntOrNull()?.let(onAdd) ?: false) }) {
        Text(tx("add"), color = sunAccent, fontWeight = FontWeight.Bold)
      }
    },
    dismissButton = {
      TextButton(onClick = onDismiss) { Text(tx("cancel"), color = textSecondary) }
    },
    title = { Text(title, color = sunAccent, fontWeight = FontWeight.Bold) },
    text = {
      SpecField(label = label, value = text, error = if (refused) tx("validNumber") else null) {
        // Any change clears refused, so the error goes away as soon as the text is edited.
        text = it; refused = false
      }
    },
    containerColor = cardBackground,
    properties = DialogProperties(usePlatformDefaultWidth = false),
  )
}
