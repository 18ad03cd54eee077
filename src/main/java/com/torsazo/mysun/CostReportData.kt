/*
 * Holds one immutable set of values, each kept as a String, so callers do any number parsing or
 * formatting themselves; the fields sit in groups such as control inputs, totals, and battery and
 * panel figures.
 */
package com.torsazo.mysun

/**
 * As a data class, equals, hashCode, toString and copy use every constructor property, so two
 * instances with identical strings compare equal, and copy changes one field while keeping the
 * rest.
 */
data class CostReportData(
    val currencySymbol: String,
    val currencyLabel: String,
    val loadPower: String,
    val usageHours: String,

    val invEff: String,
    val batEff: String,
    val pvdcMin: String,
    val pvdcMax: String,
    val peakHours: String,
    val panEnv: String,
    val elecLoss: String,

    val panelInstCost: String,
    
    // Control inputs
    val loadCoverageControl: String,
    val chargingCoverageControl: String,
    val areaControl: String,
    
    val totalCost: String,
    val tpr: String,
    val sysv: String,
    
    val loadCoverage: String,
    val chargingCoverage: String,

    val batCap: String,
    val batVolt: String,
    val batDod: String,
    val batPrice: String,
    val batSer: String,
    val batPar: String,
    val batTotal: String,

    val panCap: String,
    val panVolt: String,
    val panPrice: String,
    val panSer: String,
    val panPar: String,
    val panTotal: String,

    val usedArea: String,
    val areaUtil: String
)
