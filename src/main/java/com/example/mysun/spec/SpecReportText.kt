/*
 * Turns a sizing candidate and its run result into localized report text: labelled check rows,
 * detail rows, technical notes, rejection lines, a one-line summary and a no-solution message.
 * Labels come from SpecTexts by key, either plain through SpecTexts.t or with arguments through
 * SpecTexts.f. Numbers go through the private f, which shows NaN as a dash and otherwise uses
 * SpecFormat.num. No state is kept, so the methods can be called in any order.
 */
package com.example.mysun.spec

import kotlin.math.abs

// Pure formatting helpers for report text. Numbers are rendered via SpecFormat;
// labels come from the SpecTexts key table.
object SpecReportText {

    /**
     * NaN shows as "—" rather than SpecFormat's "NaN", so a missing value reads as a dash; with
     * the default 3 decimals, 12.34567 becomes "12.346".
     */
    private fun f(value: Double, decimals: Int = 3): String {
        if (value.isNaN()) return "—"
        return SpecFormat.num(value, decimals)
    }

    fun checkLabel(check: McCheck, language: SpecLanguage): String {
        val base = SpecTexts.t(check.key, language)
        // Only a positive inputNumber adds the numbered-input suffix; zero or less leaves the bare
        // label.
        return if (check.inputNumber > 0) base + " — " + SpecTexts.f("mcInputN", language, check.inputNumber)
        else base
    }

    fun checkValue(check: McCheck, language: SpecLanguage): String {
        val unit = if (check.unit.isEmpty()) "" else " " + check.unit
        // A check skipped for lack of a limit shows only its value and the skipped text, with no
        // comparison and no pass mark.
        if (check.skippedNoLimit) {
            return f(check.value) + unit + " · " + SpecTexts.t("mcSkippedNoLimit", language)
        }
        // Upper limits read "≤" and lower limits "≥"; value 145.2, limit 150, unit "V", passed
        // gives "145.2 ≤ 150 V  ✓", with the unit after the limit only.
        val op = if (check.isUpperLimit) "≤" else "≥"
        val mark = if (check.passed) "✓" else "✗"
        return f(check.value) + " " + op + " " + f(check.limit) + unit + "  " + mark
    }

    // All checks of a candidate, bank checks first.
    fun checkRows(candidate: McCandidate, language: SpecLanguage): List<Pair<String, String>> =
        (candidate.bank.checks + candidate.array.checks).map {
            // Concatenating the two lists keeps every bank check ahead of every array check.
            checkLabel(it, language) to checkValue(it, language)
        }

    private fun rowLabel(language: SpecLanguage, k: String): String = SpecTexts.t(k, language)

    fun detailRows(candidate: McCandidate, language: SpecLanguage): List<Pair<String, String>> {
        val bank = candidate.bank
        val array = candidate.array
        val mod = candidate.module
        val rows = mutableListOf<Pair<String, String>>()
        rows += rowLabel(language, "mcBatteryModel") to bank.battery.name
        rows += rowLabel(language, "mcBatteryWiring") to
            SpecTexts.f("mcWiringText", language, bank.seriesCount, bank.parallelStrings)
        rows += rowLabel(language, "mcBankRating") to
            (f(bank.bankVoltage) + " V · " + f(bank.bankCapacityAh) + " Ah")
        // Coverage ratios get five decimals instead of the default three.
        rows += rowLabel(language, "mcCoverageBol") to f(bank.coverageBol, 5)
        rows += rowLabel(language, "mcCoverageEol") to f(bank.coverageEol, 5)
        rows += rowLabel(language, "mcRechargeEnergy") to (f(bank.rechargeEnergyWh) + " Wh")
        rows += rowLabel(language, "mcPanelModel") to mod.panel.name
        rows += rowLabel(language, "mcPanelWiring") to
            SpecTexts.f("mcWiringText", language, array.series, array.parallel)
        rows += rowLabel(language, "mcStringsPerInput") to
            array.stringsPerInput.joinToString(" + ")
        rows += rowLabel(language, "mcArrayPower") to (f(array.arrayPowerW) + " W")
        rows += rowLabel(language, "mcSeriesRange") to (mod.seriesMin.toString() + " – " + mod.seriesMax)
        // Three voltages at two decimals in the order Vmp hot / Vmp cold / Voc cold, sharing one
        // trailing "V".
        rows += rowLabel(language, "mcVoltagesHotCold") to (
            f(mod.vmpHot, 2) + " / " + f(mod.vmpCold, 2) + " / " + f(mod.vocCold, 2) + " V")
        rows += rowLabel(language, "mcAbsoluteUsed") to (f(mod.absoluteVoltageUsed, 1) + " V")
        // The row is added only when alternatives exist; each one renders like "3S × 2P".
        if (array.equivalentWirings.isNotEmpty()) {
            rows += rowLabel(language, "mcEquivalentWirings") to
                array.equivalentWirings.joinToString(", ") { "${it.series}S × ${it.parallel}P" }
        }
        return rows
    }

    private fun noteText(language: SpecLanguage, k: String): String = SpecTexts.t(k, language)

    // Technical notes, tailored to the candidate.
    // includeCostNote: add the inverter-excluded note plus the first-cost note.
    fun noteLines(
        candidate: McCandidate,
        run: McResult,
        language: SpecLanguage,
        includeCostNote: Boolean,
    ): List<String> {
        val bank = candidate.bank
        val mod = candidate.module
        val out = mutableListOf<String>()

        // Nominal voltage differs from the voltage class, plus its deviation.
        if (abs(bank.battery.nominalVoltage.toDouble() - bank.voltageClass) > 1e-9) {
            out += SpecTexts.f(
                "mcNoteVoltageClass", language,
                f(bank.battery.nominalVoltage.toDouble()),
                bank.voltageClass,
                f(bank.classDeviationPercent, 1),
            )
        }

        // Module parameters that fell back to default values.
        val betaDefaults = mutableListOf<String>()
        // The default values named here are literal text; they are not read from the module.
        if (mod.betaVmpDefaulted) betaDefaults += "β Vmp −0.50 %/°C"
        if (mod.betaVocDefaulted) betaDefaults += "β Voc −0.45 %/°C"
        if (mod.noctDefaulted) betaDefaults += "NOCT 58 °C"
        if (betaDefaults.isNotEmpty()) {
            out += SpecTexts.f("mcNoteDefaults", language, mod.panel.name, betaDefaults.joinToString(", "))
        }
        // Maximum cell temperature used.
        out += SpecTexts.f("mcNoteThermal", language, mod.panel.name, f(mod.cellTemperatureMax, 2))
        // Cell temperature above the module's operating limit.
        if (mod.cellTempAboveLimit) {
            // A null maximum operating temperature becomes NaN, which f shows as "—".
            out += SpecTexts.f(
                "mcNoteCellTempAboveLimit", language,
                mod.panel.name,
                f(mod.cellTemperatureMax, 1),
                f(mod.moduleMaxOperatingTemp ?: Double.NaN, 1),
            )
        }

        // Smaller parallel string counts that were rejected for this battery and panel.
        for (r in run.rejections) {
            // Rejections without a parallel string count are never listed here.
            val parallelStrings = r.parallelStrings ?: continue
            // Only rejections for this battery with fewer strings than the chosen bank qualify;
            // with 3 strings chosen, rejections at 1 and 2 are listed, and 3 or more are skipped.
            if (r.batteryName != bank.battery.name || parallelStrings >= bank.parallelStrings) continue
            // An empty panel name matches any panel; otherwise it must equal this candidate's
            // panel.
            if (r.panelName.isNotEmpty() && r.panelName != mod.panel.name) continue
            out += SpecTexts.f(
                "mcNoteSkippedBank", language,
                parallelStrings, noteText(language, r.key), r.detail,
            )
        }
        // Open sizing mode.
        if (run.energyMode == LoadEnergyCoverageControl.AtLeastOne) {
            out += noteText(language, "mcNoteOpenMode")
        }

        // The charging-inputs note is always added, with window hours at 2 decimals, factor at 3
        // and inverter floor voltage at 1.
        val req = run.request
        out += SpecTexts.f(
            "mcNoteChargingInputs", language,
            f(req.chargingWindowHours.toDouble(), 2),
            f(req.chargingFactor.toDouble(), 3),
            f(req.inverter.floorVoltage.toDouble(), 1),
        )

        // These general notes always follow the candidate-specific ones, in this fixed order.
        listOf(
            "mcNoteChargerCheck", "mcNoteChargeWording", "mcNoteWindowNotReliability",
            "mcNoteMargins", "mcNoteStartRule", "mcNoteIscFactor", "mcNoteEvenDistribution",
            "mcNoteOneVoltage", "mcNoteBms",
        ).forEach { out += noteText(language, it) }

        // The two cost notes come last and only when requested.
        if (includeCostNote) {
            out += noteText(language, "mcNoteInverterExcluded")
            out += noteText(language, "mcNoteFirstCost")
        }
        return out
    }

    // One rejection: battery (+ string count), panel, translated reason, detail.
    fun rejectionLine(rejection: McRejection, language: SpecLanguage): String {
        // The battery, with its string count when known, and the panel are joined by " + ";
        // battery "B", n = 2 and panel "P" with detail "d" give "B (n = 2) + P: reason [d]".
        val prefix = buildList {
            if (rejection.batteryName.isNotEmpty()) {
                add(
                    if (rejection.parallelStrings != null) "${rejection.batteryName} (n = ${rejection.parallelStrings})"
                    else rejection.batteryName
                )
            }
            if (rejection.panelName.isNotEmpty()) add(rejection.panelName)
        }.joinToString(" + ")
        // The colon follows only a non-empty prefix, and the brackets appear only around a
        // non-empty detail.
        val head = if (prefix.isEmpty()) "" else "$prefix: "
        val detail = if (rejection.detail.isEmpty()) "" else " [${rejection.detail}]"
        return head + SpecTexts.t(rejection.key, language) + detail
    }

    // A one-line candidate summary; the cost shows "—" when no total cost is known.
    fun candidateLine(c: McCandidate, currencySymbol: String, language: SpecLanguage): String {
        // The symbol, a space, then money at two decimals with trailing zeros stripped: "$" and
        // 1250.50 give "$ 1250.5".
        val cost = c.totalCost?.let { currencySymbol + " " + SpecFormat.money(it) } ?: "—"
        // The argument order must match the mcCandidateLine placeholders: battery count, name,
        // series, parallel, then panel count, name, series, parallel, cost.
        return SpecTexts.f(
            "mcCandidateLine", language,
            c.bank.totalBatteries, c.bank.battery.name, c.bank.seriesCount, c.bank.parallelStrings,
            c.array.totalPanels, c.module.panel.name, c.array.series, c.array.parallel, cost,
        )
    }

    // The no-solution message: a header, up to maximumLines rejection lines,
    // and a note on how many more exist.
    fun noSolutionMessage(run: McResult, language: SpecLanguage, maximumLines: Int = 8): String {
        // The message starts with a header, a blank line and the main-reasons heading.
        val lines = mutableListOf(
            SpecTexts.t("mcNoSolution", language), "", SpecTexts.t("mcMainReasons", language)
        )
        // With 11 rejections and the default 8, eight bullets are shown, then an "and more" line
        // carrying 3.
        lines += run.rejections.take(maximumLines).map { "• " + rejectionLine(it, language) }
        if (run.rejections.size > maximumLines) {
            lines += SpecTexts.f("mcAndMore", language, run.rejections.size - maximumLines)
        }
        return lines.joinToString("\n")
    }
}
