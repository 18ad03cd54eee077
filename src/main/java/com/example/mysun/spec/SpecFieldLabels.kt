/*
 * Maps spec field keys to text keys in four groups (main, technical, battery and panel) and turns
 * a field key into a label for a given language. The groups are built with linkedMapOf, so they
 * iterate in declaration order, and mainScreenOrder depends on that to set the field order. label
 * searches the groups for the key and translates the mapped text key through SpecTexts. If that
 * fails, it uses a special text for supportedVoltages or returns the key itself.
 */
package com.example.mysun.spec

object SpecFieldLabels {
    /**
     * These keys match the SpecDesignInputs property names, plus maxEnergyCoverage, which has no
     * input field.
     */
    val main: Map<String, String> = linkedMapOf(
        "loadPower" to "powerW",
        "usageHours" to "usageHours",
        "inverterEfficiency" to "inverterEfficiency",
        "pvdcMaximum" to "pvdcMaximum",
        "pvdcMinimum" to "pvdcMinimum",
        "batteryCapacity" to "capacityAh",
        "batteryVoltage" to "voltageV",
        "batteryEfficiency" to "mcBeLabel",
        "batteryDOD" to "dodAvailable",
        "panelCapacity" to "panelPmax",
        "panelVoltage" to "panelVmp",
        "panelEnvironmentFactor" to "environmentFactor",
        "peakSunHours" to "peakSunHours",
        "electricalEfficiency" to "electricalEfficiency",
        "chargingCoverageTarget" to "chargingCoverageTarget",
        "maxEnergyCoverage" to "mcMaxEnergyCoverage",
    )

    val technical: Map<String, String> = linkedMapOf(
        "surgePower" to "mcSurgePower",
        "continuousPower" to "mcContinuousPower",
        "peakPower" to "mcPeakPower",
        "absoluteMaxVoltage" to "mcAbsoluteMaxVoltage",
        "startVoltage" to "mcStartVoltage",
        "mpptInputs" to "mcMpptInputs",
        "inverterChargeCurrent" to "mcInverterChargeCurrent",
        "inverterDischargeCurrent" to "mcInverterDischargeCurrent",
        "floorVoltage" to "mcFloorVoltage",
        "maxBatteryVoltage" to "mcMaxBatteryVoltage",
        "inputMaxIsc" to "mcInputMaxIsc",
        "inputMaxCurrent" to "mcInputMaxCurrent",
        "inputMaxStrings" to "mcInputMaxStrings",
        "maxPvPower" to "mcMaxPvPower",
        "minAmbient" to "mcMinAmbient",
        "maxAmbient" to "mcMaxAmbient",
        "chargingWindow" to "mcChargingWindow",
        "chargingFactor" to "mcChargingFactor",
    )

    val battery: Map<String, String> = linkedMapOf(
        "batteryDischargeCurrent" to "mcBatteryDischarge",
        "batterySurgeCurrent" to "mcBatterySurge",
        "batteryChargeCurrent" to "mcBatteryCharge",
        "batteryChargeVoltage" to "mcBatteryChargeVoltage",
        "batteryMaxSeries" to "mcBatteryMaxSeries",
        "batteryMaxParallel" to "mcBatteryMaxParallel",
    )

    val panel: Map<String, String> = linkedMapOf(
        "panelVoc" to "mcPanelVoc",
        "panelImp" to "mcPanelImp",
        "panelIsc" to "mcPanelIsc",
        "panelBetaVmp" to "mcPanelBetaVmp",
        "panelBetaVoc" to "mcPanelBetaVoc",
        "panelNoct" to "mcPanelNoct",
        "panelArea" to "mcPanelArea",
        "panelMaxSystemVoltage" to "mcPanelMaxSystemVoltage",
        "panelMaxOperatingTemp" to "mcPanelMaxOperatingTemp",
    )

    /**
     * The list runs 16 main keys, then supportedVoltages, then 18 technical, 6 battery and 9 panel
     * keys, for 50 entries. supportedVoltages is in no map and gets its label only through the
     * special case in label.
     */
    val mainScreenOrder: List<String> = main.keys.toList() +
        listOf("supportedVoltages") +
        technical.keys +
        battery.keys +
        panel.keys

    // Looks the key up in each group in turn; falls back to the raw key when no translation exists.
    fun label(key: String, language: SpecLanguage): String? {
        // No key appears in more than one group, so the order of the elvis chain never decides
        // between matches. An unknown key leaves raw null.
        val raw = main[key] ?: technical[key] ?: battery[key] ?: panel[key]
        // A mapped key with no translation falls through to the fallback below and returns the key
        // itself. For example, loadPower gives "loadPower" when powerW has no text.
        if (raw != null) SpecTexts.t(raw, language)?.let { return it }
        return if (key == "supportedVoltages") SpecTexts.t("mcSupportedVoltages", language) else key
    }
}
