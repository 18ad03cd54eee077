/*
 * Turns the quick-mode form into a complete minimum-cost engine request and checks the form first.
 * It also produces the summary lines, technical-mode fields, constants and datasheet text that
 * other modes show. buildInverter derives one inverter from the entered power, MPPT window and
 * currents combined with QuickDefaults factors. batteries and panels build fixed catalogues and
 * price every item at the same cost per Wh or per Wp as one reference item. run calls validate
 * before buildRequest, because buildRequest reads its fields with Exact.parse and does not check
 * them. The object holds only constants and immutable catalogues, so calls may come in any order.
 */
package com.example.mysun.spec

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.round

/**
 * Quick Results mode. Turns a handful of plain inputs plus a battery
 * system-voltage choice into a complete minimum-cost request:
 *
 * 1. One inverter synthesised from the quick inputs and [QuickDefaults].
 * 2. A battery catalogue per chemistry (LiFePO4: 1C/2C/0.5C, 14.6 V;
 *    Gel/AGM: 0.5C/1.5C/0.2C, 14.4 V) and a fixed panel catalogue.
 * 3. Battery prices scaled from the reference battery, panel prices scaled
 *    from the reference panel, plus an optional installation cost per panel.
 */
object QuickCalc {

    /**
     * These strings key the map returned by validate. Each check writes its key only when earlier
     * checks on that field passed, so every field keeps the first message raised for it.
     */
    const val AreaKey = "quickArea"
    const val BatteryPriceKey = "quickBatteryPrice"
    const val BatteryRefAhKey = "quickBatteryRefAh"
    const val BatteryRefVoltageKey = "quickBatteryRefVoltage"
    const val BatteryVoltageKey = "quickBatteryVoltage"
    const val BeKey = "quickBe"
    const val ChargeCurrentKey = "quickChargeCurrent"
    const val HoursKey = "quickHours"
    const val InstallationKey = "quickInstallation"
    const val InverterPowerKey = "quickInverterPower"
    const val IscKey = "quickIsc"
    const val LoadPowerKey = "quickLoadPower"
    const val MaxAmbientKey = "quickMaxAmbient"
    const val MaxCoverageKey = "quickPgMax"
    const val MinAmbientKey = "quickMinAmbient"
    const val MinChargingKey = "quickCfMin"
    const val MpptCurrentKey = "quickMpptCurrent"
    const val MpptInputsKey = "quickMpptInputs"
    const val MpptMaxKey = "quickMpptMax"
    const val MpptMinKey = "quickMpptMin"
    const val PanelPriceKey = "quickPanelPrice"
    const val PanelRefWattsKey = "quickPanelRefWatts"
    const val SunHoursKey = "quickSunHours"
    const val SurgeKey = "quickSurge"

    /**
     * Each capacity in Ah becomes one catalogue entry, in list order. That gives five LiFePO4
     * entries and four Gel/AGM entries.
     */
    private val LithiumCapacities = intArrayOf(50, 100, 120, 150, 200)
    private val LeadCapacities = intArrayOf(100, 150, 200, 250)

    /**
     * Every figure is stored as text and parsed by buildPanel each time panels() runs. Prices are
     * not stored here; they come from the reference panel.
     */
    val panelTypes: List<QuickPanelType> = listOf(
        QuickPanelType("LONGi LR4-60HPH-370M", "370", "34.4", "10.76", "40.9", "11.52", "-0.108385", "44.02", "1.82169"),
        QuickPanelType("JA JAM54S30-410/MR", "410", "31.45", "13.04", "37.32", "13.95", "-0.0966588", "45.02", "1.952748"),
        QuickPanelType("JA JAM72S20-450/MR", "450", "41.52", "10.84", "49.7", "11.36", "-0.131705", "44.61", "2.221824"),
        QuickPanelType("JA JAM72S30-550/MR", "550", "41.96", "13.11", "49.9", "14", "-0.130738", "43.9", "2.583252"),
        QuickPanelType("JA JAM72D40-585/MB", "585", "44.22", "13.23", "52.16", "13.89", "-0.1288352", "47.28", "2.583252"),
        QuickPanelType("Jinko JKM620N-66HL4M-BDV", "620", "40.74", "15.22", "49.08", "16.08", "-0.1261356", "46.03", "2.701188")
    )

    /** Battery catalogue for a chemistry: LiFePO4 12.8 V or Gel/AGM 12 V at fixed capacities. */
    fun batteryTypes(chemistry: QuickChemistry): List<QuickBatteryType> =
        if (chemistry == QuickChemistry.LiFePO4) {
            // The capacity is part of the name, and buildBattery uses that name as both id and
            // name. Catalogue ids therefore stay distinct only while the capacities do.
            LithiumCapacities.map {
                QuickBatteryType(chemistry, "LiFePO4 12.8 V $it Ah", BigDecimal("12.8"), it)
            }
        } else {
            LeadCapacities.map {
                QuickBatteryType(chemistry, "Gel/AGM 12 V $it Ah", BigDecimal("12"), it)
            }
        }

    /**
     * Every catalogue entry is priced against the same reference price and reference energy.
     */
    fun batteries(chemistry: QuickChemistry, referencePrice: BigDecimal, referenceEnergyWh: BigDecimal): List<McBattery> =
        batteryTypes(chemistry).map { buildBattery(it, referencePrice, referenceEnergyWh) }

    /** One synthesised battery with per-chemistry current/voltage defaults and an energy-scaled price. */
    fun buildBattery(
        type: QuickBatteryType,
        referencePrice: BigDecimal,
        referenceEnergyWh: BigDecimal
    ): McBattery {
        // Currents below are C-rates of this capacity, so they scale linearly with Ah.
        val capAh = Exact.of(type.capacityAh)
        val isLi = type.chemistry == QuickChemistry.LiFePO4
        val nominalV = Exact.of(type.voltage)
        // Depth of discharge per chemistry: LiFePO4 90 %, Gel/AGM 50 %.
        val dod = if (isLi) Exact.of(9, 10) else Exact.of(1, 2)
        // The unit price is reference price × voltage × Ah / reference Wh, which keeps the
        // reference price per Wh. For example, 400 for 12.8 V × 100 Ah (1280 Wh) gives a 12.8 V
        // 200 Ah entry 400 × 2560 / 1280 = 800, then cents() rounds to two places.
        val unitPrice = cents(decDiv(referencePrice.multiply(type.voltage).multiply(BigDecimal(type.capacityAh)), referenceEnergyWh))
        // Discharge is 1C for LiFePO4 and 0.5C for Gel/AGM. A 200 Ah lead entry gets 100 A
        // discharge, 300 A surge (1.5C) and 40 A charge (0.2C).
        val maxDischarge = if (isLi) capAh else capAh.div(2)
        val maxSurge = if (isLi) capAh.times(2) else capAh.times(Exact.of(3, 2))
        val maxCharge = if (isLi) capAh.div(2) else capAh.div(5)
        // The charge-voltage ceiling follows the chemistry. reportLines prints the same 14.6/14.4
        // figures as literal text.
        val maxVoltage = Exact.parse(if (isLi) "14.6" else "14.4")

        return McBattery(
            id = type.name,
            name = type.name,
            nominalVoltage = nominalV,
            capacityAh = capAh,
            depthOfDischarge = dod,
            unitPrice = unitPrice,
            maxDischargeCurrent = maxDischarge,
            maxSurgeCurrent = maxSurge,
            maxChargeCurrent = maxCharge,
            maxChargeVoltage = maxVoltage,
            maxSeries = McLimit.of(Exact.of(QuickDefaults.BatteryMaxSeries)),
            maxParallel = McLimit.of(Exact.of(QuickDefaults.BatteryMaxParallel))
        )
    }

    /**
     * Every panel is priced against the same reference price and reference wattage.
     */
    fun panels(referencePrice: BigDecimal, referenceWatts: BigDecimal): List<McPanel> =
        panelTypes.map { buildPanel(it, referencePrice, referenceWatts) }

    /** One synthesised panel with electrical parameters from its datasheet. */
    fun buildPanel(type: QuickPanelType, referencePrice: BigDecimal, referenceWatts: BigDecimal): McPanel {
        // voc is parsed once because it is both a stored field and the divisor that turns the V/°C
        // coefficient into percent per °C. For example, −0.1 V/°C on a 40 V Voc gives −0.25 %/°C.
        val voc = Exact.parse(type.voc)
        val powerWp = type.power
        // The price keeps the reference price per Wp. A reference of 100 for 400 Wp gives a 550 Wp
        // panel 100 × 550 / 400 = 137.50.
        val unitPrice = cents(decDiv(referencePrice.multiply(BigDecimal(powerWp)), referenceWatts))
        return McPanel(
            id = type.name,
            name = type.name,
            powerWp = Exact.parse(powerWp),
            vmp = Exact.parse(type.vmp),
            voc = voc,
            imp = Exact.parse(type.imp),
            isc = Exact.parse(type.isc),
            betaVmpPercent = null,
            // Voc coefficient converted from V/°C to % of Voc per °C.
            betaVocPercent = Exact.of(100).times(Exact.parse(type.betaVocVoltsPerC)).div(voc),
            noctC = Exact.parse(type.noct),
            useSafeThermalDefaults = true,
            areaM2 = Exact.parse(type.areaM2),
            unitPrice = unitPrice,
            maxSystemVoltage = QuickDefaults.panelMaxSystemVoltage,
            maxOperatingTempC = QuickDefaults.panelMaxOperatingTemp
        )
    }

    /** Two-decimal "round half up" for derived prices. */
    fun cents(value: BigDecimal): BigDecimal =
        if (value.scale() > 2) value.setScale(2, RoundingMode.HALF_UP) else value

    /** HALF_EVEN rounding to [decimals] places, used by [reportLines]. */
    private fun roundEven(value: BigDecimal, decimals: Int): BigDecimal =
        if (value.scale() > decimals) value.setScale(decimals, RoundingMode.HALF_EVEN) else value

    /** Largest unscaled magnitude (exclusive) allowed in a division result: 2^96. */
    private val DecimalMantissaLimit = BigInteger.ONE.shiftLeft(96)

    /**
     * Division that keeps the exact quotient when it fits in 28 decimals and a
     * 96-bit mantissa; otherwise rounds HALF_EVEN at the largest scale that fits.
     */
    private fun decDiv(a: BigDecimal, b: BigDecimal): BigDecimal {
        // BigDecimal.divide without a scale throws ArithmeticException when the quotient does not
        // terminate, as with 1/3. That case is caught here and handled as having no exact result.
        val exact = try {
            a.divide(b)
        } catch (_: ArithmeticException) {
            null
        }
        // A terminating quotient is kept only within both limits. For example, 800/1280 = 0.625 is
        // returned as is.
        if (exact != null &&
            exact.scale() <= 28 &&
            exact.unscaledValue().abs() < DecimalMantissaLimit
        ) {
            return exact
        }

        // The first scale, counting down, whose unscaled value fits below 2^96 wins. For 1/3,
        // scale 28 gives about 3.3e27, which is under 2^96 (about 7.9e28). For 100/3, scale 28
        // gives about 3.3e29, too large, so the result comes back at scale 27.
        for (scale in 28 downTo 1) {
            val rounded = a.divide(b, scale, RoundingMode.HALF_EVEN)
            if (rounded.unscaledValue().abs() < DecimalMantissaLimit) return rounded
        }
        // As a last resort the quotient is a whole number, and it is returned without the mantissa
        // check.
        return a.divide(b, 0, RoundingMode.HALF_EVEN)
    }

    /**
     * Returns null when parsePrice yields null or a value that is zero or negative, so callers see
     * only usable positive amounts.
     */
    private fun positiveDecimal(text: String): BigDecimal? {
        val value = SpecInputs.parsePrice(text)
        return value?.takeIf { it.signum() > 0 }
    }

    /**
     * Reference energy is volts × amp-hours: 12.8 V × 100 Ah = 1280 Wh. The result is null if
     * either input is missing or not positive.
     */
    fun referenceEnergyWh(q: QuickInputs): BigDecimal? {
        val voltage = positiveDecimal(q.batteryRefVoltage) ?: return null
        val capacity = positiveDecimal(q.batteryRefAh) ?: return null
        return voltage.multiply(capacity)
    }

    /**
     * Price per kWh is price × 1000 / Wh. For example, 400 for 1280 Wh gives 312.5.
     */
    fun batteryPricePerKwh(q: QuickInputs): BigDecimal? {
        val price = positiveDecimal(q.batteryUnitPrice) ?: return null
        val energyWh = referenceEnergyWh(q) ?: return null
        return decDiv(price.multiply(BigDecimal(1000)), energyWh)
    }

    /**
     * Price per Wp is price / watts. For example, 100 for 400 Wp gives 0.25.
     */
    fun panelPricePerWp(q: QuickInputs): BigDecimal? {
        val price = positiveDecimal(q.panelUnitPrice) ?: return null
        val watts = positiveDecimal(q.panelRefWatts) ?: return null
        return decDiv(price, watts)
    }

    /** True when the MPPT maximum voltage exceeds the high-voltage threshold. */
    fun isHighVoltageMppt(q: QuickInputs): Boolean {
        // An unparsable maximum counts as low-voltage, so the low-voltage charge and PV factors
        // apply.
        val maxVoltage = Exact.parseOrNull(q.mpptMax) ?: return false
        return maxVoltage > QuickDefaults.highVoltageMppt
    }

    /** Minimum battery voltage under load: system voltage x floor factor. */
    fun floorVoltage(batteryVoltage: Int): Exact = Exact.of(batteryVoltage).times(QuickDefaults.floorFactor)

    /** Battery voltage ceiling: system voltage x max battery factor. */
    fun maxBatteryVoltage(batteryVoltage: Int): Exact = Exact.of(batteryVoltage).times(QuickDefaults.maxBatteryFactor)

    /** Inverter discharge limit: power / (discharge divisor x floor voltage). */
    fun dischargeLimit(inverterPower: Exact, batteryVoltage: Int): Exact =
        inverterPower.div(QuickDefaults.dischargeDivisor.times(floorVoltage(batteryVoltage)))

    /** Max load power that fits the inverter discharge limit (efficiency x floor voltage x limit). */
    fun maxLoadForDischarge(inverterPower: Exact, batteryVoltage: Int): Exact =
        QuickDefaults.inverterEfficiency.times(floorVoltage(batteryVoltage)).times(dischargeLimit(inverterPower, batteryVoltage))

    /** True when the user entered a charge current; otherwise derive from power. */
    fun chargeCurrentEntered(q: QuickInputs): Boolean = q.chargeCurrent.isNotBlank()

    /**
     * A blank Isc means the default factor × MPPT current is used instead of an entered value.
     */
    fun iscEntered(q: QuickInputs): Boolean = q.shortCircuitCurrent.isNotBlank()

    /** Entered charge current, else amps per kW (by battery voltage and MPPT class) x inverter power / 1000. */
    fun chargeCurrent(q: QuickInputs): Exact =
        if (chargeCurrentEntered(q)) {
            // The entered value is used as typed; validate is what requires it to be positive.
            Exact.parse(q.chargeCurrent)
        } else {
            // The rate in A per kW is scaled by inverter watts / 1000. With a rate of r, a 3000 W
            // inverter gets 3r amps.
            Exact.of(QuickDefaults.chargeAmpsPerKw(q.batteryVoltage, isHighVoltageMppt(q))).times(Exact.parse(q.inverterPower))
                .div(Exact.of(1000))
        }

    /** Entered Isc limit, else the input Isc factor x MPPT operating current. */
    fun shortCircuitLimit(q: QuickInputs): Exact =
        if (iscEntered(q)) Exact.parse(q.shortCircuitCurrent) else QuickDefaults.inputIscFactor.times(Exact.parse(q.mpptCurrent))

    /** Max PV power = inverter power x (high or low PV factor by MPPT class). */
    fun maxPvPower(q: QuickInputs): Exact {
        // Which factor applies depends on isHighVoltageMppt, so a change to the MPPT maximum can
        // change the PV limit even when power is unchanged.
        val factor = if (isHighVoltageMppt(q)) QuickDefaults.maxPvFactorHigh else QuickDefaults.maxPvFactorLow
        return factor.times(Exact.parse(q.inverterPower))
    }

    /** One inverter synthesised from the quick inputs and engine defaults. */
    fun buildInverter(q: QuickInputs): McInverter {
        val inverterPower = Exact.parse(q.inverterPower)
        val mpptMin = Exact.parse(q.mpptMin)
        val mpptMax = Exact.parse(q.mpptMax)
        // Counts below 1 are raised to 1, so the input list is never empty. reportLines depends on
        // this when it takes inputs.first().
        val mpptCount = max(1, q.mpptInputs)
        // Every MPPT input is an identical copy built from the same quick fields.
        val inputs = List(mpptCount) {
            McMpptInput(
                minVoltage = mpptMin,
                maxVoltage = mpptMax,
                // MPPT window maximum doubles as the absolute maximum.
                absoluteMaxVoltage = mpptMax,
                startVoltage = mpptMin,
                maxShortCircuitCurrent = shortCircuitLimit(q),
                maxOperatingCurrent = Exact.parse(q.mpptCurrent),
                maxStrings = McLimit.of(Exact.of(QuickDefaults.StringsPerInput))
            )
        }
        // The inverter supports only the battery voltage chosen in the form.
        return McInverter(
            supportedBatteryVoltages = listOf(q.batteryVoltage),
            efficiency = QuickDefaults.inverterEfficiency,
            inputs = inputs,
            maxChargeCurrent = chargeCurrent(q),
            maxPvPower = McLimit.of(maxPvPower(q)),
            continuousPower = inverterPower,
            peakPower = QuickDefaults.peakPowerFactor.times(inverterPower),
            floorVoltage = floorVoltage(q.batteryVoltage),
            maxDischargeCurrent = dischargeLimit(inverterPower, q.batteryVoltage),
            maxBatteryVoltage = maxBatteryVoltage(q.batteryVoltage)
        )
    }

    /** Returns field errors keyed by input, empty when valid. */
    fun validate(q: QuickInputs, language: SpecLanguage): LinkedHashMap<String, String> {
        // LinkedHashMap keeps insertion order, so run reports the first failing field in the order
        // checked here: load, hours, surge, retention, and so on.
        val errors = LinkedHashMap<String, String>()
        val load = positive(errors, LoadPowerKey, q.loadPower, language)
        val hours = positive(errors, HoursKey, q.operatingHours, language)
        // A day has at most 24 operating hours.
        if (hours != null && hours > Exact.of(24))
            errors[HoursKey] = t(language, "mcQErrHours")
        val surge = positive(errors, SurgeKey, q.surgePower, language)
        // Surge power must be at least the continuous load.
        if (surge != null && load != null && surge < load)
            errors[SurgeKey] = t(language, "mcErrSurge")
        val retention = positive(errors, BeKey, q.capacityRetention, language)
        // Capacity retention is a fraction and may not exceed 1.
        if (retention != null && retention > Exact.ONE)
            errors[BeKey] = t(language, "mcErrBe")
        // Maximum coverage is checked only when the range option is on; buildRequest ignores it
        // otherwise.
        if (q.energyRange) {
            SpecInputs.maxCoverageError(q.maxEnergyCoverage, q.capacityRetention, language)
                ?.let { errors[MaxCoverageKey] = it }
        }
        // A custom minimum charging coverage must be a number of at least 1. A blank field and an
        // unparsable field each get their own message.
        if (q.chargingCustom) {
            val minimum = Exact.parseOrNull(q.minChargingCoverage)
            when {
                q.minChargingCoverage.isBlank() ->
                    errors[MinChargingKey] = t(language, "required")
                minimum == null ->
                    errors[MinChargingKey] = t(language, "validNumber")
                minimum < Exact.ONE ->
                    errors[MinChargingKey] = t(language, "mcErrMinCf")
            }
        }
        // Area is required and must be positive only when the area limit is enabled.
        if (q.areaLimited) positive(errors, AreaKey, q.availableArea, language)
        number(errors, MinAmbientKey, q.minAmbient, language)
        number(errors, MaxAmbientKey, q.maxAmbient, language)
        // The two temperatures are compared only when both parsed, and a reversed pair is reported
        // on the minimum field.
        if (MinAmbientKey !in errors && MaxAmbientKey !in errors) {
            val lowest = Exact.parseOrNull(q.minAmbient)
            val highest = Exact.parseOrNull(q.maxAmbient)
            if (lowest != null && highest != null && lowest > highest)
                errors[MinAmbientKey] = t(language, "mcErrTemperatures")
        }
        // Sun hours cannot exceed a day.
        val sunHours = positive(errors, SunHoursKey, q.sunHours, language)
        if (sunHours != null && sunHours > Exact.of(24))
            errors[SunHoursKey] = t(language, "mcErrSunHours")

        // Inverter checks: continuous power must carry the load, the discharge
        // limit must cover it and the peak power must cover the surge.
        val inverterPower = positive(errors, InverterPowerKey, q.inverterPower, language)
        // The system voltage must be one of QuickDefaults.batteryVoltages.
        if (q.batteryVoltage !in QuickDefaults.batteryVoltages)
            errors[BatteryVoltageKey] = t(language, "mcErrInverterVoltages")
        // The `when` reports only the first failure, in this order: continuous power, then
        // discharge limit, then peak power.
        if (inverterPower != null && load != null) {
            when {
                load > inverterPower -> errors[InverterPowerKey] = f(language, "mcInverterContinuousTooLow",
                    show(load), show(inverterPower))
                // The floor voltage cancels out, so maxLoadForDischarge equals efficiency × power
                // / discharge divisor. With efficiency e and divisor d, a 3000 W inverter carries
                // at most 3000·e/d W.
                load > maxLoadForDischarge(inverterPower, q.batteryVoltage) -> errors[InverterPowerKey] = f(language,
                    "mcQErrDischarge", show(maxLoadForDischarge(inverterPower, q.batteryVoltage)), show(floorVoltage(q.batteryVoltage)))
                surge != null && surge > QuickDefaults.peakPowerFactor.times(inverterPower) -> errors[InverterPowerKey] = f(language,
                    "mcQErrPeak", show(QuickDefaults.peakPowerFactor.times(inverterPower)))
            }
        }

        // The system voltage derived from the daily energy must match the chosen battery voltage.
        if (load != null && hours != null && HoursKey !in errors && BatteryVoltageKey !in errors) {
            val dailyEnergyWh = load.times(hours)
            val expected = MinimumCostEngine.systemVoltage(dailyEnergyWh)
            if (expected != q.batteryVoltage)
                errors[BatteryVoltageKey] = f(language, "mcQErrSystemVoltage", show(dailyEnergyWh), expected, q.batteryVoltage)
        }

        val mpptMin = positive(errors, MpptMinKey, q.mpptMin, language)
        val mpptMax = positive(errors, MpptMaxKey, q.mpptMax, language)
        // The MPPT window must be strictly increasing; equal bounds are rejected.
        if (mpptMin != null && mpptMax != null && mpptMax <= mpptMin)
            errors[MpptMaxKey] = t(language, "mcErrMpptWindow")
        val operatingCurrent = positive(errors, MpptCurrentKey, q.mpptCurrent, language)
        // The charge current is checked only when entered; a blank field means the derived value
        // is used.
        if (chargeCurrentEntered(q)) positive(errors, ChargeCurrentKey, q.chargeCurrent, language)
        if (iscEntered(q)) {
            val isc = positive(errors, IscKey, q.shortCircuitCurrent, language)
            // An entered Isc limit may not be below the MPPT operating current.
            if (isc != null && operatingCurrent != null && isc < operatingCurrent)
                errors[IscKey] = t(language, "mcQErrIscBelowOperating")
        }

        // Between one and four MPPT inputs are accepted.
        if (q.mpptInputs !in 1..4) {
            errors[MpptInputsKey] =
                t(language, "mcFieldIntegerAtLeastOne")
        }

        // Both prices must be strictly positive, and so must both reference sizes used as
        // divisors.
        price(errors, BatteryPriceKey, q.batteryUnitPrice, language)
        positive(errors, BatteryRefVoltageKey, q.batteryRefVoltage, language)
        positive(errors, BatteryRefAhKey, q.batteryRefAh, language)
        price(errors, PanelPriceKey, q.panelUnitPrice, language)
        positive(errors, PanelRefWattsKey, q.panelRefWatts, language)
        // Installation cost is optional. When it is given it must parse and be zero or more.
        if (q.installationPerPanel.isNotBlank()) {
            val installation = SpecInputs.parsePrice(q.installationPerPanel)
            if (installation == null || installation.signum() < 0) {
                errors[InstallationKey] = t(language, "mcErrInstallation")
            }
        }
        // An empty map means every field passed.
        return errors
    }

    /**
     * Looks up a fixed message text for the key and language.
     */
    private fun t(language: SpecLanguage, key: String): String = SpecTexts.t(key, language)

    /**
     * Looks up a message and fills in the given arguments.
     */
    private fun f(language: SpecLanguage, key: String, vararg args: Any?): String = SpecTexts.f(key, language, *args)

    /** Full engine request from the quick inputs; missing prices fall back to zero cost. */
    fun buildRequest(q: QuickInputs): McRequest {
        // Fields are parsed without checks, so callers are expected to validate first, as run
        // does.
        val sunHours = Exact.parse(q.sunHours)
        val load = Exact.parse(q.loadPower)
        val hours = Exact.parse(q.operatingHours)
        val surge = Exact.parse(q.surgePower)
        val retention = Exact.parse(q.capacityRetention)
        // The coverage maximum is forwarded only in range mode; otherwise it is null.
        val energyControl = if (q.energyRange) LoadEnergyCoverageControl.Range else LoadEnergyCoverageControl.AtLeastOne
        val maxEnergyCoverage = if (q.energyRange) Exact.parseOrNull(q.maxEnergyCoverage) else null
        val chargingControl =
            if (q.chargingCustom) ChargingCoverageControl.CustomMinimum else ChargingCoverageControl.AtLeastOne
        val minChargingCoverage = if (q.chargingCustom) Exact.parseOrNull(q.minChargingCoverage) else null
        val areaControl = if (q.areaLimited) AreaControl.Limited else AreaControl.Unlimited
        val availableArea = if (q.areaLimited) Exact.parseOrNull(q.availableArea) else null
        // The voltage option and the two derating factors are fixed in quick mode and not taken
        // from the form.
        val voltageOption = EnergyVoltageOption.ActualVoltage
        val performanceFactor = QuickDefaults.performanceFactor
        val pathRetention = QuickDefaults.pathRetention
        val minAmbient = Exact.parse(q.minAmbient)
        val maxAmbient = Exact.parse(q.maxAmbient)
        val chargingFactor = QuickDefaults.chargingFactor(q.chemistry)
        val installationCost = installation(q)
        val inverter = buildInverter(q)
        // A missing or non-positive price becomes zero, so every item is free, and a missing
        // reference becomes ONE, so the price division never has a zero divisor.
        val batteryList = batteries(
            q.chemistry,
            positiveDecimal(q.batteryUnitPrice) ?: BigDecimal.ZERO,
            referenceEnergyWh(q) ?: BigDecimal.ONE
        )
        val panelList = panels(
            positiveDecimal(q.panelUnitPrice) ?: BigDecimal.ZERO,
            positiveDecimal(q.panelRefWatts) ?: BigDecimal.ONE
        )
        // All arguments are positional, so this order must match McRequest's constructor. sunHours
        // fills two of the positions.
        return McRequest(
            load, hours, surge, retention, energyControl, maxEnergyCoverage, chargingControl, minChargingCoverage,
            areaControl, availableArea, voltageOption, sunHours, performanceFactor, pathRetention, minAmbient,
            maxAmbient, sunHours, chargingFactor, installationCost, true, inverter, batteryList, panelList
        )
    }

    /**
     * Compute the full quick-mode design.
     * @throws SpecValidationException with the first field error.
     */
    @Throws(SpecValidationException::class)
    fun run(q: QuickInputs, language: SpecLanguage): McResult {
        // Only the first message, in check order, reaches the caller.
        val errors = validate(q, language)
        if (errors.isNotEmpty()) throw SpecValidationException(errors.values.first())
        // buildRequest runs only on inputs that passed validate.
        return MinimumCostEngine.run(buildRequest(q), language)
    }

    fun toTechnical(q: QuickInputs): TechnicalInputs {
        // Each value is kept only if it parses and is positive. Derived fields that depend on it
        // are otherwise left as constructed.
        val inverterPower = Exact.parseOrNull(q.inverterPower)?.takeIf { it.isPositive }
        val mpptMax = Exact.parseOrNull(q.mpptMax)?.takeIf { it.isPositive }
        val mpptCurrent = Exact.parseOrNull(q.mpptCurrent)?.takeIf { it.isPositive }
        // Raw text is copied as typed, and the three support flags mark only the chosen voltage.
        val inputs = TechnicalInputs(
            surgePower = q.surgePower,
            mpptInputs = q.mpptInputs.toString(),
            inputMaxCurrent = q.mpptCurrent,
            inputMaxStrings = QuickDefaults.StringsPerInput.toString(),
            supports12 = q.batteryVoltage == 12,
            supports24 = q.batteryVoltage == 24,
            supports48 = q.batteryVoltage == 48,
            minAmbient = q.minAmbient,
            maxAmbient = q.maxAmbient,
            floorVoltage = plain(floorVoltage(q.batteryVoltage)),
            maxBatteryVoltage = plain(maxBatteryVoltage(q.batteryVoltage)),
            chargingWindow = q.sunHours,
            chargingFactor = plain(QuickDefaults.chargingFactor(q.chemistry)),
            maxEnergyCoverage = if (q.energyRange) q.maxEnergyCoverage else ""
        )
        // The raw MPPT maximum becomes the absolute maximum, as it does in buildInverter.
        if (mpptMax != null) inputs.absoluteMaxVoltage = q.mpptMax
        val mpptMin = Exact.parseOrNull(q.mpptMin)
        if (mpptMin != null && mpptMin.isPositive) inputs.startVoltage = q.mpptMin
        // Peak power, discharge current, PV power and charge current all scale with inverter
        // power, so they need a positive value.
        if (inverterPower != null) {
            inputs.continuousPower = q.inverterPower
            inputs.peakPower = plain(QuickDefaults.peakPowerFactor.times(inverterPower))
            inputs.inverterDischargeCurrent = plain(dischargeLimit(inverterPower, q.batteryVoltage))
            // The PV factor and default charge rate both depend on isHighVoltageMppt, which reads
            // the MPPT maximum.
            if (mpptMax != null) {
                inputs.maxPvPower = plain(maxPvPower(q))
                // An entered charge current is copied only when it is positive; a blank field uses
                // the derived rate.
                if (chargeCurrentEntered(q)) {
                    val charge = Exact.parseOrNull(q.chargeCurrent)
                    if (charge != null && charge.isPositive) {
                        inputs.inverterChargeCurrent = plain(chargeCurrent(q))
                    }
                } else {
                    inputs.inverterChargeCurrent = plain(chargeCurrent(q))
                }
            }
        }
        // The default Isc limit is a factor × MPPT current, so a positive current is needed. An
        // entered Isc must itself be positive.
        if (mpptCurrent != null) {
            if (iscEntered(q)) {
                val isc = Exact.parseOrNull(q.shortCircuitCurrent)
                if (isc != null && isc.isPositive) inputs.inputMaxIsc = plain(shortCircuitLimit(q))
            } else {
                inputs.inputMaxIsc = plain(shortCircuitLimit(q))
            }
        }
        return inputs
    }
fun toConstants(q: QuickInputs, winner: McCandidate? = null): SpecConstants {
    // Unparsable text becomes 0.0 here; toConstantsIfComplete is the variant that refuses instead.
    fun numeric(value: String): Double = Exact.parseOrNull(value)?.toDouble() ?: 0.0
    val loadPower = numeric(q.loadPower)
    // Total energy is load × hours, for example 500 W × 6 h = 3000 Wh.
    val hours = numeric(q.operatingHours)
    // Battery and panel fields are null without a winner. Capacities and wattages are rounded with
    // kotlin.math.round, which rounds ties to even, so 100.5 becomes 100.
    return SpecConstants(
        loadPower = loadPower,
        usageHours = hours,
        totalPower = loadPower * hours,
        systemVoltage = q.batteryVoltage.toDouble(),
        inverterEfficiency = QuickDefaults.inverterEfficiency.toDouble(),
        pvdcMinimum = numeric(q.mpptMin),
        pvdcMaximum = numeric(q.mpptMax),
        batteryEfficiency = numeric(q.capacityRetention),
        peakSunHours = numeric(q.sunHours),
        panelEnvironmentFactor = QuickDefaults.performanceFactor.toDouble(),
        electricalEfficiency = QuickDefaults.pathRetention.toDouble(),
        batteryCapacity = winner?.let { round(it.bank.battery.capacityAh.toDouble()).toInt() },
        batteryVoltage = winner?.bank?.battery?.nominalVoltage?.toDouble(),
        batteryDOD = winner?.bank?.battery?.depthOfDischarge?.toDouble(),
        panelCapacity = winner?.let { round(it.module.panel.powerWp.toDouble()).toInt() },
        panelVoltage = winner?.module?.panel?.vmp?.toDouble()
    )
}

/**
 * Constants only when the mandatory inputs are present and in range;
 * otherwise null instead of substituting zeros.
 */
fun toConstantsIfComplete(q: QuickInputs, winner: McCandidate? = null): SpecConstants? {
    // A value counts only if it parses and is above zero.
    fun strictPositive(value: String): Boolean = Exact.parseOrNull(value)?.isPositive == true
    val retention = Exact.parseOrNull(q.capacityRetention)
    val mpptMin = Exact.parseOrNull(q.mpptMin)
    val mpptMax = Exact.parseOrNull(q.mpptMax)
    // These conditions repeat validate's checks for the fields toConstants reads, so zeros are
    // never substituted for missing inputs.
    return if (
        strictPositive(q.loadPower) &&
        strictPositive(q.operatingHours) &&
        strictPositive(q.capacityRetention) &&
        retention != null && retention <= Exact.ONE &&
        strictPositive(q.mpptMin) &&
        strictPositive(q.mpptMax) &&
        mpptMax != null && mpptMin != null && mpptMax > mpptMin &&
        strictPositive(q.sunHours)
    ) toConstants(q, winner) else null
}
    /** Design settings carried over when switching modes. */
    fun toModes(q: QuickInputs): QuickModeTransfer =
        QuickModeTransfer(
            energyRange = q.energyRange,
            chargingCustom = q.chargingCustom,
            minChargingCoverage = q.minChargingCoverage,
            areaLimited = q.areaLimited,
            availableArea = q.availableArea,
            installationPerPanel = q.installationPerPanel
        )

/**
 * Limits without a value become empty strings; other currents and voltages use plain's four
 * decimals.
 */
fun toDatasheet(b: McBattery): BatteryDatasheet = with(b) {
    BatteryDatasheet(
        dischargeCurrent = plain(maxDischargeCurrent),
        surgeCurrent = plain(maxSurgeCurrent),
        chargeCurrent = plain(maxChargeCurrent),
        chargeVoltage = plain(maxChargeVoltage),
        maxSeries = maxSeries.value?.let { plain(it) }.orEmpty(),
        maxParallel = maxParallel.value?.let { plain(it) }.orEmpty()
    )
}

/**
 * The Voc coefficient and area get six decimals, and the other values get plain's default of four.
 */
fun toDatasheet(p: McPanel): PanelDatasheet = with(p) {
    PanelDatasheet(
        voc = plain(voc),
        imp = plain(imp),
        isc = plain(isc),
        betaVmp = betaVmpPercent?.let { plain(it) }.orEmpty(),
        betaVoc = betaVocPercent?.let { plain(it, 6) }.orEmpty(),
        noct = noctC?.let { plain(it) }.orEmpty(),
        useSafeDefaults = useSafeThermalDefaults,
        area = areaM2?.let { plain(it, 6) }.orEmpty(),
        maxSystemVoltage = plain(maxSystemVoltage),
        maxOperatingTemp = maxOperatingTempC?.let { plain(it) }.orEmpty()
    )
}

/**
 * Writes the currency symbol, a space, then the amount formatted by SpecFormat.money.
 */
private fun moneyText(currencySymbol: String, amount: BigDecimal): String =
    "$currencySymbol ${SpecFormat.money(amount, 4)}"

private fun normalizeNumber(value: String): String =
    DecimalText.normalize(value)

/**
 * Builds the same inverter as buildRequest, but the inputs may be unvalidated here, which is why
 * buildInverter's clamp to at least one input matters.
 */
fun reportLines(q: QuickInputs, language: SpecLanguage, currencySymbol: String): List<String> {
    val inverter = buildInverter(q)
    // All MPPT inputs are identical, so the first stands for them all.
    val mppt = inverter.inputs.first()
    val highVoltage = isHighVoltageMppt(q)
    val chemistryLabel = t(language, if (q.chemistry == QuickChemistry.LiFePO4) "mcQLithium" else "mcQLead")
    val batteryRows = batteryTypes(q.chemistry)
    // Display rounding for the derived prices.
    val batteryPricePerKwh = roundEven(batteryPricePerKwh(q) ?: BigDecimal.ZERO, 2)
    // Display prices use HALF_EVEN, while cents() uses HALF_UP. For example, 0.00125 shows as
    // 0.0012 here, whereas HALF_UP would give 0.0013.
    val panelPricePerWp = roundEven(panelPricePerWp(q) ?: BigDecimal.ZERO, 4)
    fun money(amount: BigDecimal): String = moneyText(currencySymbol, amount)
    // The depth of discharge, C-rates and charge voltages in the battery line are literal text and
    // must be kept in step with buildBattery.
    val lines = listOf(
        t(language, "mcQBanner"),
        f(language, "mcQLineInverter", show(inverter.continuousPower), show(inverter.peakPower), show(inverter.efficiency)),
        f(language, "mcQLineBatteryRange", q.batteryVoltage, show(inverter.floorVoltage), show(inverter.maxBatteryVoltage), show(inverter.maxDischargeCurrent)),
        f(language, "mcQLineMppt", show(mppt.minVoltage), show(mppt.maxVoltage), inverter.inputs.size, QuickDefaults.StringsPerInput),
        f(language, "mcQLineCurrents", show(mppt.maxOperatingCurrent), show(mppt.maxShortCircuitCurrent),
            if (iscEntered(q)) t(language, "mcQEntered") else t(language, "mcQDefaultIsc")),
        f(language, "mcQLineCharge",
            show(inverter.maxChargeCurrent),
            if (chargeCurrentEntered(q)) t(language, "mcQEntered")
            else f(language, "mcQDefaultCharge", QuickDefaults.chargeAmpsPerKw(q.batteryVoltage, highVoltage)),
            show(inverter.maxPvPower.value ?: Exact.ZERO),
            show(if (highVoltage) QuickDefaults.maxPvFactorHigh else QuickDefaults.maxPvFactorLow),
            t(language, if (highVoltage) "mcQHighVoltageMppt" else "mcQLowVoltageMppt")),
        f(language, "mcQLineSite", q.sunHours.trim(), show(QuickDefaults.performanceFactor),
            show(QuickDefaults.pathRetention), show(QuickDefaults.chargingFactor(q.chemistry)), chemistryLabel),
        f(language, "mcQLineBatteries", chemistryLabel, SpecFormat.money(batteryRows[0].voltage, 1),
            batteryRows.joinToString(" / ") { it.capacityAh.toString() },
            if (q.chemistry == QuickChemistry.LiFePO4) "0.9" else "0.5",
            if (q.chemistry == QuickChemistry.LiFePO4) "1C / 2C / 0.5C" else "0.5C / 1.5C / 0.2C",
            if (q.chemistry == QuickChemistry.LiFePO4) "14.6" else "14.4",
            money(batteryPricePerKwh)),
        f(language, "mcQLinePanels", panelTypes.size,
            panelTypes.joinToString(", ") { it.name }, money(panelPricePerWp)),
        f(language, "mcQLinePrices", normalizeNumber(q.batteryRefVoltage), normalizeNumber(q.batteryRefAh),
            money(SpecInputs.parsePrice(q.batteryUnitPrice) ?: BigDecimal.ZERO), money(batteryPricePerKwh),
            normalizeNumber(q.panelRefWatts), money(SpecInputs.parsePrice(q.panelUnitPrice) ?: BigDecimal.ZERO), money(panelPricePerWp)),
        f(language, "mcQLineInstallation", if (q.installationPerPanel.isBlank()) t(language, "mcQNotEntered") else money(installation(q))),
        t(language, "mcQConfirm")
    )
    // The lines come back in this fixed order, from the banner to the confirmation prompt.
    return lines
}


/**
 * The value is converted to Double and shown with two decimals, so exact digits beyond that are
 * not shown.
 */
fun show(value: Exact): String = SpecFormat.num(value.toDouble(), 2)
/**
 * Like show, but with four decimals unless told otherwise; used for text copied into other forms.
 */
private fun plain(value: Exact, decimals: Int = 4): String = SpecFormat.num(value.toDouble(), decimals)

    /** Installation cost per panel; zero when blank or unparsable. */
    fun installation(q: QuickInputs): BigDecimal {
        // A blank field costs zero. A negative value is returned as parsed, and validate is what
        // rejects it.
        if (q.installationPerPanel.isBlank()) return BigDecimal.ZERO
        return SpecInputs.parsePrice(q.installationPerPanel) ?: BigDecimal.ZERO
    }

    // ───────────────────────── helpers ─────────────────────────

    private fun positive(
        errors: MutableMap<String, String>,
        key: String,
        raw: String,
        language: SpecLanguage
    ): Exact? {
        // Checks stop at the first failure, in this order: required, then valid number, then
        // greater than zero. The null return lets callers skip checks that depend on the value.
        if (raw.isBlank()) {
            errors[key] = t(language, "required"); return null
        }
        val value = Exact.parseOrNull(raw)
        if (value == null) {
            errors[key] = t(language, "validNumber"); return null
        }
        if (!value.isPositive) {
            errors[key] = t(language, "greaterThanZero"); return null
        }
        return value
    }

    /**
     * Any parsable value is accepted, including zero and negatives, which suits temperatures.
     */
    private fun number(errors: MutableMap<String, String>, key: String, raw: String, language: SpecLanguage) {
        if (raw.isBlank()) {
            errors[key] = t(language, "required"); return
        }
        if (Exact.parseOrNull(raw) == null) errors[key] = t(language, "validNumber")
    }

    /**
     * A blank field gets "required". An unparsable, zero or negative price all share one price
     * message.
     */
    private fun price(errors: MutableMap<String, String>, key: String, raw: String, language: SpecLanguage) {
        if (raw.isBlank()) {
            errors[key] = t(language, "required"); return
        }
        val value = SpecInputs.parsePrice(raw)
        if (value == null || value.signum() <= 0) {
            errors[key] = t(language, "mcQErrPrice")
        }
    }
}
