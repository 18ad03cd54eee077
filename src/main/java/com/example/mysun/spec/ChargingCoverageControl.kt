/*
 * Picks between an at-least-one rule and a custom minimum.
 */
package com.example.mysun.spec

enum class ChargingCoverageControl {
    AtLeastOne,
    CustomMinimum
}
