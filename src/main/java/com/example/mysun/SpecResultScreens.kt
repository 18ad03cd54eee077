/*
 * Renders one of three result views as scrollable Compose screens: a single sizing profile, a
 * minimum/maximum comparison, or a cost report, chosen by the SpecResultView variant passed in.
 * SpecResultScreen picks the title, the body content and, for the two exportable variants, a PDF
 * file name from that variant. Export opens the system create-document picker, hands the chosen
 * URI and a page-building lambda to SpecPdfAndroid.writeAsync, and shows a saving dialog until the
 * completion callback clears the flag and shows a toast. Each body stacks fixed SectionCards of
 * ResultRows and then calls SpecSections, whose collapsible cards save their expansion state under
 * keys built from a caller-given prefix.
 */
package com.example.mysun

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.mysun.spec.CostReport
import com.example.mysun.spec.DecimalText
import com.example.mysun.spec.McCandidate
import com.example.mysun.spec.McResult
import com.example.mysun.spec.QuickCalc
import com.example.mysun.spec.SpecAllResults
import com.example.mysun.spec.SpecDesignInputs
import com.example.mysun.spec.SpecReportText
import com.example.mysun.spec.SpecSizingSummary

/**
 * Entry screen for a computed result; the variant of view is read in four separate when/if checks
 * (PDF pages, title, body, export button and file name), so a new SpecResultView subtype has to be
 * handled in each of them.
 */
@Composable
fun SpecResultScreen(
    view: SpecResultView,
    onClose: () -> Unit,
    onLanguageChange: (AppLanguage) -> Unit,
    onShowMethodologyNotice: () -> Unit
) {
    val tx = rememberTx()
    val context = LocalContext.current
    // Remembered so the same main-looper handler survives recomposition. It is passed to
    // writeAsync as handler.
    val handler = remember { Handler(Looper.getMainLooper()) }
    // True from the moment a URI is chosen until writeAsync reports back; while it is true the
    // PdfSavingDialog at the bottom of this composable is drawn over the screen.
    val pdfSaving = remember { mutableStateOf(false) }
    // CreateDocument hands back a null URI when the user cancels the picker, so a cancel neither
    // sets the saving flag nor starts a write.
    val createPdf = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/pdf")
    ) { uri ->
        if (uri != null) {
            pdfSaving.value = true
            SpecPdfAndroid.writeAsync(
                context = context,
                uri = uri,
                handler = handler,
                build = { builder ->
                    when (view) {
                        is SpecResultView.Sizing -> emptyList()
                        is SpecResultView.All -> builder.mainReport(view.inputs, view.results)
                        is SpecResultView.Cost -> builder.costReport(view.report)
                    }
                }
            ) { ok ->
                pdfSaving.value = false
                Toast.makeText(
                    context,
                    if (ok) MobileTexts.t("pdfSaved", tx.language) else MobileTexts.t("pdfError", tx.language),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    // Cost titles depend on whether the report carries quick-estimate data: report.quick == null
    // gives lowestCostTitle, a non-null quick gives mcQResultTitle; Sizing switches on isMaximum
    // in the same way.
    val title = when (view) {
        is SpecResultView.Sizing -> tx(if (view.summary.isMaximum) "maximumRequirements" else "minimumRequirements")
        is SpecResultView.All -> tx("allResults")
        is SpecResultView.Cost -> tx(if (view.report.quick == null) "lowestCostTitle" else "mcQResultTitle")
    }

    Scaffold(
        topBar = {
            SpecTopBar(
                title = title,
                onBack = onClose,
                onLanguageChange = onLanguageChange,
                onShowMethodologyNotice = onShowMethodologyNotice
            )
        },
        containerColor = darkBackground
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (view) {
                is SpecResultView.Sizing -> SizingResultContent(view.summary)
                is SpecResultView.All -> AllResultsContent(view.inputs, view.results)
                is SpecResultView.Cost -> CostResultContent(view.report)
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The export button exists only for All and Cost, so Sizing shows just the close
                // button at full row width; All labels it printResults, Cost labels it exportPDF.
                if (view !is SpecResultView.Sizing) {
                    val buttonText =
                        if (view is SpecResultView.All) tx("printResults") else tx("exportPDF")
                    PrimaryButton(
                        text = buttonText,
                        modifier = Modifier.weight(1f)
                    ) {
                        // The suggested file name follows the same quick check as the title: a
                        // cost report without quick data becomes Optimal_Cost_Report, one with it
                        // Quick_Estimate_Report; the Sizing branch cannot be hit inside this
                        // guard.
                        val baseName = when (view) {
                            is SpecResultView.All -> "MySun_System_Report"
                            is SpecResultView.Cost -> if (view.report.quick == null) {
                                "Optimal_Cost_Report"
                            } else {
                                "Quick_Estimate_Report"
                            }
                            is SpecResultView.Sizing -> "MySun_System_Report"
                        }
                        // The picker opens with the name SpecPdfAndroid.fileName derives from
                        // baseName; the actual write happens in the launcher callback above.
                        createPdf.launch(SpecPdfAndroid.fileName(baseName))
                    }
                }
                ActionBtn(tx("close"), Modifier.weight(1f), onClose)
            }
            BottomSpace()
        }
    }

    // Placed after the Scaffold so the dialog is composed on top of the screen content.
    if (pdfSaving.value) {
        PdfSavingDialog()
    }
}

/**
 * One profile in three cards (load, battery, panel), then the detail, check and notes cards under
 * the "sizing" prefix with no cost note.
 */
@Composable
private fun SizingResultContent(summary: SpecSizingSummary) {
    val tx = rememberTx()
    SectionCard(tx("loadData")) {
        // Energy figures carry a Wh suffix, while the coverage factors below are shown as bare
        // numbers.
        ResultRow(tx("totalEnergyRequired"), DecimalText.format(summary.totalEnergyRequired) + " Wh")
        ResultRow(tx("systemVoltage"), "${summary.systemVoltage} V")
    }
    SectionCard(tx("batteryConfiguration")) {
        ResultRow(tx("batteriesInSeries"), summary.batteriesInSeries.toString())
        ResultRow(tx("parallelBatteryLines"), summary.batteryLinesParallel.toString())
        ResultRow(tx("totalBatteries"), summary.totalBatteries.toString())
        ResultRow(tx("energyDrawn"), DecimalText.format(summary.energyDrawnFromBatteries) + " Wh")
        ResultRow(tx("energyDelivered"), DecimalText.format(summary.energyDeliveredToLoad) + " Wh")
        ResultRow(tx("loadCoverage"), DecimalText.format(summary.loadEnergyCoverageFactor))
    }
    SectionCard(tx("panelConfiguration")) {
        ResultRow(tx("panelsInSeries"), summary.panelsInSeries.toString())
        ResultRow(tx("parallelPanelLines"), summary.panelLinesParallel.toString())
        ResultRow(tx("totalPanels"), summary.totalPanels.toString())
        ResultRow(tx("harvestedEnergy"), DecimalText.format(summary.harvestedSolarEnergy) + " Wh")
        ResultRow(tx("chargingCoverage"), DecimalText.format(summary.chargingCoverageFactor))
    }
    SpecSections(
        candidate = summary.specCandidate,
        run = summary.specRun,
        includeCostNote = false,
        keyPrefix = "sizing"
    )
}

/**
 * Load data and the series battery count come from the minimum profile alone; only the rows after
 * that are shown side by side for minimum and maximum.
 */
@Composable
private fun AllResultsContent(inputs: SpecDesignInputs, results: SpecAllResults) {
    val tx = rememberTx()
    val minimum = results.minimum
    val maximum = results.maximum
    SectionCard(tx("allResults")) {
        ResultRow(tx("totalEnergyRequired"), DecimalText.format(minimum.totalEnergyRequired) + " Wh")
        ResultRow(tx("systemVoltage"), "${minimum.systemVoltage} V")
        ResultRow(tx("batteriesInSeries"), minimum.batteriesInSeries.toString())
    }
    SectionCard(tx("batteryConfiguration")) {
        // Header row: an empty label cell over the two column titles, coloured by the header
        // branch of ComparisonRow.
        ComparisonRow("", tx("minimum"), tx("maximum"), header = true)
        ComparisonRow(tx("parallelBatteryLines"), minimum.batteryLinesParallel.toString(), maximum.batteryLinesParallel.toString())
        ComparisonRow(tx("totalBatteries"), minimum.totalBatteries.toString(), maximum.totalBatteries.toString())
        ComparisonRow(tx("loadCoverage"), DecimalText.format(minimum.loadEnergyCoverageFactor), DecimalText.format(maximum.loadEnergyCoverageFactor))
        ComparisonRow(tx("energyDrawn"), DecimalText.format(minimum.energyDrawnFromBatteries), DecimalText.format(maximum.energyDrawnFromBatteries))
        ComparisonRow(tx("energyDelivered"), DecimalText.format(minimum.energyDeliveredToLoad), DecimalText.format(maximum.energyDeliveredToLoad))
    }
    SectionCard(tx("panelConfiguration")) {
        ComparisonRow("", tx("minimum"), tx("maximum"), header = true)
        ComparisonRow(tx("panelsInSeries"), minimum.panelsInSeries.toString(), maximum.panelsInSeries.toString())
        ComparisonRow(tx("parallelPanelLines"), minimum.panelLinesParallel.toString(), maximum.panelLinesParallel.toString())
        ComparisonRow(tx("totalPanels"), minimum.totalPanels.toString(), maximum.totalPanels.toString())
        ComparisonRow(tx("chargingCoverage"), DecimalText.format(minimum.chargingCoverageFactor), DecimalText.format(maximum.chargingCoverageFactor))
        ComparisonRow(tx("harvestedEnergy"), DecimalText.format(minimum.harvestedSolarEnergy), DecimalText.format(maximum.harvestedSolarEnergy))
    }
    // The distinct prefixes allMin and allMax give the two profiles separate saved expansion
    // states, and the title suffix tells their cards apart.
    SpecSections(
        candidate = minimum.specCandidate,
        run = minimum.specRun,
        includeCostNote = false,
        keyPrefix = "allMin",
        titleSuffix = " — " + tx("minimum")
    )
    // Assumption notes are shown only with the minimum profile
    SpecSections(
        candidate = maximum.specCandidate,
        run = maximum.specRun,
        includeCostNote = false,
        keyPrefix = "allMax",
        titleSuffix = " — " + tx("maximum"),
        showNotes = false
    )
}

/**
 * Three weighted columns, 1.6 : 1 : 1, so the label takes 1.6/3.6, about 44% of the width, and
 * each value column about 28%; header switches the label to bold accent and colours the two value
 * headings.
 */
@Composable
private fun ComparisonRow(label: String, minimum: String, maximum: String, header: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            label,
            modifier = Modifier.weight(1.6f),
            color = if (header) sunAccent else textSecondary,
            fontSize = 12.sp,
            fontWeight = if (header) FontWeight.Bold else FontWeight.Normal,
            lineHeight = 15.sp
        )
        Text(
            minimum,
            modifier = Modifier.weight(1f),
            color = if (header) successGreen else textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            maximum,
            modifier = Modifier.weight(1f),
            color = if (header) Color(0xFF3B82F6) else textPrimary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Cost layout: a highlighted total, an optional quick-defaults card, the three configuration
 * cards, an optional area card, the detail and check cards, the alternatives and finally the
 * notes.
 */
@Composable
private fun CostResultContent(report: CostReport) {
    val tx = rememberTx()
    val result = report.result
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = successGreen.copy(0.1f),
        border = BorderStroke(1.dp, successGreen)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(tx("financialSummary"), color = successGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(report.costMoney(result.minimumCost), color = textPrimary, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            Text(tx("minimumTotalCost"), color = textSecondary, fontSize = 12.sp)
            Text(report.currencyLabel, color = textSecondary, fontSize = 12.sp)
            Spacer(Modifier.height(6.dp))
            Text(SpecReportText.candidateLine(result.specCandidate, report.currencySymbol, tx.language), color = textPrimary, fontSize = 13.sp, lineHeight = 18.sp)
        }
    }
    // Present only for quick estimates; it starts expanded and carries a "!" badge so the assumed
    // default values are seen first.
    report.quick?.let { quick ->
        SavedCollapsibleCard(
            stateKey = "quickDefaults",
            title = tx("mcQDefaultsTitle"),
            initiallyExpanded = true,
            badge = "!",
            badgeColor = sunAccent
        ) {
            QuickCalc.reportLines(quick, tx.language, report.currencySymbol).forEach { NoteLine(it) }
        }
    }
    SectionCard(tx("loadData")) {
        ResultRow(tx("totalEnergyRequired"), DecimalText.format(result.totalPower) + " Wh")
        ResultRow(tx("systemVoltage"), "${result.systemVoltage} V")
        ResultRow(tx("loadCoverage"), DecimalText.format(result.loadEnergyCoverageFactor))
        ResultRow(tx("chargingCoverage"), DecimalText.format(result.chargingCoverageFactor))
    }
    SectionCard(tx("batteryConfiguration")) {
        ResultRow(tx("capacityAh"), "${result.batteryCapacity} Ah")
        ResultRow(tx("voltageV"), DecimalText.format(result.batteryVoltage) + " V")
        ResultRow(tx("dodAvailable"), DecimalText.format(result.batteryDOD))
        ResultRow(tx("batteryUnitPrice"), report.costMoney(result.batteryUnitPrice))
        ResultRow(tx("batteriesInSeries"), result.batteriesInSeries.toString())
        ResultRow(tx("parallelBatteryLines"), result.batteryLinesParallel.toString())
        ResultRow(tx("totalBatteries"), result.totalBatteries.toString())
    }
    SectionCard(tx("panelConfiguration")) {
        ResultRow(tx("panelPmax"), "${result.panelCapacity} W")
        ResultRow(tx("panelVmp"), DecimalText.format(result.panelVoltage) + " V")
        ResultRow(tx("panelUnitPrice"), report.costMoney(result.panelUnitPrice))
        ResultRow(tx("panelsInSeries"), result.panelsInSeries.toString())
        ResultRow(tx("parallelPanelLines"), result.panelLinesParallel.toString())
        ResultRow(tx("totalPanels"), result.totalPanels.toString())
    }
    // Copied into locals so the null check below smart-casts them; the area card appears only when
    // both values are present, and is skipped if either is null.
    val usedArea = result.usedArea
    val areaUtilizationPercent = result.areaUtilizationPercent
    if (usedArea != null && areaUtilizationPercent != null) {
        SectionCard(tx("installationArea")) {
            ResultRow(tx("usedArea"), DecimalText.format(usedArea) + " m²")
            ResultRow(tx("areaUtilization"), DecimalText.format(areaUtilizationPercent) + "%")
        }
    }
    // Notes are suppressed here and drawn by the NotesCard call at the end under the same "cost"
    // prefix, which yields the same "cost-notes" state key SpecSections would have used.
    SpecSections(
        candidate = result.specCandidate,
        run = result.specRun,
        includeCostNote = true,
        keyPrefix = "cost",
        showNotes = false
    )
    CostAlternatives(result.specCandidate, result.specRun, report.currencySymbol)
    // Notes are placed after the alternative configurations
    NotesCard(result.specCandidate, result.specRun, includeCostNote = true, keyPrefix = "cost", titleSuffix = "")
}

/**
 * Currency symbol, a space, then the formatted amount; with symbol "$" and a format result of
 * "1250" the text is "$ 1250".
 */
private fun CostReport.costMoney(amount: Double): String =
    currencySymbol + " " + DecimalText.format(amount)

/** Tied winners, the other candidates (up to 20) and the rejections (up to 30). */
@Composable
private fun CostAlternatives(candidate: McCandidate, result: McResult, symbol: String) {
    val tx = rememberTx()
    // Identity comparison removes exactly the chosen winner object, so other winners equal in
    // value still appear as ties.
    val ties = result.winners.filterNot { it === candidate }
    if (ties.isNotEmpty()) {
        // Positional arguments are stateKey, title, initiallyExpanded and badge; the badge shows
        // the count of ties.
        SavedCollapsibleCard("ties", tx("mcTiesTitle"), true, ties.size.toString()) {
            ties.forEach { NoteLine(SpecReportText.candidateLine(it, symbol, tx.language)) }
        }
    }
    // Non-winning candidates, again matched by identity; the badge shows the full count even
    // though at most 20 are listed.
    val near = result.candidates.filterNot { c -> result.winners.any { it === c } }
    if (near.isNotEmpty()) {
        SavedCollapsibleCard("alternatives", tx("mcAlternativesTitle"), false, near.size.toString()) {
            near.take(20).forEach { NoteLine(SpecReportText.candidateLine(it, symbol, tx.language)) }
            // With 27 alternatives, 20 lines are listed and mcAndMore is formatted with 27 - 20 =
            // 7.
            if (near.size > 20) NoteLine(tx.f("mcAndMore", near.size - 20), textSecondary)
        }
    }
    if (result.rejections.isNotEmpty()) {
        // Rejections start collapsed with a red badge; with 45 entries, 30 are listed and
        // mcAndMore receives 15.
        SavedCollapsibleCard("rejected", tx("mcRejectedTitle"), false, result.rejections.size.toString(), badgeColor = ErrorRed) {
            result.rejections.take(30).forEach { NoteLine(SpecReportText.rejectionLine(it, tx.language), textSecondary) }
            if (result.rejections.size > 30) NoteLine(tx.f("mcAndMore", result.rejections.size - 30), textSecondary)
        }
    }
}

/**
 * Detail card (expanded), safety-check card (collapsed) and, unless showNotes is false, the notes
 * card; every state key is keyPrefix plus "-details", "-checks" or "-notes", so two sections on
 * one screen need different prefixes to keep separate expansion state.
 */
@Composable
fun SpecSections(
    candidate: McCandidate,
    run: McResult,
    includeCostNote: Boolean,
    keyPrefix: String,
    titleSuffix: String? = "",
    showNotes: Boolean = true
) {
    val tx = rememberTx()
    SavedCollapsibleCard(
        stateKey = keyPrefix + "-details",
        title = tx("mcDetailsTitle") + titleSuffix,
        initiallyExpanded = true
    ) {
        SpecReportText.detailRows(candidate, tx.language).forEach { (label, value) -> ResultRow(label, value) }
    }

    val checkRows = SpecReportText.checkRows(candidate, tx.language)
    // The pass state comes from the raw bank and array checks, while the badge count comes from
    // the number of formatted check rows; with no checks at all, all returns true and the badge
    // reads "✓ 0" when checkRows is also empty.
    val allPass = (candidate.bank.checks + candidate.array.checks).all { it.passed }
    SavedCollapsibleCard(
        stateKey = keyPrefix + "-checks",
        title = tx("mcSafetyChecksTitle") + titleSuffix,
        initiallyExpanded = false,
        badge = if (allPass) "✓ ${checkRows.size}" else "✗",
        badgeColor = if (allPass) successGreen else ErrorRed
    ) {
        checkRows.forEach { (name, detail) -> CheckResultRow(name, detail) }
    }

    if (showNotes) {
        NotesCard(candidate, run, includeCostNote, keyPrefix, titleSuffix)
    }
}

/**
 * Assumption notes for one candidate in a collapsed card whose badge is the number of note lines;
 * it is called directly by the cost screen and through SpecSections elsewhere.
 */
@Composable
private fun NotesCard(
    candidate: McCandidate,
    result: McResult,
    includeCostNote: Boolean,
    keyPrefix: String,
    titleSuffix: String?
) {
    val tx = rememberTx()
    // includeCostNote is passed straight to noteLines; the cost screen passes true and the sizing
    // and comparison screens false.
    val notes = SpecReportText.noteLines(candidate, result, tx.language, includeCostNote)
    SavedCollapsibleCard(
        stateKey = keyPrefix + "-notes",
        title = tx("mcAssumptionsTitle") + titleSuffix,
        initiallyExpanded = false,
        badge = notes.size.toString()
    ) {
        notes.forEach { NoteLine(it) }
    }
}
