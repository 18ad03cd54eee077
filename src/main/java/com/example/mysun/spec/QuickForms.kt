package com.example.mysun.spec

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Per-step form definitions and cross-step rules for the quick-size wizard.
 */
object QuickForms {
    /** Input keys per wizard step. */
    val stepKeys: List<List<String>> = listOf(
        listOf(
            "quickLoadPower", "quickHours", "quickSurge",
            "quickBe", "quickPgMax", "quickCfMin", "quickArea",
        ),
        listOf("quickMinAmbient", "quickMaxAmbient", "quickSunHours"),
        listOf(
            "quickInverterPower", "quickBatteryVoltage", "quickMpptMin",
            "quickMpptMax", "quickMpptCurrent", "quickMpptInputs",
            "quickChargeCurrent", "quickIsc",
        ),
        listOf(
            "quickBatteryPrice", "quickBatteryRefVoltage", "quickBatteryRefAh",
            "quickPanelPrice", "quickPanelRefWatts", "quickInstallation",
        ),
    )

    /** Step card titles, parallel to [stepKeys]. */
    val stepTitleKeys: List<String> = listOf(
        "mcQClientCard", "mcQSiteCard", "mcQInverterCard", "mcQComponentsCard",
    )

    /** 0-based step containing [key]; 0 when unknown. */
    fun stepOf(key: String): Int =
        stepKeys.indexOfFirst { key in it }.takeIf { it >= 0 } ?: 0

    /** errors partitioned per step, order kept. */
    fun errorsByStep(errors: Map<String, String>): List<Map<String, String>> =
        stepKeys.map { keys -> errors.filterKeys { it in keys } }

    /** Field label for [key]; price labels include [symbol]. */
    fun label(key: String, language: SpecLanguage, symbol: String): String = when (key) {
        "quickLoadPower" -> SpecTexts.t("mcQLoadPower", language)
        "quickHours" -> SpecTexts.t("mcQHours", language)
        "quickSurge" -> SpecTexts.t("mcQSurge", language)
        "quickBe" -> SpecTexts.t("mcBeLabel", language)
        "quickPgMax" -> SpecTexts.t("mcMaxCoverageLabel", language)
        "quickCfMin" -> SpecTexts.t("minimum", language)
        "quickArea" -> SpecTexts.t("availableArea", language) + " (m\u00b2)"
        "quickMinAmbient" -> SpecTexts.t("mcMinAmbient", language)
        "quickMaxAmbient" -> SpecTexts.t("mcMaxAmbient", language)
        "quickSunHours" -> SpecTexts.t("mcQSunHours", language)
        "quickInverterPower" -> SpecTexts.t("mcQInverterPower", language)
        "quickBatteryVoltage" -> SpecTexts.t("mcQBatteryVoltage", language)
        "quickMpptMin" -> SpecTexts.t("mcQMpptMin", language)
        "quickMpptMax" -> SpecTexts.t("mcQMpptMax", language)
        "quickMpptCurrent" -> SpecTexts.t("mcQMpptCurrent", language)
        "quickMpptInputs" -> SpecTexts.t("mcQMpptInputs", language)
        "quickChargeCurrent" -> SpecTexts.t("mcQChargeCurrent", language)
        "quickIsc" -> SpecTexts.t("mcQIsc", language)
        "quickBatteryPrice" -> SpecTexts.f("mcQBatteryPrice", language, symbol)
        "quickBatteryRefVoltage" -> SpecTexts.t("mcQBatteryRefVoltage", language)
        "quickBatteryRefAh" -> SpecTexts.t("mcQBatteryRefAh", language)
        "quickPanelPrice" -> SpecTexts.f("mcQPanelPrice", language, symbol)
        "quickPanelRefWatts" -> SpecTexts.t("mcQPanelRefWatts", language)
        "quickInstallation" -> SpecTexts.f("mcQInstallation", language, symbol)
        else -> SpecTexts.t("mcQTitle", language)
    }

    /** First error as "label: reason", or null when there are no errors. */
    fun firstProblem(
        errors: Map<String, String>,
        language: SpecLanguage,
        symbol: String,
    ): String? {
        // Takes the first entry in the map's own iteration order. An empty map gives null.
        val (key, reason) = errors.entries.firstOrNull() ?: return null
        return label(key, language, symbol) + ": " + reason
    }

    /**
     * Live rate strings. Returns (rateBattery, ratePanel), the battery and panel
     * rates, each empty when its price is incomplete.
     */
    fun rateTexts(
        q: QuickInputs,
        language: SpecLanguage,
        symbol: String,
    ): Pair<String, String> {
        // The battery types are used here only to list their capacities in the rate text.
        val batteries = QuickCalc.batteryTypes(q.chemistry)
        val type = SpecTexts.t(
            if (q.chemistry == QuickChemistry.LiFePO4) "mcQLithium" else "mcQLead",
            language,
        )
        val batteryPricePerKwh = QuickCalc.batteryPricePerKwh(q)
        // Rounds half-even to 2 decimals only when the rate carries more, so 123.456 becomes
        // 123.46 and 12.5 passes through as is. A null template also yields an empty string.
        val rateBattery = if (batteryPricePerKwh == null) "" else SpecTexts.f(
            "mcQRateBattery", language,
            symbol + " " + SpecFormat.money(
                if (batteryPricePerKwh.scale() > 2) batteryPricePerKwh.setScale(2, RoundingMode.HALF_EVEN) else batteryPricePerKwh,
                2,
            ),
            type, batteries.joinToString(" / ") { it.capacityAh.toString() },
        ).orEmpty()
        val panels = QuickCalc.panelTypes
        // Wattages are truncated to whole numbers for the min–max range text.
        val watts = panels.map { it.power.toInt() }
        val panelPricePerWp = QuickCalc.panelPricePerWp(q)
        // The per-Wp panel rate keeps up to 4 decimals, using the same rule as the battery rate.
        val ratePanel = if (panelPricePerWp == null) "" else SpecTexts.f(
            "mcQRatePanel", language,
            symbol + " " + SpecFormat.money(
                if (panelPricePerWp.scale() > 4) panelPricePerWp.setScale(4, RoundingMode.HALF_EVEN) else panelPricePerWp,
                4,
            ),
            panels.size, watts.min().toString() + "–" + watts.max().toString(),
        ).orEmpty()
        return rateBattery to ratePanel
    }

    /**
     * Switches the chemistry, replacing the battery reference voltage with the new
     * chemistry's default when it is blank or still holds the old default.
     * Returns [q] unchanged when the chemistry already matches.
     */
    fun withChemistry(q: QuickInputs, chemistry: QuickChemistry): QuickInputs {
        // Returning the same instance lets callers detect that nothing changed.
        if (q.chemistry == chemistry) return q
        // The default being left is inferred from the target: a LiFePO4 target means lead-acid's
        // "12", and any other target means LiFePO4's "12.8".
        val oldDefault = QuickDefaults.referenceVoltageText(
            if (chemistry == QuickChemistry.LiFePO4) QuickChemistry.LeadAcid else QuickChemistry.LiFePO4,
        )
        // Only a blank voltage or one equal to the old default after normalizing is replaced. Any
        // other entered voltage is kept.
        val refVoltage = if (q.batteryRefVoltage.isBlank() ||
            DecimalText.normalize(q.batteryRefVoltage) == oldDefault
        ) {
            QuickDefaults.referenceVoltageText(chemistry)
        } else {
            q.batteryRefVoltage
        }
        return q.copy(chemistry = chemistry, batteryRefVoltage = refVoltage)
    }

    /**
     * Runs the quick engine and builds the cost report for the first winner.
     * The report is null when the engine finds no solution.
     */
    @Throws(SpecValidationException::class)
    fun calculate(
        q: QuickInputs,
        language: SpecLanguage,
        currencySymbol: String,
        currencyLabel: String,
    ): Pair<CostReport?, McResult> {
        // Without a solution no report is built, but the engine result is still returned alongside
        // the null.
        val result = QuickCalc.run(q, language)
        if (!result.hasSolution) return null to result
        // Only the first winner feeds the cost report.
        val winner = result.winners[0]
        // The available area is null when the area is not limited or its text does not parse.
        val availableArea = if (q.areaLimited) Exact.parseOrNull(q.availableArea)?.toDouble() else null
        val retention = Exact.parseOrNull(q.capacityRetention)
        val report = CostReport(
            currencySymbol = currencySymbol,
            currencyLabel = currencyLabel,
            constants = QuickCalc.toConstants(q),
            installationCostPerPanel = QuickCalc.installation(q).toDouble(),
            loadCoverageDescription = if (q.energyRange && retention != null && retention.isPositive) {
                // The BOL range starts at 1/retention; for example, retention 0.8 gives "1.25 – max
                // (BOL)". A missing, unparseable or non-positive retention falls back to the EOL line.
                SpecFormat.num(Exact.ONE.div(retention).toDouble(), 4) +
                    " – " + DecimalText.normalize(q.maxEnergyCoverage) + " (BOL)"
            } else {
                "≥ 1 (EOL)"
            },
            chargingCoverageDescription = if (q.chargingCustom) "Min " + DecimalText.normalize(q.minChargingCoverage) else "≥ 1",
            areaDescription = if (q.areaLimited) DecimalText.normalize(q.availableArea) + " m²" else "Unlimited",
            result = SpecInputs.toCostSummary(winner, result, availableArea),
            quick = q.copy(),
        )
        return report to result
    }

    /** Snapshots handed to the result tabs; datasheets and voltage are null without a winner. */
    fun transfer(q: QuickInputs, lastWinner: McCandidate?): CostTransfer = CostTransfer(
        constants = QuickCalc.toConstantsIfComplete(q, lastWinner),
        technical = QuickCalc.toTechnical(q),
        batteryDatasheet = lastWinner?.let { QuickCalc.toDatasheet(it.bank.battery) },
        panelDatasheet = lastWinner?.let { QuickCalc.toDatasheet(it.module.panel) },
        batteryVoltageText = lastWinner?.let { SpecFormat.num(it.bank.battery.nominalVoltage.toDouble(), 2) },
        quickModes = QuickCalc.toModes(q),
    )
}
