/*
 * Immutable description of one battery model: Exact electrical ratings, an optional BigDecimal
 * price, and McLimit caps on series and parallel counts.
 */
package com.example.mysun.spec

import java.math.BigDecimal

/**
 * Every default is zero, empty, null or McLimit.unknown(), so a bare McBattery() carries no usable
 * ratings.
 */
data class McBattery(
    val id: String = "",
    val name: String = "",
    val nominalVoltage: Exact = Exact.ZERO,
    val capacityAh: Exact = Exact.ZERO,
    val depthOfDischarge: Exact = Exact.ZERO,
    val unitPrice: BigDecimal? = null,

    val maxDischargeCurrent: Exact = Exact.ZERO,
    val maxSurgeCurrent: Exact = Exact.ZERO,
    val maxChargeCurrent: Exact = Exact.ZERO,
    val maxChargeVoltage: Exact = Exact.ZERO,

    val maxSeries: McLimit = McLimit.unknown(),
    val maxParallel: McLimit = McLimit.unknown()
)
