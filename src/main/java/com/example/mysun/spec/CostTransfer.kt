/*
 * Bundles cost inputs where every field is nullable and defaults to null, so any subset may be
 * supplied.
 */
package com.example.mysun.spec

data class CostTransfer(
    val constants: SpecConstants? = null,
    val technical: TechnicalInputs? = null,
    val batteryDatasheet: BatteryDatasheet? = null,
    val panelDatasheet: PanelDatasheet? = null,
    val batteryVoltageText: String? = null,
    val quickModes: QuickModeTransfer? = null
)
