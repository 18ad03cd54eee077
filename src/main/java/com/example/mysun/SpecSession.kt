package com.example.mysun

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.example.mysun.spec.BatteryDatasheet
import com.example.mysun.spec.CostForm
import com.example.mysun.spec.McCandidate
import com.example.mysun.spec.PanelDatasheet
import com.example.mysun.spec.QuickInputs
import com.example.mysun.spec.SpecDesignInputs
import com.example.mysun.spec.TechnicalInputs

/**
 * Shares the MySun Spec flow state across all Spec destinations.
 */
class SpecSession : ViewModel() {

    /** The current Spec screen (the last item in the stack). */
    val screen: SpecScreen
        get() = stack.last()

    /** Previous Spec screens; back leads to the previous screen. */
    var stack by mutableStateOf(listOf(SpecScreen.DESIGN))
        /**
         * Only push and pop replace the stack, and neither empties it, so screen's stack.last()
         * never throws.
         */
        private set

    /** Move to [target] without stacking it onto itself. */
    fun push(target: SpecScreen) {
        // A screen already in the stack is moved to the top instead of added twice: [DESIGN, COST,
        // QUICK] + COST gives [DESIGN, QUICK, COST], so back from COST leads to QUICK.
        stack = stack.filterNot { it == target } + target
    }

    /** Go back one Spec screen. True when handled. */
    fun pop(): Boolean {
        // The root screen is never popped; false lets the caller handle back itself.
        if (stack.size <= 1) return false
        stack = stack.dropLast(1)
        return true
    }

    /** Result currently shown, if any. */
    var result by mutableStateOf<SpecResultView?>(null)

    /** Warning shown together with [result]. */
    var warning by mutableStateOf<String?>(null)

    // Design ------------------------------------------------------------

    var design by mutableStateOf(SpecDesignInputs())
    var technical by mutableStateOf(TechnicalInputs())
    var batteryDatasheet by mutableStateOf(BatteryDatasheet())
    var panelDatasheet by mutableStateOf(PanelDatasheet())
    var designErrors by mutableStateOf<Map<String, String>>(emptyMap())

    var energy by mutableStateOf<Pair<Double, Double>?>(null)

    // Cost --------------------------------------------------------------

    var cost by mutableStateOf(CostForm())

    // Quick Size --------------------------------------------------------

    var quick by mutableStateOf(QuickInputs())
    var quickStep by mutableStateOf(0)
    var quickShowErrors by mutableStateOf(false)
    var quickWinner by mutableStateOf<McCandidate?>(null)

    // Export ------------------------------------------------------------

    /** Export waiting to be carried out. */
    var pendingExport by mutableStateOf<SpecResultView.All?>(null)

    /** Removes the error messages for [keys] when any of them is set. */
    fun clearDesignError(vararg keys: String) {
        // Skips building a new map when none of the keys has an error.
        if (keys.any { it in designErrors }) designErrors = designErrors - keys.toSet()
    }

    /** Applies [change] to the quick inputs and clears the previous winner. */
    fun editQuick(change: (QuickInputs) -> QuickInputs) {
        quick = change(quick)
        // The winner came from the old inputs, so any edit clears it, even one that returns equal
        // inputs.
        quickWinner = null
    }
}
