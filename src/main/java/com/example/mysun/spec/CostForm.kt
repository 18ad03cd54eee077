/*
 * Keeps the cost form's state: text inputs held as strings, three flags for energy range, custom
 * charging and area limits, technical inputs, and panel and battery lists.
 */
package com.example.mysun.spec

/**
 * Every field has a default, so CostForm() builds a blank form; each default panel value becomes a
 * PanelRow and each default capacity an unselected BatteryRow.
 */
data class CostForm(
    val loadPower: String = "",
    val usageHours: String = "",
    val inverterEfficiency: String = "",
    val batteryEfficiency: String = "",
    val pvdcMinimum: String = "",
    val pvdcMaximum: String = "",
    val peakSunHours: String = "",
    val panelEnvironment: String = "",
    val electricalEfficiency: String = "",
    val installation: String = "",
    val energyRange: Boolean = false,
    val maxCoverage: String = "",
    val chargingCustom: Boolean = false,
    val minCharging: String = "",
    val areaLimited: Boolean = false,
    val availableArea: String = "",
    val onePanelArea: String = "",
    val technical: TechnicalInputs = TechnicalInputs(),
    val panels: List<PanelRow> = CostForms.defaultPanels.map { PanelRow(it) },
    val batteries: List<BatteryRow> = CostForms.defaultBatteries.map { BatteryRow(it, false) }
)
