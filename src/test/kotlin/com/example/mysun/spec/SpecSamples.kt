/*
 * Supplies fixed, hand-checked inputs for the engine tests, with each quantity given as a decimal
 * string as a form field would hold it. design, technical, battery and panel build their objects
 * directly. costForm copies the load and efficiency values from design into a CostForm and then
 * fills in prices and datasheets for the entries it selects. quick is a separate, self-contained
 * set of inputs for the same 500 W load.
 */
package com.example.mysun.spec

/**
 * Shared inputs for the engine tests: 500 W for 4 h (2000 Wh, a 24 V system), 12 V 100 Ah
 * batteries (DOD 0.5, Be 0.8) and 400 W panels (Vmp 40 V) on one MPPT input of 60–250 V.
 */
object SpecSamples {
    /**
     * Each field is text, as a user would type it. The efficiency, DOD and environment factors are
     * written as decimals such as "0.8", not as percentages.
     */
    fun design() = SpecDesignInputs(
        loadPower = "500", usageHours = "4", inverterEfficiency = "0.9",
        pvdcMaximum = "250", pvdcMinimum = "60",
        batteryCapacity = "100", batteryVoltage = "12", batteryEfficiency = "0.8", batteryDOD = "0.5",
        panelCapacity = "400", panelVoltage = "40", panelEnvironmentFactor = "0.8",
        peakSunHours = "5", electricalEfficiency = "0.9", chargingCoverageTarget = "1",
    )

    /**
     * The maxEnergyCoverage parameter lets costForm pass a blank value in place of "3". supports24
     * = true, with floorVoltage 20 and maxBatteryVoltage 30, brackets the 24 V bank.
     */
    fun technical(maxEnergyCoverage: String = "3") = TechnicalInputs(
        surgePower = "1000", absoluteMaxVoltage = "300", startVoltage = "0",
        mpptInputs = "1", inputMaxIsc = "30", inputMaxCurrent = "25", inputMaxStrings = "2",
        maxPvPower = "3000", inverterChargeCurrent = "60",
        continuousPower = "1000", peakPower = "2000", supports24 = true,
        minAmbient = "0", maxAmbient = "40",
        inverterDischargeCurrent = "100", floorVoltage = "20", maxBatteryVoltage = "30",
        chargingWindow = "5", chargingFactor = "1", maxEnergyCoverage = maxEnergyCoverage,
    )

    /**
     * maxParallel is a parameter so a test can lower the parallel limit (for example "1") without
     * rebuilding the rest of the datasheet.
     */
    fun battery(maxParallel: String = "4") = BatteryDatasheet(
        dischargeCurrent = "100", surgeCurrent = "200", chargeCurrent = "50", chargeVoltage = "14.4",
        maxSeries = "4", maxParallel = maxParallel,
    )

    fun panel() = PanelDatasheet(
        voc = "48", imp = "10", isc = "11", betaVmp = "-0.5", betaVoc = "-0.3", noct = "45",
        area = "2", maxSystemVoltage = "1000",
    )

    /** The design above as a cost form: 400 W at 100 and 500 W at 200 per panel, 12 V 100 Ah at 150. */
    fun costForm(batteryMaxParallel: String = "4"): CostForm {
        // Reusing design() keeps the cost form and the design tests on the same load and
        // efficiencies, so the two sets of results stay comparable.
        val d = design()
        // technical(maxEnergyCoverage = "") leaves that field blank in the cost form; every other
        // technical value matches technical().
        val form = CostForm(
            loadPower = d.loadPower, usageHours = d.usageHours, inverterEfficiency = d.inverterEfficiency,
            batteryEfficiency = d.batteryEfficiency, pvdcMinimum = d.pvdcMinimum, pvdcMaximum = d.pvdcMaximum,
            peakSunHours = d.peakSunHours, panelEnvironment = d.panelEnvironmentFactor,
            electricalEfficiency = d.electricalEfficiency, technical = technical(maxEnergyCoverage = ""),
        )
        return form.copy(
            panels = form.panels.map {
                // Entries are matched on the form's own capacityWatts. Both sizes get Vmp "40" and
                // the same datasheet but different prices: 100/400 = 0.25 per watt against 200/500
                // = 0.4 per watt. Any other capacity stays exactly as the form built it.
                when (it.capacityWatts) {
                    400 -> it.copy(selected = true, voltage = "40", price = "100", datasheet = panel())
                    500 -> it.copy(selected = true, voltage = "40", price = "200", datasheet = panel())
                    else -> it
                }
            },
            batteries = form.batteries.map {
                // Only the 100 Ah entry is selected and priced. Its datasheet takes the caller's
                // batteryMaxParallel.
                if (it.capacityAh == 100) {
                    it.copy(selected = true, voltage = "12", dod = "0.5", price = "150", datasheet = battery(batteryMaxParallel))
                } else it
            },
        )
    }

    /** Quick inputs for the same load: 24 V bank, 2 kW inverter, MPPT 60–250 V. */
    fun quick() = QuickInputs(
        loadPower = "500", operatingHours = "4", surgePower = "1000", capacityRetention = "0.8",
        minAmbient = "0", maxAmbient = "40", sunHours = "5",
        inverterPower = "2000", batteryVoltage = 24, mpptMin = "60", mpptMax = "250", mpptCurrent = "25",
        mpptInputs = 2, batteryUnitPrice = "300", panelUnitPrice = "150",
    )
}
