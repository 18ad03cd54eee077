/*
 * Load energy coverage choices: AT_LEAST_ONE, or a RANGE.
 */
package com.torsazo.mysun

enum class LoadEnergyCoverageControl {
    AT_LEAST_ONE,
    RANGE
}
