/*
 * Names the two screens the app can show: MAIN and COST.
 */
package com.torsazo.mysun

enum class AppScreen {
    MAIN, COST
}
