/*
 * Orders panel options by ascending capacityWatts using compareValues, and equal capacities
 * compare as 0.
 */
package com.torsazo.mysun

class CostScreenPanelCapacityComparator : Comparator<PanelOptionState> {

    override fun compare(a: PanelOptionState, b: PanelOptionState): Int {

        return compareValues(a.capacityWatts, b.capacityWatts)

    }

}
