package com.example.mysun.spec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal

class QuickEstimateTest {
    private val en = SpecLanguage.EN

    @Test
    fun quickEstimateGivesTheCheapestCatalogueDesign() {
        val q = SpecSamples.quick()
        val (report, run) = QuickForms.calculate(q, en, "$", "USD")
        val result = report!!.result
        assertEquals(q, report.quick)
        assertSame(run.winners.single(), result.specCandidate)
        assertEquals(24, result.systemVoltage)
        // Prices scale from the references: 300 per 12.8 V 100 Ah gives 360 for 120 Ah, 150 per
        // 550 W gives 100.91 for 370 W. One string of 2 x 120 Ah (720) covers 2000 / 0.8 Wh and its
        // 2764.8 Wh recharge takes 3 x 370 W (302.73): 1022.73.
        assertEquals("LiFePO4 12.8 V 120 Ah", result.specCandidate.bank.battery.name)
        assertEquals(listOf(2, 1), listOf(result.batteriesInSeries, result.batteryLinesParallel))
        assertEquals("LONGi LR4-60HPH-370M", result.specCandidate.module.panel.name)
        assertEquals(listOf(3, 1), listOf(result.panelsInSeries, result.panelLinesParallel))
        assertEquals(1022.73, result.minimumCost, 1e-9)
        assertTrue(run.candidates.all { it.totalCost!! >= BigDecimal("1022.73") })
    }

    @Test
    fun detailedHandOverPrefillsTheCostForm() {
        val q = SpecSamples.quick()
        val winner = QuickForms.calculate(q, en, "$", "USD").first!!.result.specCandidate
        val form = CostForms.prefilled(QuickForms.transfer(q, winner), allowCustom = true)
        // 370 W is no stock row, so it is added; 120 Ah is a stock row and gets selected.
        val panel = form.panels.single { it.selected }
        val battery = form.batteries.single { it.selected }
        assertEquals(370, panel.capacityWatts)
        assertEquals("40.9", panel.datasheet.voc)
        assertEquals(listOf(120, "12.80", "0.90"), listOf(battery.capacityAh, battery.voltage, battery.dod))
        assertEquals("60", battery.datasheet.chargeCurrent)
        assertEquals(listOf("500", "0.85", "1"), listOf(form.loadPower, form.panelEnvironment, form.technical.inputMaxStrings))
        // With the quick unit prices the cost search finds the same design and cost.
        val priced = form.copy(
            panels = form.panels.map { if (it.selected) it.copy(price = "100.91") else it },
            batteries = form.batteries.map { if (it.selected) it.copy(price = "360") else it },
        )
        assertEquals(null, CostForms.findMissingRequirement(priced, en))
        assertEquals(1022.73, CostForms.calculate(priced, en, "$", "USD").first!!.result.minimumCost, 1e-9)
    }

    @Test
    fun quickValidationReportsFieldErrors() {
        val q = SpecSamples.quick()
        assertTrue(QuickCalc.validate(q, en).isEmpty())
        val blank = QuickCalc.validate(q.copy(loadPower = ""), en)
        assertEquals(QuickCalc.LoadPowerKey, blank.keys.first())
        assertTrue(blank.getValue(QuickCalc.LoadPowerKey).isNotBlank())
        // 2000 Wh a day calls for 24 V, so a 48 V bank is refused.
        assertTrue(QuickCalc.BatteryVoltageKey in QuickCalc.validate(q.copy(batteryVoltage = 48), en))
        // The discharge limit: 0.93 x 20 V x 2000 / (1.1 x 20 V) = 1690.9 W, so 1700 W is too much.
        assertTrue(QuickCalc.InverterPowerKey in QuickCalc.validate(q.copy(loadPower = "1700", operatingHours = "1"), en))
        val failure = runCatching { QuickCalc.run(q.copy(surgePower = "100"), en) }.exceptionOrNull()
        assertTrue(failure is SpecValidationException)
    }

    @Test
    fun quickDefaultsFeedTheInverter() {
        val inverter = QuickCalc.buildInverter(SpecSamples.quick())
        // 250 V MPPT is a high-voltage one: 24 A per kW at 24 V and 1.1 x power for PV.
        assertEquals(Exact.of(48), inverter.maxChargeCurrent)
        assertEquals(Exact.of(2200), inverter.maxPvPower.value)
        assertEquals(Exact.of(4000), inverter.peakPower)
        assertEquals(Exact.of(20), inverter.floorVoltage)
        assertEquals(Exact.of(30), inverter.maxBatteryVoltage)
        assertEquals(listOf(24), inverter.supportedBatteryVoltages)
        assertEquals(2, inverter.inputs.size)
        assertEquals(Exact.parse("31.25"), inverter.inputs[0].maxShortCircuitCurrent)
    }
}
