/*
 * Bundles thirty-five immutable report values, all typed as String, so callers must format numbers
 * before building it and parse them back before any arithmetic.
 */
package com.torsazo.mysun

/**
 * Being a data class, it gets equals, hashCode, toString, copy and componentN from these
 * properties, so reordering them changes destructuring results.
 */
data class MainReportData(
    val invEff: String,
    val batCap: String,
    val batEff: String,
    val dod: String,
    val pvMin: String,
    val pvMax: String,
    val panCap: String,
    val panVolt: String,
    val panEff: String,
    val peakHours: String,
    val elecLoss: String,
    val chargingCoverageTarget: String,
    val tpr: String,
    val sysv: String,
    val nbser: String,
    val blni: String,
    val tnbi: String,
    val loadCoverageMin: String,
    val npseri: String,
    val plpi: String,
    val tnpi: String,
    val chargingCoverageMin: String,
    val dfbi: String,
    val rtci: String,
    val ehi: String,
    val blnx: String,
    val tnbx: String,
    val loadCoverageMax: String,
    val npserx: String,
    val plpx: String,
    val tnpx: String,
    val chargingCoverageMax: String,
    val dfbx: String,
    val rtcx: String,
    val ehx: String
)
