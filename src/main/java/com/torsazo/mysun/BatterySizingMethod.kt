/*
 * Two battery sizing methods; CostCandidate records which one produced a result.
 */
package com.torsazo.mysun

enum class BatterySizingMethod { FLOOR, CEILING }
