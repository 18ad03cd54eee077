/*
 * Holds one panel's specification as immutable values, with every field defaulted so that an
 * instance can be built with no arguments.
 */
package com.example.mysun.spec

import java.math.BigDecimal

/**
 * Fields typed Exact? or BigDecimal? are optional and default to null, while the required Exact
 * fields default to Exact.ZERO.
 */
data class McPanel(
    val id: String = "",
    val name: String = "",
    val powerWp: Exact = Exact.ZERO,
    val vmp: Exact = Exact.ZERO,
    val voc: Exact = Exact.ZERO,
    val imp: Exact = Exact.ZERO,
    val isc: Exact = Exact.ZERO,
    val betaVmpPercent: Exact? = null,
    val betaVocPercent: Exact? = null,
    val noctC: Exact? = null,
    val useSafeThermalDefaults: Boolean = false,
    val areaM2: Exact? = null,
    val unitPrice: BigDecimal? = null,
    // Manufacturer maximum DC system voltage.
    val maxSystemVoltage: Exact = Exact.ZERO,
    // Optional manufacturer max operating temperature, °C.
    val maxOperatingTempC: Exact? = null
)
