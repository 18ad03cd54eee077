/*
 * Builds the drawing operations for the solar reports as a list of PdfPageOps, one per page,
 * without rendering anything itself. Each report method first lays out a branded first page using
 * a local y cursor that the layout helpers return. It then calls startSpecPage, which adds a
 * footer and opens a continuation page. From there the field y drives flowing text, and
 * ensureSpace starts a new page before content passes BottomLimit. All drawing helpers append to
 * the current page, and pages is never cleared, so one instance yields one report.
 */
package com.example.mysun.spec

/**
 * measure supplies text widths for word wrapping, generatedAt is printed in both header and
 * footer, and hasLogo decides whether a logo op is emitted and how far the header text is shifted
 * right.
 */
class SpecPdfBuilder(
    private val measure: PdfTextMeasure,
    private val generatedAt: String,
    private val hasLogo: Boolean
) {
    companion object {
        /**
         * Page size is in PDF points, 595 by 842, which is A4, and y grows downward from the top
         * edge.
         */
        const val PageWidth = 595f
        const val PageHeight = 842f
        private const val Left = 50f
        private const val RightColumn = 300f
        /**
         * Flowing content must stay above 747, which keeps it clear of the footer rule drawn at y
         * 770.
         */
        private const val BottomLimit = 747f
        const val MainTitle = "Solar System Analysis Report"
        const val CostTitle = "Lowest-Cost System Report"
        const val QuickTitle = "Quick Calculation - Preliminary Estimate"
    }

    /**
     * Pages are kept in output order; the first page is created during construction, so the list
     * is never empty.
     */
    val pages = ArrayList<PdfPageOps>()
    /**
     * Every drawing helper writes to this page, so replacing it in newPage redirects all later
     * ops.
     */
    private var page = PdfPageOps().also { pages.add(it) }
    /**
     * This cursor is used only by the continuation-page helpers; the report methods declare a
     * local y for the first page that shadows it.
     */
    private var y = 0f

    private fun text(
        s: String,
        x: Float,
        y: Float,
        size: Float = 12f,
        bold: Boolean = false,
        color: PdfColor = PdfColor.darkGray
    ) {
        // Empty strings are skipped, so callers can pass optional text without producing empty
        // Text ops; centered does not filter this way.
        if (s.isNotEmpty()) page.ops.add(PdfOp.Text(s, x, y, size, bold, color))
    }

    private fun centered(s: String, y: Float, size: Float, color: PdfColor) {
        // The x value is the page midpoint and the centered flag is set, so the horizontal
        // alignment is left to whatever consumes the op.
        page.ops.add(PdfOp.Text(s, PageWidth / 2f, y, size, false, color, centered = true))
    }

    private fun rect(
        x: Float,
        y: Float,
        w: Float,
        h: Float,
        color: PdfColor,
        radius: Float = 0f
    ) {
        page.ops.add(PdfOp.Rect(x, y, w, h, color, radius))
    }

    private fun newPage() {
        page = PdfPageOps()
        pages.add(page)
    }

    private fun fmt(value: Double): String = DecimalText.format(value)

    /**
     * A null value becomes an empty string; if normalization returns empty, the raw text is shown
     * as typed instead of disappearing.
     */
    private fun fix(value: String?): String = DecimalText.normalize(value ?: "").ifEmpty { value ?: "" }

    /**
     * An empty symbol falls back to "$", so money("", 12.5) gives "$ " followed by fmt(12.5).
     */
    private fun money(symbol: String, value: Double): String =
        "${symbol.ifEmpty { "$" }} ${fmt(value)}"

    /**
     * The navy band covers y 24 to 132; returning 164 leaves a 32 point gap before the first
     * section.
     */
    private fun brandHeader(title: String): Float {
        rect(28f, 24f, 539f, 108f, PdfColor.navy, radius = 18f)
        rect(28f, 24f, 6f, 108f, PdfColor.lime, radius = 3f)
        // The logo spans x 48 to 128, so header text moves to 142; without a logo it starts at 60.
        val textX = if (hasLogo) {
            page.ops.add(PdfOp.Logo(48f, 38f, 80f, 80f))
            142f
        } else {
            60f
        }
        text("MySun Solar Calculator", textX, 42f, 20f, true, PdfColor.white)
        text(title, textX, 69f, 14f, true, PdfColor.lime)
        text("www.solar-calculator.example", textX, 96f, 10.5f, false, PdfColor.white)
        text("Email: info@solar-calculator.example", 340f, 96f, 10.5f, false, PdfColor.white)
        text("Generated: $generatedAt", textX, 114f, 9.5f, false, PdfColor.footerLine)
        return 164f
    }

    /**
     * The band is drawn from y-16 to y+10 around the given baseline, and the return of y+25 places
     * the next row just below it.
     */
    private fun sectionHeader(title: String, y: Float): Float {
        rect(42f, y - 16f, 511f, 26f, PdfColor.cloud, radius = 7f)
        rect(42f, y - 16f, 6f, 26f, PdfColor.amber, radius = 3f)
        text(title, 58f, y - 10f, 13f, true, PdfColor.slate)
        return y + 25f
    }

    /**
     * Both columns share one baseline, and the returned value advances by a fixed 20 point row
     * height.
     */
    private fun twoColumns(first: String, second: String, y: Float, bold: Boolean = false): Float {
        text(first, Left, y, bold = bold)
        text(second, RightColumn, y, bold = bold)
        return y + 20f
    }

    /**
     * Everything here sits at fixed positions from 770 to 825 on the current page, so it must be
     * called before the page is switched.
     */
    private fun footer() {
        page.ops.add(PdfOp.Line(42f, 770f, 553f, 770f, PdfColor.footerLine))
        centered(
            "Indicative results based on user inputs and MySun methodology.",
            782f, 8.2f, PdfColor.footerText
        )
        centered(
            "Verify site and implementation requirements before final adoption.",
            793f, 8.2f, PdfColor.footerText
        )
        centered(
            "MySun Solar Calculator  -  www.solar-calculator.example  -  Email: info@solar-calculator.example",
            811f, 9f, PdfColor.footerText
        )
        centered("Generated: $generatedAt", 825f, 8.5f, PdfColor.footerMuted)
    }

    // --- Spec pages (appended after input/key results) ---

    private fun startSpecPage(title: String) {
        // The footer goes on the finished page first, because newPage redirects all later ops.
        footer()
        newPage()
        // compact header bar on continuation pages
        rect(28f, 24f, 539f, 40f, PdfColor.navy, radius = 10f)
        rect(28f, 24f, 6f, 40f, PdfColor.lime, radius = 3f)
        // After newPage, pages.size equals the new page's 1-based number, for example 2 for the
        // first continuation page.
        text("MySun Solar Calculator - $title (page ${pages.size})", 46f, 37f, 12f, true, PdfColor.white)
        // Content resumes at 96, below the 40 point bar that ends at y 64.
        y = 96f
    }

    /**
     * For example, with y at 700 and 90 needed, 790 exceeds 747, so a new page starts and y resets
     * to 96.
     */
    private fun ensureSpace(needed: Float, title: String) {
        if (y + needed > BottomLimit) startSpecPage(title)
    }

    /**
     * Reserving 90 points keeps a heading from being left at the bottom of a page with none of its
     * lines beneath it.
     */
    private fun section(heading: String, title: String) {
        ensureSpace(90f, title)
        y += 22f
        y = sectionHeader(heading, y)
    }

    /**
     * Each wrapped line gets its own space check, so a long paragraph can split across pages; a 10
     * point line advances y by 15.
     */
    private fun wrapped(s: String, title: String, size: Float = 10f, bold: Boolean = false) {
        val maxWidth = 495f
        for (line in wrap(s, size, bold, maxWidth)) {
            ensureSpace(6f + size, title)
            text(line, Left, y, size, bold)
            y += 5f + size
        }
    }

    /**
     * Greedy wrapping: words are added while the measured width fits, and each continuation line
     * starts with two spaces.
     */
    private fun wrap(s: String, size: Float, bold: Boolean, maxWidth: Float): List<String> {
        val out = mutableListOf<String>()
        var line = ""
        for (word in s.split(' ')) {
            val candidate = if (line.isEmpty()) word else "$line $word"
            // The first word of a line is always accepted, so a word wider than maxWidth stays
            // whole on its own line.
            if (line.isNotEmpty() && measure.width(candidate, size, bold) > maxWidth) {
                out.add(line)
                line = "  $word"
            } else {
                line = candidate
            }
        }
        // An empty input yields a single empty word, nothing is added here, and the result is an
        // empty list.
        if (line.isNotEmpty()) out.add(line)
        return out
    }

    /**
     * Detail rows and safety-check rows are always written in English and flowed through wrapped,
     * so they page-break like other text.
     */
    private fun candidateBlock(candidate: McCandidate, title: String) {
        val lang = SpecLanguage.EN
        for ((key, value) in SpecReportText.detailRows(candidate, lang)) {
            wrapped("$key: $value", title, bold = false)
        }
        y += 4f
        // 30 points is enough for the bold label, which takes 17, plus at least part of the first
        // check line.
        ensureSpace(30f, title)
        text("Safety checks (value vs limit):", Left, y, 10.5f, true)
        y += 17f
        for ((key, value) in SpecReportText.checkRows(candidate, lang)) {
            wrapped("$key: $value", title, 9.5f, false)
        }
        y += 4f
    }

    /**
     * Each returned string is one paragraph that wrapped later splits to the page width.
     */
    private fun requestLines(r: McRequest): List<String> {
        val inv = r.inverter
        val maxCoverage = r.maxEnergyCoverage
        val energy = when {
            // Range mode is shown only when a maximum coverage exists; the lower bound is 1
            // divided by the retention, so a retention of 0.8 prints 1.25.
            r.energyMode == LoadEnergyCoverageControl.Range && maxCoverage != null -> {
                "range ${SpecFormat.num(Exact.ONE.div(r.capacityRetention).toDouble(), 4)} - " +
                    "${num(maxCoverage)} at beginning of life"
            }
            else -> "at least 1 at end of life"
        }
        val out = mutableListOf<String>()
        out.add(
            "Load: ${num(r.loadPower)} W x ${num(r.operatingHours)} h, surge ${num(r.surgePower)} W. " +
                "Be (EOL retention) ${num(r.capacityRetention)}. Energy coverage: $energy. " +
                "Charge coverage target: ${num(r.chargeTarget)}."
        )
        out.add(
            "Inverter: efficiency ${num(inv.efficiency)}, continuous ${num(inv.continuousPower)} W, " +
                "peak ${num(inv.peakPower)} W, max charge current ${num(inv.maxChargeCurrent)} A, " +
                "max discharge current ${num(inv.maxDischargeCurrent)} A, max PV power " +
                "${limit(inv.maxPvPower)} W, battery voltages " +
                "${inv.supportedBatteryVoltages.joinToString("/")} V, battery operating range " +
                "${num(inv.floorVoltage)}-${num(inv.maxBatteryVoltage)} V (currents checked at V_floor)."
        )
        // Only the first input's limits are printed, prefixed with the number of inputs; with no
        // inputs the paragraph is omitted.
        if (inv.inputs.isNotEmpty()) {
            val input = inv.inputs[0]
            out.add(
                "MPPT inputs: ${inv.inputs.size} x [${num(input.minVoltage)}-${num(input.maxVoltage)} V, " +
                    "absolute ${num(input.absoluteMaxVoltage)} V, start ${num(input.startVoltage)} V, " +
                    "Isc max ${num(input.maxShortCircuitCurrent)} A, Imp max " +
                    "${num(input.maxOperatingCurrent)} A, strings ${limit(input.maxStrings)}]. " +
                    "Margins 1.2 / 0.8 and 1.25 x Isc applied."
            )
        }
        out.add(
            "Site: ${num(r.peakSunHours)} equivalent sun hours, Pe ${num(r.performanceFactor)}, Eloss " +
                "${num(r.pathRetention)}, charging factor eta_ch ${num(r.chargingFactor)}, charging " +
                "window T_ch ${num(r.chargingWindowHours)} h, ambient ${num(r.minAmbientC)} to " +
                "${num(r.maxAmbientC)} C."
        )
        for (battery in r.batteries) {
            out.add(
                "Battery ${battery.name}: DoD ${num(battery.depthOfDischarge)}, discharge " +
                    "${num(battery.maxDischargeCurrent)} A, surge ${num(battery.maxSurgeCurrent)} A, " +
                    "charge ${num(battery.maxChargeCurrent)} A, charge voltage " +
                    "${num(battery.maxChargeVoltage)} V, series ${limit(battery.maxSeries)}, " +
                    "parallel ${limit(battery.maxParallel)}."
            )
        }
        for (panel in r.panels) {
            // A missing coefficient is printed as the literal "default" text, while area and
            // maximum operating temperature are simply left out when null.
            val beta = "beta Vmp ${panel.betaVmpPercent?.let { num(it) } ?: "default -0.50"}, " +
                "beta Voc ${panel.betaVocPercent?.let { num(it) } ?: "default -0.45"} %/C, " +
                "NOCT ${panel.noctC?.let { num(it) } ?: "default 58"} C"
            out.add(
                "Panel ${panel.name}: Vmp ${num(panel.vmp)} V, Voc ${num(panel.voc)} V, " +
                    "Imp ${num(panel.imp)} A, Isc ${num(panel.isc)} A, max system voltage " +
                    "${num(panel.maxSystemVoltage)} V, $beta${panel.areaM2?.let { ", area ${num(it)} m2" } ?: ""}" +
                    "${panel.maxOperatingTempC?.let { ", max operating temperature ${num(it)} C" } ?: ""}."
            )
        }
        return out
    }

    /**
     * Exact values are converted to Double and shown with 3 decimals.
     */
    private fun num(e: Exact): String = SpecFormat.num(e.toDouble(), 3)

    /**
     * noDocumentedLimit takes precedence over any value, and a missing value prints "unknown".
     */
    private fun limit(l: McLimit): String = when {
        l.noDocumentedLimit -> "no documented limit"
        else -> l.value?.let { num(it) } ?: "unknown"
    }

    // --- Reports ---

    fun mainReport(inputs: SpecDesignInputs, results: SpecAllResults): List<PdfPageOps> {
        // This local cursor does not page-break, so the first page holds the header and sections 1
        // to 3 only.
        var y = brandHeader(MainTitle)

        y = sectionHeader("1. Design Inputs", y)
        y = twoColumns("Load Power: ${fix(inputs.loadPower)} W", "Usage: ${fix(inputs.usageHours)} Hours", y)
        y = twoColumns("Inverter Eff: ${fix(inputs.inverterEfficiency)}", "Battery Cap: ${fix(inputs.batteryCapacity)} Ah", y)
        y = twoColumns("Be (EOL retention): ${fix(inputs.batteryEfficiency)}", "Battery DOD: ${fix(inputs.batteryDOD)}", y)
        y = twoColumns("PVDC: ${fix(inputs.pvdcMinimum)} - ${fix(inputs.pvdcMaximum)} V", "Panel: ${fix(inputs.panelCapacity)} W", y)
        y = twoColumns("Panel Vmp: ${fix(inputs.panelVoltage)} V", "Environment: ${fix(inputs.panelEnvironmentFactor)}", y)
        y = twoColumns("Peak Sun Hours: ${fix(inputs.peakSunHours)}", "Electrical Eff: ${fix(inputs.electricalEfficiency)}", y)
        text("Charging Coverage Limit: ${fix(inputs.chargingCoverageTarget)}", Left, y)
        // 20 points for the row plus a 10 point gap before the next section.
        y += 30f

        val minimum = results.minimum
        val maximum = results.maximum

        y = sectionHeader("2. System Requirements", y)
        y = twoColumns("Total Energy: ${fmt(minimum.totalEnergyRequired)} Wh", "System Voltage: ${fmt(minimum.systemVoltage.toDouble())} V", y)
        text("Batteries in Series: ${minimum.batteriesInSeries}", Left, y)
        y += 30f

        y = sectionHeader("3. Detailed Configurations", y)
        y = twoColumns("MINIMUM REQUIREMENTS", "MAXIMUM REQUIREMENTS", y, bold = true)

        // Each label appears in both columns so that either column reads on its own.
        val rows = listOf(
            Triple("Battery Lines Parallel", minimum.batteryLinesParallel.toString(), maximum.batteryLinesParallel.toString()),
            Triple("Total Batteries", minimum.totalBatteries.toString(), maximum.totalBatteries.toString()),
            Triple("Load Energy Coverage", fmt(minimum.loadEnergyCoverageFactor), fmt(maximum.loadEnergyCoverageFactor)),
            Triple("Usable Battery Energy", fmt(minimum.energyDrawnFromBatteries), fmt(maximum.energyDrawnFromBatteries)),
            Triple("Energy to Load", fmt(minimum.energyDeliveredToLoad), fmt(maximum.energyDeliveredToLoad)),
            Triple("Panels in Series", minimum.panelsInSeries.toString(), maximum.panelsInSeries.toString()),
            Triple("Panel Lines Parallel", minimum.panelLinesParallel.toString(), maximum.panelLinesParallel.toString()),
            Triple("Total Panels", minimum.totalPanels.toString(), maximum.totalPanels.toString()),
            Triple("Charging Coverage", fmt(minimum.chargingCoverageFactor), fmt(maximum.chargingCoverageFactor)),
            Triple("Harvested Energy", fmt(minimum.harvestedSolarEnergy), fmt(maximum.harvestedSolarEnergy))
        )
        for ((label, minValue, maxValue) in rows) {
            text("$label: $minValue", Left, y)
            // The maximum values start at x 320, 20 points right of the column heading at
            // RightColumn.
            text("$label: $maxValue", RightColumn + 20f, y)
            y += 20f
        }

        // Sections 4 and 7 use the minimum result's spec run, while sections 5 and 6 show the
        // minimum and maximum candidates.
        val spec = minimum.specRun
        // From here the field y and automatic page breaks apply.
        startSpecPage(MainTitle)
        section("4. Safety Data Used", MainTitle)
        for (line in requestLines(spec.request)) wrapped(line, MainTitle)
        section("5. Minimum Specification", MainTitle)
        candidateBlock(minimum.specCandidate, MainTitle)
        section("6. Maximum Specification", MainTitle)
        candidateBlock(maximum.specCandidate, MainTitle)
        section("7. Assumptions and Notes", MainTitle)
        for (note in SpecReportText.noteLines(minimum.specCandidate, spec, SpecLanguage.EN, false)) {
            wrapped("- $note", MainTitle)
        }

        // The last page needs its footer here, since footers are otherwise added only when a new
        // page is started.
        footer()
        return pages
    }

    /**
     * A non-null quick value changes the title, adds a warning line, and puts a defaults section
     * first on the continuation pages.
     */
    fun costReport(report: CostReport): List<PdfPageOps> {
        val result = report.result
        val constants = report.constants
        val sym = report.currencySymbol
        val quick = report.quick
        val title = if (quick == null) CostTitle else QuickTitle
        var y = brandHeader(title)

        if (quick != null) {
            // The warning sits 12 points above the section cursor; page 2 is correct because the
            // first page never breaks and the defaults section opens the first continuation page.
            text(
                "Preliminary estimate with declared default values - see \"Quick-Calculation Defaults\" on page 2.",
                Left, y - 12f, 9.5f, true, PdfColor.warning
            )
            y += 16f
        }

        y = sectionHeader("1. Financial Summary", y)
        text("Currency: ${report.currencyLabel}", Left, y)
        y += 20f
        text(
            "Minimum Total Cost: ${money(sym, result.minimumCost)}",
            Left, y, 12f, true, PdfColor.success
        )
        y += 30f

        y = sectionHeader("2. Base Parameters", y)
        y = twoColumns("Load Power: ${fmt(constants.loadPower)} W", "Usage: ${fmt(constants.usageHours)} Hours", y)
        y = twoColumns("Inverter Eff: ${fmt(constants.inverterEfficiency)}", "Battery Eff: ${fmt(constants.batteryEfficiency)}", y)
        y = twoColumns("PVDC: ${fmt(constants.pvdcMinimum)} - ${fmt(constants.pvdcMaximum)} V", "Peak Sun Hours: ${fmt(constants.peakSunHours)}", y)
        y = twoColumns("Panel Environment: ${fmt(constants.panelEnvironmentFactor)}", "Electrical Eff: ${fmt(constants.electricalEfficiency)}", y)
        text("Panel Installation Cost: ${money(sym, report.installationCostPerPanel)}", Left, y)
        y += 30f

        y = sectionHeader("3. Optimization Constraints", y)
        y = twoColumns("Load Coverage: ${report.loadCoverageDescription}", "Charging Coverage: ${report.chargingCoverageDescription}", y)
        text("Area Limit: ${report.areaDescription}", Left, y)
        y += 30f

        y = sectionHeader("4. System Configuration", y)
        y = twoColumns("Total Energy: ${fmt(result.totalPower)} Wh", "System Voltage: ${fmt(result.systemVoltage.toDouble())} V", y)
        y = twoColumns("Load Coverage: ${fmt(result.loadEnergyCoverageFactor)}", "Charging Coverage: ${fmt(result.chargingCoverageFactor)}", y)
        y += 8f

        text("Selected Battery Array", Left, y, bold = true)
        // The bold label is drawn at y, so the detail rows start 20 points lower.
        y = twoColumns(
            "Spec: ${result.batteryCapacity} Ah | ${fmt(result.batteryVoltage)} V | DOD ${fmt(result.batteryDOD)}",
            "Unit Price: ${money(sym, result.batteryUnitPrice)}", y + 20f
        )
        y = twoColumns(
            "${result.batteriesInSeries} Series x ${result.batteryLinesParallel} Parallel",
            "Total: ${result.totalBatteries} Batteries", y
        )
        y += 8f

        text("Selected Solar Array", Left, y, bold = true)
        y = twoColumns(
            "Spec: ${result.panelCapacity} W | Vmp ${fmt(result.panelVoltage)} V",
            "Unit Price: ${money(sym, result.panelUnitPrice)}", y + 20f
        )
        y = twoColumns(
            "${result.panelsInSeries} Series x ${result.panelLinesParallel} Parallel",
            "Total: ${result.totalPanels} Panels", y
        )

        val usedArea = result.usedArea
        val areaUtilization = result.areaUtilizationPercent
        // The footprint block is drawn only when both used area and utilization are known.
        if (usedArea != null && areaUtilization != null) {
            y += 8f
            text("Installation Footprint", Left, y, bold = true)
            y += 20f
            y = twoColumns("Used Area: ${fmt(usedArea)} m2", "Area Utilization: ${fmt(areaUtilization)}%", y)
        }

        val candidate = result.specCandidate
        val spec = result.specRun
        startSpecPage(title)
        if (quick != null) {
            section("Quick-Calculation Defaults (confirm before installation)", title)
            for (line in QuickCalc.reportLines(quick, SpecLanguage.EN, sym)) {
                wrapped("- $line", title)
            }
        }
        section("5. Safety Data Used", title)
        for (line in requestLines(spec.request)) wrapped(line, title)
        section("6. Selected Combination and Safety Checks", title)
        candidateBlock(candidate, title)

        // Ties compare by identity, so every winner except the selected candidate object is
        // listed.
        val ties = spec.winners.filter { it !== candidate }
        if (ties.isNotEmpty()) {
            section("7. Equal-Cost Alternatives (Ties)", title)
            for (tie in ties) {
                wrapped("- ${SpecReportText.candidateLine(tie, sym, SpecLanguage.EN)}", title)
            }
        }

        // All winners are excluded by identity; the rest keep the order of spec.candidates, at
        // most 15 are listed, and the remainder is counted.
        val others = spec.candidates.filter { other -> spec.winners.none { it === other } }
        if (others.isNotEmpty()) {
            section("8. Other Admissible Combinations by Cost (${others.size})", title)
            for (other in others.take(15)) {
                wrapped("- ${SpecReportText.candidateLine(other, sym, SpecLanguage.EN)}", title)
            }
            if (others.size > 15) wrapped("... and ${others.size - 15} more", title)
        }

        if (spec.rejections.isNotEmpty()) {
            section("9. Rejected Combinations and Reasons (${spec.rejections.size})", title)
            // Up to 25 rejections are listed at 9 points, and any surplus is summarized in one
            // line.
            for (rejection in spec.rejections.take(25)) {
                wrapped("- ${SpecReportText.rejectionLine(rejection, SpecLanguage.EN)}", title, 9f)
            }
            if (spec.rejections.size > 25) wrapped("... and ${spec.rejections.size - 25} more", title)
        }

        section("10. Assumptions and Notes", title)
        for (note in SpecReportText.noteLines(candidate, spec, SpecLanguage.EN, true)) {
            wrapped("- $note", title)
        }

        footer()
        return pages
    }

    /**
     * A null report means the main analysis report; otherwise the quick value chooses between the
     * cost and quick-estimate names.
     */
    fun fileName(report: CostReport?, stamp: String): String = when {
        report == null -> "MySun_System_Report_$stamp.pdf"
        report.quick == null -> "Optimal_Cost_Report_$stamp.pdf"
        else -> "Quick_Estimate_Report_$stamp.pdf"
    }
}
