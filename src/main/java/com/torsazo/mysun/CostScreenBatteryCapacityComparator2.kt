package com.torsazo.mysun

import java.util.Comparator
import kotlin.comparisons.compareValues

class CostScreenBatteryCapacityComparator2 : Comparator<BatteryOptionState> {

    override fun compare(a: BatteryOptionState, b: BatteryOptionState): Int {

        // Ascending by capacityAh. Equal capacities compare as 0.
        return compareValues(a.capacityAh, b.capacityAh)

    }

}
