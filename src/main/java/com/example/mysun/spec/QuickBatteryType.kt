/*
 * Describes a battery option by chemistry, name, voltage and amp-hour capacity.
 */
package com.example.mysun.spec

import java.math.BigDecimal

data class QuickBatteryType(
    val chemistry: QuickChemistry,
    val name: String,
    val voltage: BigDecimal,
    val capacityAh: Int,
)
