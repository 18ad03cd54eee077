package com.example.mysun.spec

/**
 * The limits of one MPPT input.
 */
data class McMpptInput(
    val minVoltage: Exact = Exact.ZERO,
    val maxVoltage: Exact = Exact.ZERO,
    val absoluteMaxVoltage: Exact = Exact.ZERO,
    val startVoltage: Exact = Exact.ZERO,
    val maxShortCircuitCurrent: Exact = Exact.ZERO,
    val maxOperatingCurrent: Exact = Exact.ZERO,
    val maxStrings: McLimit = McLimit.unknown(),
)
