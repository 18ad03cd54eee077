package com.example.mysun.spec

/** Input state for the quick calculator. Most values are kept as the entered text. */
data class QuickInputs(
    var loadPower: String = "",
    var operatingHours: String = "",
    var surgePower: String = "",
    var capacityRetention: String = "",

    // Battery requirement switches and their values.
    var energyRange: Boolean = false,
    var maxEnergyCoverage: String = "",
    var chargingCustom: Boolean = false,
    var minChargingCoverage: String = "",
    var areaLimited: Boolean = false,
    var availableArea: String = "",

    // Weather values.
    var minAmbient: String = "",
    var maxAmbient: String = "",
    var sunHours: String = QuickDefaults.SunHoursText,

    // Equipment parameter values.
    var inverterPower: String = "",
    var batteryVoltage: Int = 48,
    var mpptMin: String = "",
    var mpptMax: String = "",
    var mpptCurrent: String = "",
    var chargeCurrent: String = "",
    var shortCircuitCurrent: String = "",
    var mpptInputs: Int = 1,

    // Battery price values.
    var chemistry: QuickChemistry = QuickChemistry.LiFePO4,
    var batteryUnitPrice: String = "",
    var batteryRefVoltage: String = QuickDefaults.referenceVoltageText(QuickChemistry.LiFePO4),
    var batteryRefAh: String = QuickDefaults.ReferenceAhText,

    // Photovoltaic price values.
    var panelUnitPrice: String = "",
    var panelRefWatts: String = QuickDefaults.ReferenceWattsText,
    var installationPerPanel: String = "",
)
