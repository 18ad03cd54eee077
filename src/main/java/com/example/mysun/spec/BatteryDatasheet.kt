package com.example.mysun.spec

/**
 * Limits are kept as raw text, empty by default; a NoLimit flag set true means no cap.
 */
data class BatteryDatasheet(
    var dischargeCurrent: String = "",   // Imax_out
    var surgeCurrent: String = "",       // Ipk_out
    var chargeCurrent: String = "",      // Imax_in
    var chargeVoltage: String = "",      // Vmax
    var maxSeries: String = "",          // optional cap on series count
    var maxSeriesNoLimit: Boolean = false,    // true → no series limit
    var maxParallel: String = "",        // optional cap on parallel strings
    var maxParallelNoLimit: Boolean = false   // true → no parallel limit
)
