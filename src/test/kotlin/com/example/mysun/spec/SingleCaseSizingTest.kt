/*
 * Sizes one sample battery and panel through MinimumCostEngine.runSingleCase. This returns a
 * minimum sizing, a maximum sizing when a maximum coverage is set, and the full search with its
 * module stages, candidates and rejections. toSizingSummary turns each sizing into the report
 * summary, and its boolean sets isMaximum. The last tests check the system voltage thresholds,
 * classifyVoltage and validateMain.
 */
package com.example.mysun.spec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SingleCaseSizingTest {
    private val en = SpecLanguage.EN

    private fun single(tech: TechnicalInputs = SpecSamples.technical()) = MinimumCostEngine.runSingleCase(
        SpecInputs.buildSingleCase(SpecSamples.design(), tech, SpecSamples.battery(), SpecSamples.panel()), en,
    )

    @Test
    fun minimumAndMaximumRequirements() {
        val single = single()
        val min = SpecInputs.toSizingSummary(single.minimum!!, single.full, false)
        val max = SpecInputs.toSizingSummary(single.maximum!!, single.full, true)
        // 2000 Wh/day on 24 V: 2 x 12 V in series; a string stores 2 x 12 x 100 x 0.5 x 0.9 = 1080 Wh.
        // Minimum: ceil(2000 / (0.8 x 1080)) = 3 strings; 3600 Wh recharge needs 3 x 400 W panels
        // (3 x 1440 Wh). Maximum: 4 strings (the 5th breaks the parallel limit of 4), 4 panels.
        assertEquals(2000.0, min.totalEnergyRequired, 1e-9)
        assertEquals(24, min.systemVoltage)
        assertEquals(listOf(2, 3, 6), listOf(min.batteriesInSeries, min.batteryLinesParallel, min.totalBatteries))
        // 3 strings x 2 x 12 V x 100 Ah x 0.5 draw 3600 Wh. Times 0.9 that delivers 3240 Wh, and
        // 3240 / 2000 gives the 1.62 coverage.
        assertEquals(3600.0, min.energyDrawnFromBatteries, 1e-9)
        assertEquals(1.62, min.loadEnergyCoverageFactor, 1e-9)
        assertEquals(3240.0, min.energyDeliveredToLoad, 1e-9)
        assertEquals(listOf(3, 1, 3), listOf(min.panelsInSeries, min.panelLinesParallel, min.totalPanels))
        // 3 panels harvest 3 x 1440 = 4320 Wh, which against the 3600 Wh recharge is a 1.2
        // coverage.
        assertEquals(4320.0, min.harvestedSolarEnergy, 1e-9)
        assertEquals(1.2, min.chargingCoverageFactor, 1e-9)
        assertEquals(listOf(2, 4, 8), listOf(max.batteriesInSeries, max.batteryLinesParallel, max.totalBatteries))
        assertEquals(listOf(4, 1, 4), listOf(max.panelsInSeries, max.panelLinesParallel, max.totalPanels))
        // 4 strings x 1080 Wh / 2000 Wh gives 2.16.
        assertEquals(2.16, max.loadEnergyCoverageFactor, 1e-9)
        assertTrue(max.isMaximum && !min.isMaximum)
    }

    @Test
    fun moduleStageAndRejectionsFollowTheLimits() {
        val full = single().full
        val stage = full.modules.single()
        // NOCT 45 at 40 °C: 71.25 °C cell; Vmp 40 x (1 - 0.005 x 46.25) = 30.75 V hot, 45 V cold.
        assertEquals(71.25, stage.cellTemperatureMax, 1e-9)
        assertEquals(30.75, stage.vmpHot, 1e-9)
        assertEquals(45.0, stage.vmpCold, 1e-9)
        // 1.2 x 60 / 30.75 -> at least 3 in series; 0.8 x 250 / 45 -> at most 4.
        assertEquals(3 to 4, stage.seriesMin to stage.seriesMax)
        val bankRejection = full.rejections.single()
        assertEquals("mcRejectBankChecks", bankRejection.key)
        // The only rejection is the 5-string bank, the one just past the maximum of 4.
        assertEquals(5, bankRejection.parallelStrings)
        // End-of-life coverage is the 1.62 start coverage scaled by 0.8: 1.296.
        assertEquals(0.8 * 1.62, full.candidates.first().bank.coverageEol, 1e-9)
    }

    @Test
    fun withoutMaximumCoverageOnlyTheMinimumIsSized() {
        // A blank maximum coverage leaves the maximum null, while the minimum still comes to 3
        // strings.
        val single = single(SpecSamples.technical(maxEnergyCoverage = ""))
        assertEquals(3, single.minimum!!.bank.parallelStrings)
        assertNull(single.maximum)
    }

    @Test(expected = SpecValidationException::class)
    fun singleCaseNeedsExactlyOneBatteryAndPanel() {
        val request = SpecInputs.buildSingleCase(
            SpecSamples.design(), SpecSamples.technical(), SpecSamples.battery(), SpecSamples.panel(),
        )
        // A request holding the battery twice must be refused with SpecValidationException.
        MinimumCostEngine.runSingleCase(request.copy(batteries = request.batteries + request.batteries), en)
    }

    @Test
    fun systemVoltageAndVoltageClass() {
        // 1000 still maps to 12 V and anything above it to 24 V. 2000 stays 24 V, and 2000.5 gives
        // 48 V.
        assertEquals(listOf(12, 24, 24, 48), listOf("1000", "1000.5", "2000", "2000.5").map {
            MinimumCostEngine.systemVoltage(Exact.parse(it))
        })
        val (voltageClass, deviation) = MinimumCostEngine.classifyVoltage(Exact.parse("25.6"))
        assertEquals(24, voltageClass)
        // 25.6 V falls in the 24 V class with a deviation of (25.6 - 24) / 24 = 1.6 / 24 = 1/15,
        // kept as an exact fraction.
        assertEquals(Exact.of(1, 15), deviation)
    }

    @Test
    fun emptyDesignFieldIsReported() {
        val errors = SpecInputs.validateMain(
            SpecSamples.design().copy(loadPower = ""), SpecSamples.technical(),
            SpecSamples.battery(), SpecSamples.panel(), true, en,
        )
        // Errors come keyed by field name, and a blank load power makes loadPower the first key.
        // The complete sample gives an empty map.
        assertEquals("loadPower", errors.keys.first())
        assertTrue(errors.getValue("loadPower").isNotBlank())
        assertTrue(SpecInputs.validateMain(
            SpecSamples.design(), SpecSamples.technical(), SpecSamples.battery(), SpecSamples.panel(), true, en,
        ).isEmpty())
    }
}
