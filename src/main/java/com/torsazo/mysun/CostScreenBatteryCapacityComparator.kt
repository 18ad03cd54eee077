/*
 * Orders battery options by ascending capacityAh using compareValues, and equal capacities compare
 * as 0.
 */
package com.torsazo.mysun

class CostScreenBatteryCapacityComparator : Comparator<BatteryOptionState> {

    override fun compare(a: BatteryOptionState, b: BatteryOptionState): Int {

        return compareValues(a.capacityAh, b.capacityAh)

    }

}
