/*
 * Runs CostForms.calculate on SpecSamples.costForm(), which returns a report, null when nothing
 * fits, and the search run with its candidates, winners and rejections. One test checks the
 * winning design and its cost breakdown. Another checks what a run without a solution carries, and
 * the last that findMissingRequirement returns text for each incomplete form.
 */
package com.example.mysun.spec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class CostSearchTest {
    private val en = SpecLanguage.EN

    @Test
    fun lowestCostCombinationWins() {
        val form = SpecSamples.costForm()
        assertNull(CostForms.findMissingRequirement(form, en))
        // "$" is the currency symbol shown in the report and "USD" the currency code.
        val (report, run) = CostForms.calculate(form, en, "$", "USD")
        // Both panels fit a bank of 2S x 3P (6 x 150 = 900): 3 x 400 W at 100 (total 1200) beats
        // 3 x 500 W at 200 (total 1500).
        val result = report!!.result
        assertEquals(1200.0, result.minimumCost, 1e-9)
        // The winning total splits into 3 panels x 100 = 300 plus the 900 battery bank: 1200.
        assertEquals(400, result.panelCapacity)
        assertEquals(listOf(3, 1, 3), listOf(result.panelsInSeries, result.panelLinesParallel, result.totalPanels))
        assertEquals(listOf(2, 3, 6), listOf(result.batteriesInSeries, result.batteryLinesParallel, result.totalBatteries))
        assertEquals(2000.0, result.totalPower, 1e-9)
        // The result must hold the very winner object of the run, not an equal copy.
        assertSame(run.winners.single(), result.specCandidate)
        // stripTrailingZeros makes the comparison independent of BigDecimal scale, so 1200.00 also
        // reads as "1200".
        assertEquals(listOf("1200", "1500"), run.candidates.map { it.totalCost!!.stripTrailingZeros().toPlainString() })
        // compareTo is used because BigDecimal.equals also compares scale.
        assertEquals(0, BigDecimal(900).compareTo(result.specCandidate.batteryCost))
        assertEquals("≥ 1 (EOL)", report.loadCoverageDescription)
    }

    @Test
    fun noSolutionReturnsTheRejections() {
        // A parallel limit of 1 stays below the 3 strings the load needs.
        val (report, run) = CostForms.calculate(SpecSamples.costForm(batteryMaxParallel = "1"), en, "$", "USD")
        // Without a solution there is no report. The run lists one rejection per panel and a final
        // one with an empty panel name for the 3-string bank.
        assertNull(report)
        assertTrue(!run.hasSolution)
        assertEquals(listOf("mcStopChargerOrParallel"), run.rejections.map { it.key }.distinct())
        assertEquals(listOf("400 W", "500 W", ""), run.rejections.map { it.panelName })
        assertEquals(3, run.rejections.last().parallelStrings)
        // The no-solution message names the battery it could not place.
        assertTrue(SpecReportText.noSolutionMessage(run, en).contains("100 Ah 12 V"))
    }

    @Test
    fun missingRequirementsAreReported() {
        val form = SpecSamples.costForm()
        assertNotNull(CostForms.findMissingRequirement(form.copy(loadPower = ""), en))
        assertNotNull(CostForms.findMissingRequirement(form.copy(panels = form.panels.map { it.copy(selected = false) }), en))
        // An incomplete datasheet is reported with the row it belongs to.
        val noDatasheet = form.copy(batteries = form.batteries.map { it.copy(datasheet = BatteryDatasheet()) })
        assertTrue(CostForms.findMissingRequirement(noDatasheet, en)!!.contains("100 Ah"))
    }
}
