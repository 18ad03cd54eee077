/*
 * Turns a CostForm of text fields and panel/battery rows into a minimum-cost search, from
 * prefilling through validation to the final report. `prefilled` starts from the default panel and
 * battery sizes and selects the sizes named in a CostTransfer; the add and restore helpers then
 * edit those row lists and keep them sorted by capacity. `findMissingRequirement` gives the first
 * localized message for a bad or missing value, or null. `calculate` parses the fields into
 * SpecConstants, runs MinimumCostEngine on a request built from the selected rows, and wraps the
 * first winner into a CostReport.
 */
package com.example.mysun.spec

import java.math.BigDecimal

object CostForms {
    /**
     * Panel sizes in watts placed on every fresh form; restorePanels adds back any of these that
     * are no longer in the list.
     */
    val defaultPanels = listOf(150, 200, 250, 300, 350, 400, 450, 500)
    /**
     * Battery sizes in Ah placed on every fresh form; restoreBatteries adds back any of these that
     * are no longer in the list.
     */
    val defaultBatteries = listOf(100, 120, 150, 170, 200, 250, 300)

    private fun t(key: String, language: SpecLanguage) = SpecTexts.t(key, language)

    /**
     * Every row starts unselected from the defaults, and only the transferred panel and battery
     * sizes are switched on. allowCustom decides whether a transferred size missing from the
     * defaults gets its own row or is dropped.
     */
    fun prefilled(
        transfer: CostTransfer,
        allowCustom: Boolean,
    ): CostForm {
        val inputs = transfer.constants
        val panels = defaultPanels.map { PanelRow(it) }.toMutableList()
        val batteries = defaultBatteries.map { BatteryRow(it) }.toMutableList()
        // A panel is preselected only when both capacity and voltage were transferred. A matching
        // default row is updated in place; a size such as 375 W is appended only when allowCustom
        // is true and is otherwise ignored.
        inputs?.panelCapacity?.let { watts ->
            inputs.panelVoltage?.let { voltage ->
                val datasheet = transfer.panelDatasheet?.copy()
                val index = panels.indexOfFirst { it.capacityWatts == watts }
                if (index >= 0) {
                    panels[index] = panels[index].copy(
                        selected = true,
                        voltage = DecimalText.format(voltage),
                        datasheet = datasheet ?: panels[index].datasheet,
                    )
                } else if (allowCustom) {
                    panels += PanelRow(
                        capacityWatts = watts,
                        selected = true,
                        voltage = DecimalText.format(voltage),
                        price = "",
                        datasheet = datasheet ?: PanelDatasheet(),
                    )
                    // Appending puts the custom row at the end, so the list is sorted again: 375 W
                    // lands between 350 W and 400 W.
                    if (panels.size > 1) panels.sortBy { it.capacityWatts }
                }
            }
        }
        // The numeric battery voltage wins and is formatted; only without it does the raw
        // transferred text apply, which may be null or blank.
        val transferredBatteryVoltage = inputs?.batteryVoltage?.let {
            DecimalText.format(it)
        } ?: transfer.batteryVoltageText
        inputs?.batteryCapacity?.let { capacity ->
            val dod = inputs.batteryDOD
            // A battery is preselected only when its capacity, a non-blank voltage and a DoD were
            // all transferred.
            if (!transferredBatteryVoltage.isNullOrBlank() && dod != null) {
                val datasheet = transfer.batteryDatasheet?.copy()
                val index = batteries.indexOfFirst { it.capacityAh == capacity }
                // Normalized once so the updated row and the appended row carry the same voltage
                // text.
                val normalizedVoltage = DecimalText.normalize(transferredBatteryVoltage)
                if (index >= 0) {
                    batteries[index] = batteries[index].copy(
                        selected = true,
                        voltage = normalizedVoltage,
                        dod = DecimalText.format(dod),
                        datasheet = datasheet ?: batteries[index].datasheet,
                    )
                } else if (allowCustom) {
                    batteries += BatteryRow(
                        capacityAh = capacity,
                        selected = true,
                        voltage = normalizedVoltage,
                        dod = DecimalText.format(dod),
                        price = "",
                        datasheet = datasheet ?: BatteryDatasheet(),
                    )
                    // Same re-sort as for panels, keeping batteries in ascending Ah order.
                    if (batteries.size > 1) batteries.sortBy { it.capacityAh }
                }
            }
        }
        // The form is built from the rows first, then further fields are layered on by successive
        // copies.
        var form = CostForm(
            technical = transfer.technical?.copy() ?: TechnicalInputs(),
            panels = panels,
            batteries = batteries,
        )
        // All nine design values are filled only when constants were transferred; otherwise the
        // CostForm defaults stay.
        inputs?.let {
            form = form.copy(
                loadPower = DecimalText.format(it.loadPower),
                usageHours = DecimalText.format(it.usageHours),
                inverterEfficiency = DecimalText.format(it.inverterEfficiency),
                batteryEfficiency = DecimalText.format(it.batteryEfficiency),
                pvdcMinimum = DecimalText.format(it.pvdcMinimum),
                pvdcMaximum = DecimalText.format(it.pvdcMaximum),
                peakSunHours = DecimalText.format(it.peakSunHours),
                panelEnvironment = DecimalText.format(it.panelEnvironmentFactor),
                electricalEfficiency = DecimalText.format(it.electricalEfficiency),
            )
        }
        // An empty transferred list leaves the form's default maxCoverage untouched.
        transfer.technical?.maxEnergyCoverage?.takeIf { it.isNotEmpty() }?.let {
            form = form.copy(maxCoverage = it)
        }
        // Each quick mode can only switch its option on; a false flag leaves the default in place.
        transfer.quickModes?.let {
            if (it.energyRange) form = form.copy(energyRange = true)
            if (it.chargingCustom) {
                form = form.copy(
                    chargingCustom = true,
                    minCharging = it.minChargingCoverage,
                )
            }
            if (it.areaLimited) {
                form = form.copy(
                    areaLimited = true,
                    availableArea = it.availableArea,
                )
            }
            // A blank per-panel installation value keeps the form's default.
            if (it.installationPerPanel.isNotBlank()) {
                form = form.copy(installation = it.installationPerPanel)
            }
        }
        return form
    }

    /**
     * The lower bound of the energy range is the reciprocal of battery efficiency, formatted to 4
     * places: efficiency 0.8 gives 1.25. Unparsable, non-positive or above-one efficiency yields
     * an empty string.
     */
    fun minimumCoverageText(form: CostForm): String {
        val efficiency = Exact.parseOrNull(form.batteryEfficiency)
        return if (efficiency != null && efficiency.isPositive && efficiency <= Exact.ONE) {
            SpecFormat.num(Exact.ONE.div(efficiency).toDouble(), 4)
        } else {
            ""
        }
    }

    /**
     * Panel area is demanded only in area-limited mode and only when neither the form-wide
     * onePanelArea nor the row's datasheet supplies it.
     */
    fun panelAreaRequired(form: CostForm, row: PanelRow) =
        form.areaLimited &&
            form.onePanelArea.isBlank() &&
            row.datasheet.area.isBlank()

    fun panelComplete(form: CostForm, row: PanelRow) =
        SpecInputs.isComplete(row.datasheet, panelAreaRequired(form, row))

    fun batteryComplete(row: BatteryRow) = SpecInputs.isComplete(row.datasheet)

    /**
     * Custom rows and their selection survive; only missing defaults are added, unselected, and
     * the whole list is re-sorted.
     */
    fun restorePanels(form: CostForm): CostForm {
        val panels = form.panels.toMutableList()
        defaultPanels.filterNot { watts ->
            panels.any { it.capacityWatts == watts }
        }.forEach { panels += PanelRow(it) }
        return form.copy(panels = panels.sortedBy { it.capacityWatts })
    }

    fun restoreBatteries(form: CostForm): CostForm {
        val batteries = form.batteries.toMutableList()
        defaultBatteries.filterNot { ah ->
            batteries.any { it.capacityAh == ah }
        }.forEach { batteries += BatteryRow(it) }
        return form.copy(batteries = batteries.sortedBy { it.capacityAh })
    }

    /**
     * Returns null for a non-positive or already listed capacity so the caller can reject the
     * entry; a new row starts selected.
     */
    fun addPanel(form: CostForm, watts: Int): CostForm? {
        if (watts <= 0 || form.panels.any { it.capacityWatts == watts }) return null
        return form.copy(
            panels = (form.panels + PanelRow(watts, selected = true))
                .sortedBy { it.capacityWatts },
        )
    }

    fun addBattery(form: CostForm, ah: Int): CostForm? {
        if (ah <= 0 || form.batteries.any { it.capacityAh == ah }) return null
        return form.copy(
            batteries = (form.batteries + BatteryRow(ah, selected = true))
                .sortedBy { it.capacityAh },
        )
    }

    /**
     * Unparsable text counts as 0 and fails the check.
     */
    private fun positive(text: String) = (DecimalText.parse(text) ?: 0.0) > 0.0
    /**
     * Unparsable text counts as -1; accepted values lie in (0, 1], so 1.0 passes and 0 fails.
     */
    private fun fraction(text: String) =
        (DecimalText.parse(text) ?: -1.0).let { it > 0.0 && it <= 1.0 }

    /**
     * maxCoverage is kept as a separate form field and is copied into the technical inputs here.
     */
    fun readTechnical(form: CostForm) =
        form.technical.copy(maxEnergyCoverage = form.maxCoverage)

    fun readDesignInputs(form: CostForm) = SpecDesignInputs(
        loadPower = form.loadPower,
        usageHours = form.usageHours,
        inverterEfficiency = form.inverterEfficiency,
        pvdcMaximum = form.pvdcMaximum,
        pvdcMinimum = form.pvdcMinimum,
        batteryEfficiency = form.batteryEfficiency,
        panelEnvironmentFactor = form.panelEnvironment,
        peakSunHours = form.peakSunHours,
        electricalEfficiency = form.electricalEfficiency,
    )

    /**
     * Checks run in a fixed order and the first failure is returned: design values, PVDC order,
     * installation, panels, batteries, coverage and area modes, technical inputs, then datasheets.
     * Null means everything passed.
     */
    fun findMissingRequirement(form: CostForm, language: SpecLanguage): String? {
        if (!positive(form.loadPower) || !positive(form.usageHours) ||
            !positive(form.peakSunHours) ||
            !fraction(form.inverterEfficiency) ||
            !fraction(form.batteryEfficiency) ||
            !fraction(form.panelEnvironment) ||
            !fraction(form.electricalEfficiency) ||
            !positive(form.pvdcMinimum) || !positive(form.pvdcMaximum)
        ) return t("enterAllValues", language)
        val minimum = DecimalText.parse(form.pvdcMinimum)
        val maximum = DecimalText.parse(form.pvdcMaximum)
        // The maximum must be strictly greater: 100 and 100 fail.
        if (minimum == null || maximum == null || maximum <= minimum) {
            return t("pvdcOrder", language)
        }
        // A blank installation cost is allowed; buildRequest and calculate treat it as 0.
        if (form.installation.isNotBlank()) {
            val installation = DecimalText.parse(form.installation)
            if (installation == null || installation < 0.0) {
                return t("installationNonNegative", language)
            }
        }
        // Only selected rows are checked, and at least one panel must be selected.
        val panels = form.panels.filter { it.selected }
        if (panels.isEmpty()) return t("selectPanel", language)
        panels.forEach {
            if (!positive(it.voltage) || !positive(it.price)) {
                return t("panelPriceVoltage", language)
            }
        }
        val batteries = form.batteries.filter { it.selected }
        if (batteries.isEmpty()) return t("selectBattery", language)
        batteries.forEach {
            // The voltage message is prefixed with the battery size, for example "200 Ah: …", so
            // the user knows which row failed.
            SpecInputs.batteryVoltageError(
                it.voltage,
                form.loadPower,
                form.usageHours,
                language,
            )?.let { message -> return "${it.capacityAh} Ah: $message" }
            if (!fraction(it.dod)) return t("batteryDodRange", language)
            if (!positive(it.price)) return t("batteryPrice", language)
        }
        // Max coverage is checked only when the range mode is on, and against battery efficiency.
        if (form.energyRange) {
            SpecInputs.maxCoverageError(
                form.maxCoverage,
                form.batteryEfficiency,
                language,
            )?.let { return it }
        }
        if (form.chargingCustom) {
            val value = DecimalText.parse(form.minCharging)
            // The custom minimum charging coverage must parse and be at least 1.0; 0.9 is
            // rejected.
            if (value == null || value < 1.0) {
                return t("chargingAtLeastOne", language)
            }
        }
        if (form.areaLimited) {
            if (!positive(form.availableArea)) {
                return t("positiveArea", language)
            }
            // onePanelArea is optional, but a value that is given must be positive.
            if (form.onePanelArea.isNotBlank() && !positive(form.onePanelArea)) {
                return t("positiveArea", language)
            }
        }
        val technicalErrors = SpecInputs.validateTechnical(
            readTechnical(form),
            form.loadPower,
            form.pvdcMaximum,
            language,
        )
        // Only the first technical error is turned into a message.
        if (technicalErrors.isNotEmpty()) {
            // Only the first technical error is reported
            val (field, error) = technicalErrors.entries.first()
            // A field without a label entry is shown with the supported-voltages label.
            val label = SpecFieldLabels.technical[field]
                ?.let { t(it, language) }
                ?: t("mcSupportedVoltages", language)
            return "${t("mcTechTitle", language)} — $label: $error"
        }
        // Datasheet completeness comes last, batteries before panels, so value errors are reported
        // first.
        batteries.firstOrNull { !batteryComplete(it) }?.let {
            return SpecTexts.f(
                "mcCompleteDatasheet",
                language,
                "${it.capacityAh} Ah",
            )
        }
        panels.firstOrNull { !panelComplete(form, it) }?.let {
            return SpecTexts.f(
                "mcCompleteDatasheet",
                language,
                "${it.capacityWatts} W",
            )
        }
        return null
    }

    /**
     * Parses and range-checks the design values itself and throws instead of returning a message.
     */
    @Throws(SpecValidationException::class)
    fun buildConstants(form: CostForm, language: SpecLanguage): SpecConstants {
        val loadPower = DecimalText.parse(form.loadPower)
        val usageHours = DecimalText.parse(form.usageHours)
        val inverter = DecimalText.parse(form.inverterEfficiency)
        val battery = DecimalText.parse(form.batteryEfficiency)
        val minimum = DecimalText.parse(form.pvdcMinimum)
        val maximum = DecimalText.parse(form.pvdcMaximum)
        val peak = DecimalText.parse(form.peakSunHours)
        val environment = DecimalText.parse(form.panelEnvironment)
        val electrical = DecimalText.parse(form.electricalEfficiency)
        if (
            loadPower == null || loadPower <= 0.0 ||
            usageHours == null || usageHours <= 0.0 ||
            inverter == null || inverter <= 0.0 || inverter > 1.0 ||
            battery == null || battery <= 0.0 || battery > 1.0 ||
            minimum == null || minimum <= 0.0 ||
            maximum == null || maximum <= minimum ||
            peak == null || peak <= 0.0 ||
            environment == null || environment <= 0.0 || environment > 1.0 ||
            electrical == null || electrical <= 0.0 || electrical > 1.0
        ) throw SpecValidationException(t("enterAllValues", language))

        // Daily load energy, e.g. 300 load power × 5 hours = 1500.
        val energy = loadPower * usageHours

        // Nominal battery voltage picked from the daily load energy
        val voltage = when {
            // Thresholds are inclusive: 1000 gives 12 V, 1500 gives 24 V, 2500 gives 48 V.
            energy <= 1000 -> 12.0
            energy <= 2000 -> 24.0
            else -> 48.0
        }

        return SpecConstants(
            loadPower = loadPower,
            usageHours = usageHours,
            totalPower = energy,
            batteryVoltage = voltage,
            inverterEfficiency = inverter,
            pvdcMinimum = minimum,
            pvdcMaximum = maximum,
            batteryEfficiency = battery,
            peakSunHours = peak,
            panelEnvironmentFactor = environment,
            electricalEfficiency = electrical,
        )
    }

    /**
     * Only selected rows become request items; a battery is named from its capacity and normalized
     * voltage, a panel from its wattage.
     */
    fun buildRequest(form: CostForm): McRequest {

        val batteries = form.batteries
            .filter { it.selected }
            .map { battery ->
                SpecInputs.buildBattery(
                    name = "${battery.capacityAh} Ah ${
                        DecimalText.normalize(battery.voltage)
                    } V",
                    voltage = battery.voltage,
                    capacityAh = battery.capacityAh.toString(),
                    dod = battery.dod,
                    price = battery.price,
                    d = battery.datasheet,
                )
            }

        // The form-wide panel area is passed as fallback only in area-limited mode, otherwise
        // null.
        val panels = form.panels
            .filter { it.selected }
            .map { panel ->
                SpecInputs.buildPanel(
                    name = "${panel.capacityWatts} W",
                    powerWp = panel.capacityWatts.toString(),
                    vmp = panel.voltage,
                    price = panel.price,
                    d = panel.datasheet,
                    fallbackArea = form.onePanelArea.takeIf { form.areaLimited },
                )
            }

        // A blank installation becomes "0", and a price that still cannot be parsed falls back to
        // zero below.
        val installation = form.installation.ifBlank { "0" }

        return SpecInputs.buildCostRequest(
            inputs = readDesignInputs(form),
            technical = readTechnical(form),

            energyMode =
                if (form.energyRange) {
                    LoadEnergyCoverageControl.Range
                } else {
                    LoadEnergyCoverageControl.AtLeastOne
                },

            maxCoverage = form.maxCoverage,

            chargingMode =
                if (form.chargingCustom) {
                    ChargingCoverageControl.CustomMinimum
                } else {
                    ChargingCoverageControl.AtLeastOne
                },

            minimumCharging = form.minCharging,

            areaMode =
                if (form.areaLimited) {
                    AreaControl.Limited
                } else {
                    AreaControl.Unlimited
                },

            availableArea = form.availableArea,

            installationCost =
                SpecInputs.parsePrice(installation)
                    ?: BigDecimal.ZERO,

            batteries = batteries,
            panels = panels,
        )
    }

    /**
     * Constants are built first, so invalid input throws before the engine runs. Without a
     * solution the report is null but the engine result is still returned.
     */
    @Throws(SpecValidationException::class)
    fun calculate(
        form: CostForm,
        language: SpecLanguage,
        currencySymbol: String,
        currencyLabel: String,
    ): Pair<CostReport?, McResult> {
        val specificationConstants = buildConstants(form, language)
        val result = MinimumCostEngine.run(buildRequest(form), language)
        if (!result.hasSolution) return null to result
        // Available area is passed on only in area-limited mode.
        val area = if (form.areaLimited) {
            DecimalText.parse(form.availableArea)
        } else null
        // Blank or unparsable installation cost becomes 0.0.
        val installation =
            DecimalText.parse(form.installation.ifBlank { "0" }) ?: 0.0
        // Coverage text shows the reciprocal-to-maximum range in range mode and a fixed "≥ 1"
        // otherwise; the summary uses only the first winner.
        val report = CostReport(
            currencySymbol = currencySymbol,
            currencyLabel = currencyLabel,
            constants = specificationConstants,
            installationCostPerPanel = installation,
            loadCoverageDescription = if (form.energyRange) {
                "${DecimalText.normalize(minimumCoverageText(form))} – ${
                    DecimalText.normalize(form.maxCoverage)
                } (BOL)"
            } else "≥ 1 (EOL)",
            chargingCoverageDescription = if (form.chargingCustom) {
                "Min ${DecimalText.normalize(form.minCharging)}"
            } else "≥ 1",
            areaDescription = if (form.areaLimited) {
                "${DecimalText.normalize(form.availableArea)} m²"
            } else "Unlimited",

            result = SpecInputs.toCostSummary(result.winners[0], result, area),
        )
        return report to result
    }
}
