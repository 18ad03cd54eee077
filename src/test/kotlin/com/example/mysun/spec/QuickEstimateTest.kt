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
        assertSame(run.winners.first(), result.specCandidate)
        assertEquals(24, result.systemVoltage)
        val cheapest = run.candidates.mapNotNull { it.totalCost }.minOrNull()!!
        assertEquals(0, BigDecimal.valueOf(result.minimumCost).compareTo(cheapest))
        // Battery prices scale with energy: 300 per 12.8 V x 100 Ah makes 3 per Ah of a 12.8 V battery.
        val winner = result.specCandidate
        val battery = winner.bank.battery
        assertEquals(0, BigDecimal(3 * battery.capacityAh.toDouble().toInt()).compareTo(battery.unitPrice))
        assertTrue(winner.module.panel.name in QuickCalc.panelTypes.map { it.name })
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
