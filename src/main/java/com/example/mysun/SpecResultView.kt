/*
 * Holds one of three result shapes: design inputs with all results, a sizing summary, or a cost
 * report.
 */
package com.example.mysun

import com.example.mysun.spec.CostReport
import com.example.mysun.spec.SpecAllResults
import com.example.mysun.spec.SpecDesignInputs
import com.example.mysun.spec.SpecSizingSummary

sealed class SpecResultView {
    data class All(val inputs: SpecDesignInputs, val results: SpecAllResults) : SpecResultView()
    data class Sizing(val summary: SpecSizingSummary) : SpecResultView()
    data class Cost(val report: CostReport) : SpecResultView()
}
