package com.example.mysun.spec

/**
 * A module with its derived stage values and the series-count range.
 *
 * NOCT and beta values carry flags telling whether a default was used.
 */
data class McModuleStage(
    val panel: McPanel = McPanel(),

    val cellTemperatureMax: Double = 0.0,

    val vmpHot: Double = 0.0,
    val vmpCold: Double = 0.0,

    val vocCold: Double = 0.0,

    val betaVmpUsed: Double = 0.0,
    val betaVocUsed: Double = 0.0,
    val noctUsed: Double = 0.0,

    val betaVmpDefaulted: Boolean = false,
    val betaVocDefaulted: Boolean = false,
    val noctDefaulted: Boolean = false,

    val seriesMin: Int = 0,
    val seriesMax: Int = 0,

    val energyPerPanelWh: Double = 0.0,

    val absoluteVoltageUsed: Double = 0.0,

    val moduleMaxOperatingTemp: Double? = null,
) {
    /**
     * True when a maximum operating temperature is known and the maximum cell
     * temperature exceeds it. This does not affect [admitted].
     */
    val cellTempAboveLimit: Boolean
        get() = moduleMaxOperatingTemp != null && cellTemperatureMax > moduleMaxOperatingTemp

    /** True when a series range starting at one module or more exists. */
    val admitted: Boolean
        get() = seriesMin in 1..seriesMax
}
