/*
 * Checks the text entered on a solar sizing form and turns it into request objects for the cost
 * engine and back into summaries. validateBase checks the base fields as doubles through
 * DecimalText. validateMain takes those errors and merges Exact-based checks of the technical
 * inputs and the battery and panel datasheets through SlotOrderedErrors, which keeps each key's
 * position. constantsIfComplete gives the summary constants once the required base fields parse.
 * The build methods read required values with Exact.parse and optional ones with parseOrNull, so
 * they are meant to run on text that already passed validation. toSizingSummary and toCostSummary
 * copy an engine candidate and run into the summaries shown to the user.
 */
package com.example.mysun.spec

import java.math.BigDecimal
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.round

/**
 * Holds no state: every method works only on its arguments, so calls can come in any order.
 */
object SpecInputs {
    private fun t(key: String, language: SpecLanguage): String = SpecTexts.t(key, language)

    /**
     * Error-map keys for fields outside the base form; validateTechnical, validateBattery and
     * validatePanel store their messages under these names, and validateMain stores the
     * max-coverage message under MaxEnergyCoverageKey.
     */
    const val SurgePowerKey = "surgePower"
    const val MaxEnergyCoverageKey = "maxEnergyCoverage"
    const val AbsoluteMaxVoltageKey = "absoluteMaxVoltage"
    const val StartVoltageKey = "startVoltage"
    const val MpptInputsKey = "mpptInputs"
    const val InputMaxIscKey = "inputMaxIsc"
    const val InputMaxCurrentKey = "inputMaxCurrent"
    const val InputMaxStringsKey = "inputMaxStrings"
    const val MaxPvPowerKey = "maxPvPower"
    const val SupportedVoltagesKey = "supportedVoltages"

    const val InverterChargeCurrentKey = "inverterChargeCurrent"
    const val InverterDischargeCurrentKey = "inverterDischargeCurrent"
    const val ContinuousPowerKey = "continuousPower"
    const val PeakPowerKey = "peakPower"
    const val FloorVoltageKey = "floorVoltage"
    const val MaxBatteryVoltageKey = "maxBatteryVoltage"
    const val ChargingWindowKey = "chargingWindow"
    const val ChargingFactorKey = "chargingFactor"
    const val MinAmbientKey = "minAmbient"
    const val MaxAmbientKey = "maxAmbient"

    /**
     * Battery datasheet keys, filled only by validateBattery.
     */
    const val BatteryDischargeKey = "batteryDischargeCurrent"
    const val BatterySurgeKey = "batterySurgeCurrent"
    const val BatteryChargeKey = "batteryChargeCurrent"
    const val BatteryChargeVoltageKey = "batteryChargeVoltage"
    const val BatteryMaxSeriesKey = "batteryMaxSeries"
    const val BatteryMaxParallelKey = "batteryMaxParallel"

    /**
     * Panel datasheet keys, filled only by validatePanel.
     */
    const val PanelVocKey = "panelVoc"
    const val PanelImpKey = "panelImp"
    const val PanelIscKey = "panelIsc"
    const val PanelBetaVmpKey = "panelBetaVmp"
    const val PanelBetaVocKey = "panelBetaVoc"
    const val PanelNoctKey = "panelNoct"
    const val PanelAreaKey = "panelArea"
    const val PanelMaxSystemVoltageKey = "panelMaxSystemVoltage"
    const val PanelMaxOperatingTempKey = "panelMaxOperatingTemp"

    /**
     * Returns at most one localized message per field, keyed by field name in form order. A later
     * check in this method overwrites an earlier message for the same key, so the last rule that
     * fails wins.
     */
    fun validateBase(
        inputs: SpecDesignInputs,
        language: SpecLanguage
    ): LinkedHashMap<String, String> {
        // The insertion order of this map sets the order of the returned errors, because the loop
        // below visits the keys in the same order.
        val values = linkedMapOf(
            "loadPower" to inputs.loadPower,
            "usageHours" to inputs.usageHours,
            "inverterEfficiency" to inputs.inverterEfficiency,
            "pvdcMaximum" to inputs.pvdcMaximum,
            "pvdcMinimum" to inputs.pvdcMinimum,
            "batteryCapacity" to inputs.batteryCapacity,
            "batteryVoltage" to inputs.batteryVoltage,
            "batteryEfficiency" to inputs.batteryEfficiency,
            "batteryDOD" to inputs.batteryDOD,
            "panelCapacity" to inputs.panelCapacity,
            "panelVoltage" to inputs.panelVoltage,
            "panelEnvironmentFactor" to inputs.panelEnvironmentFactor,
            "peakSunHours" to inputs.peakSunHours,
            "electricalEfficiency" to inputs.electricalEfficiency,
            "chargingCoverageTarget" to inputs.chargingCoverageTarget
        )
        // These fields must lie in (0, 1]; every other field only has to be greater than zero.
        val fractionKeys = setOf(
            "inverterEfficiency",
            "batteryEfficiency",
            "batteryDOD",
            "panelEnvironmentFactor",
            "electricalEfficiency"
        )
        val errors = linkedMapOf<String, String>()
        values.forEach { (key, value) ->
            if (value.isEmpty()) {
                errors[key] = t("required", language)
                // Acts as continue: an empty field gets only the required message and skips the
                // number checks.
                return@forEach
            }
            val number = DecimalText.parse(value)
            if (number == null) {
                errors[key] = t("validNumber", language)
            } else if (number <= 0.0) {
                errors[key] = t("greaterThanZero", language)
            } else if (key in fractionKeys && number > 1.0) {
                errors[key] = t("betweenZeroAndOne", language)
            }
        }

        // Runs even when either field already has an error, and replaces any pvdcMinimum message.
        // Min 150 and max 100 give pvdcOrder, and equal values fail too.
        val minimum = DecimalText.parse(inputs.pvdcMinimum)
        val maximum = DecimalText.parse(inputs.pvdcMaximum)
        if (minimum != null && maximum != null && minimum >= maximum) {
            errors["pvdcMinimum"] = t("pvdcOrder", language)
        }

        val voltage = DecimalText.parse(inputs.batteryVoltage)
        if (voltage != null) {
            // Exact double comparison, so only 12, 24 or 48 pass; 12.5 or 36 get
            // batteryVoltageOptions.
            if (voltage != 12.0 && voltage != 24.0 && voltage != 48.0) {
                errors["batteryVoltage"] = t("batteryVoltageOptions", language)
            } else {
                val load = DecimalText.parse(inputs.loadPower)
                val hours = DecimalText.parse(inputs.usageHours)
                // The chosen voltage may not exceed the voltage that legacySystemVoltage picks for
                // the daily energy. Load 200 × 6 hours = 1200 gives 24, so 12 and 24 pass and 48
                // fails.
                if (load != null && hours != null &&
                    voltage > legacySystemVoltage(load * hours)
                ) {
                    errors["batteryVoltage"] = t("batteryVoltageSystem", language)
                }
            }
        }

        val minimumCoverage = DecimalText.parse(inputs.chargingCoverageTarget)
        // Also catches zero and negative values, so their earlier greaterThanZero message is
        // replaced by chargingAtLeastOne.
        if (minimumCoverage != null && minimumCoverage < 1.0) {
            errors["chargingCoverageTarget"] = t("chargingAtLeastOne", language)
        }

        return errors
    }

    // Returns the constants for Main, or null if any required base field is
    // missing or invalid.
    fun constantsIfComplete(inputs: SpecDesignInputs): SpecConstants? {
        // Each required field is parsed and range-checked in turn, and the first one that fails
        // makes the whole result null.
        val load = DecimalText.parse(inputs.loadPower)?.takeUnless { it <= 0.0 } ?: return null
        val hours = DecimalText.parse(inputs.usageHours)?.takeUnless { it <= 0.0 } ?: return null
        val inverterEfficiency = DecimalText.parse(inputs.inverterEfficiency)
            ?.takeUnless { it <= 0.0 || it > 1.0 } ?: return null
        val pvdcMinimum = DecimalText.parse(inputs.pvdcMinimum)?.takeUnless { it <= 0.0 } ?: return null
        val pvdcMaximum = DecimalText.parse(inputs.pvdcMaximum)
            ?.takeUnless { it <= pvdcMinimum } ?: return null
        val batteryEfficiency = DecimalText.parse(inputs.batteryEfficiency)
            ?.takeUnless { it <= 0.0 || it > 1.0 } ?: return null
        val peakSunHours = DecimalText.parse(inputs.peakSunHours)?.takeUnless { it <= 0.0 } ?: return null
        val panelEnvironmentFactor = DecimalText.parse(inputs.panelEnvironmentFactor)
            ?.takeUnless { it <= 0.0 || it > 1.0 } ?: return null
        val electricalEfficiency = DecimalText.parse(inputs.electricalEfficiency)
            ?.takeUnless { it <= 0.0 || it > 1.0 } ?: return null
        val dailyEnergy = load * hours

        // Battery and panel fields are optional for the summary; invalid entries become null.
        val batteryCapacity = DecimalText.parse(inputs.batteryCapacity)
            ?.takeIf { it > 0 && floor(it) == it }?.toInt()
        // Anything other than 12, 24 or 48, including text that fails to parse, becomes null
        // instead of ending the method.
        val batteryVoltage = DecimalText.parse(inputs.batteryVoltage).let { voltage ->
            if (voltage == 12.0 || voltage == 24.0 || voltage == 48.0) voltage else null
        }
        val dod = DecimalText.parse(inputs.batteryDOD)?.takeIf { it > 0.0 && it <= 1.0 }
        // Capacity and wattage must be positive whole numbers: 100.5 or 0 become null, and 100.0
        // becomes 100.
        val panelWattage = DecimalText.parse(inputs.panelCapacity)
            ?.takeIf { it > 0 && floor(it) == it }?.toInt()
        val panelVoltage = DecimalText.parse(inputs.panelVoltage)?.takeIf { it > 0 }

        // Positional arguments, so this order must match the SpecConstants constructor; the system
        // voltage is derived here from the daily energy.
        return SpecConstants(
            load,
            hours,
            dailyEnergy,
            legacySystemVoltage(dailyEnergy),
            inverterEfficiency,
            pvdcMinimum,
            pvdcMaximum,
            batteryEfficiency,
            peakSunHours,
            panelEnvironmentFactor,
            electricalEfficiency,
            batteryCapacity,
            batteryVoltage,
            dod,
            panelWattage,
            panelVoltage
        )
    }

    /**
     * Returns one ordered map with the base, battery-voltage, technical, battery, panel and
     * max-coverage errors. requireMaxCoverage decides whether a blank max coverage counts as an
     * error.
     */
    fun validateMain(
        inputs: SpecDesignInputs,
        technical: TechnicalInputs,
        battery: BatteryDatasheet,
        panel: PanelDatasheet,
        requireMaxCoverage: Boolean,
        language: SpecLanguage
    ): LinkedHashMap<String, String> {
        // Replace validateBase's battery-voltage message with the voltage-class
        // check while keeping the position of that key.
        val errors = SlotOrderedErrors(validateBase(inputs, language))
        // Leaves a hole at the old position of the key. If batteryVoltageError returns null, the
        // hole stays open and the next new key added below fills it.
        errors.remove("batteryVoltage")
        val voltageError = batteryVoltageError(
            voltageText = inputs.batteryVoltage,
            loadPowerText = inputs.loadPower,
            hoursText = inputs.usageHours,
            language = language
        )
        if (voltageError != null) {
            errors["batteryVoltage"] = voltageError
        }
        // Keys that are already present keep their place and only get a new message; new keys fill
        // the hole or go at the end.
        errors.putAll(validateTechnical(technical, inputs.loadPower, inputs.pvdcMaximum, language))
        errors.putAll(validateBattery(battery, language))
        errors.putAll(validatePanel(panel, areaRequired = false, language = language))
        // Validate Max coverage only when it is required or has been entered.
        val maxCoverage = technical.maxEnergyCoverage
        if (requireMaxCoverage || maxCoverage.isNotBlank()) {
            // A blank value reaches this only when requireMaxCoverage is true, and then gets the
            // missing-value message.
            maxCoverageError(maxCoverage, inputs.batteryEfficiency, language)
                ?.let { errors[MaxEnergyCoverageKey] = it }
        }
        return errors.toMap()
    }

    /**
     * Checks a battery voltage with exact arithmetic in a fixed order: blank, not a number, not
     * positive, voltage class, and then the fit against the system voltage.
     */
    fun batteryVoltageError(
        voltageText: String,
        loadPowerText: String,
        hoursText: String,
        language: SpecLanguage
    ): String? {
        if (voltageText.isBlank()) return t("required", language)
        val voltage = Exact.parseOrNull(voltageText) ?: return t("validNumber", language)
        if (!voltage.isPositive) return t("greaterThanZero", language)

        val classification = MinimumCostEngine.classifyVoltage(voltage)
        // The voltage fails when the second value of the classification is greater than 1/10; the
        // first value is the class voltage used below.
        if (classification.second > Exact.of(1, 10)) {
            return t("mcFieldVoltageClass", language)
        }

        val load = Exact.parseOrNull(loadPowerText)
        val hours = Exact.parseOrNull(hoursText)
        // When load or hours is invalid, no fit check is possible; those fields get their own
        // errors from validateBase.
        if (load == null || !load.isPositive || hours == null || !hours.isPositive) {
            return null
        }
        val systemVoltage = MinimumCostEngine.systemVoltage(load * hours)
        val classVoltage = classification.first
        // The class voltage must not exceed the system voltage and must divide it evenly. A system
        // of 48 with a class of 24 leaves 0 and passes; a class of 36 would leave 12 and fail.
        val mismatch = classVoltage > systemVoltage || systemVoltage % classVoltage != 0
        return if (mismatch) t("batteryVoltageSystem", language) else null
    }

    // The maximum coverage must be reachable: max × capacity retention must be
    // at least 1, so the smallest allowed max is 1 / retention.
    fun maxCoverageError(
        maxCoverageText: String,
        capacityRetentionText: String,
        language: SpecLanguage
    ): String? {
        // A blank value always gives the missing message here; validateMain decides whether to
        // call this at all for a blank field.
        if (maxCoverageText.isBlank()) return t("mcErrPgMaxMissing", language)
        val max = Exact.parseOrNull(maxCoverageText) ?: return t("validNumber", language)
        // An invalid retention gives no message here, since validateBase already reports it under
        // batteryEfficiency.
        val retention = Exact.parseOrNull(capacityRetentionText)
        if (retention == null || !retention.isPositive || retention > Exact.ONE) {
            return null
        }
        // Retention 0.8 makes the smallest allowed max 1 / 0.8 = 1.25. A max of 1.2 gives 0.96,
        // which is below 1, so the message shows 1.25 formatted by SpecFormat.num with 4.
        return if (max * retention < Exact.ONE) {
            SpecTexts.f(
                "mcErrPgMaxBelowMin",
                language,
                SpecFormat.num(Exact.ONE.div(retention).toDouble(), 4)
            )
        } else {
            null
        }
    }

    /**
     * Each field helper adds at most one message. A cross-field check runs only when its own
     * fields produced no message, so a field never gets both a format error and a range error.
     */
    fun validateTechnical(
        technical: TechnicalInputs,
        loadPowerText: String,
        pvdcMaximumText: String,
        language: SpecLanguage
    ): LinkedHashMap<String, String> {
        val errors = linkedMapOf<String, String>()
        requirePositive(errors, SurgePowerKey, technical.surgePower, language)
        // Surge power must be at least the load power; equal values pass.
        if (!errors.containsKey(SurgePowerKey)) {
            val surge = Exact.parseOrNull(technical.surgePower)
            val load = Exact.parseOrNull(loadPowerText)
            if (surge != null && load != null && surge < load) {
                errors[SurgePowerKey] = t("mcErrSurge", language)
            }
        }
        // Max energy coverage is not checked here; validateMain checks it.
        requirePositive(errors, AbsoluteMaxVoltageKey, technical.absoluteMaxVoltage, language)
        // The absolute maximum input voltage must not be below the highest PV DC voltage from the
        // base form.
        if (!errors.containsKey(AbsoluteMaxVoltageKey)) {
            val absoluteMax = Exact.parseOrNull(technical.absoluteMaxVoltage)
            val pvdcMaximum = Exact.parseOrNull(pvdcMaximumText)
            if (absoluteMax != null && pvdcMaximum != null && absoluteMax < pvdcMaximum) {
                errors[AbsoluteMaxVoltageKey] = t("mcErrAbsoluteVoltage", language)
            }
        }
        // Start voltage may be zero, unlike most fields here.
        requireNonNegative(errors, StartVoltageKey, technical.startVoltage, language)

        if (technical.mpptInputs.isBlank()) {
            errors[MpptInputsKey] = t("required", language)
        } else {
            val inputs = Exact.parseOrNull(technical.mpptInputs)
            // The input count must be a whole number of at least 1, so 2.5 or 0 get the same
            // message.
            if (inputs == null || !inputs.isInteger || inputs < Exact.ONE) {
                errors[MpptInputsKey] = t("mcFieldIntegerAtLeastOne", language)
            }
        }
        requirePositive(errors, InputMaxIscKey, technical.inputMaxIsc, language)
        requirePositive(errors, InputMaxCurrentKey, technical.inputMaxCurrent, language)
        // When the no-limit flag is set, the strings field is not checked at all, even if it holds
        // text.
        if (!technical.inputMaxStringsNoLimit) {
            requirePositiveInteger(errors, InputMaxStringsKey, technical.inputMaxStrings, language)
        }
        if (!technical.maxPvPowerNoLimit) {
            requirePositive(errors, MaxPvPowerKey, technical.maxPvPower, language)
        }
        requirePositive(errors, InverterChargeCurrentKey, technical.inverterChargeCurrent, language)
        requirePositive(errors, InverterDischargeCurrentKey, technical.inverterDischargeCurrent, language)
        requirePositive(errors, ContinuousPowerKey, technical.continuousPower, language)
        requirePositive(errors, PeakPowerKey, technical.peakPower, language)
        requirePositive(errors, FloorVoltageKey, technical.floorVoltage, language)
        requirePositive(errors, MaxBatteryVoltageKey, technical.maxBatteryVoltage, language)
        // The ceiling must be strictly above the floor; when it is not, the message goes on the
        // max-battery-voltage key.
        if (!errors.containsKey(FloorVoltageKey) && !errors.containsKey(MaxBatteryVoltageKey)) {
            val floor = Exact.parseOrNull(technical.floorVoltage)
            val ceiling = Exact.parseOrNull(technical.maxBatteryVoltage)
            if (floor != null && ceiling != null && ceiling <= floor) {
                errors[MaxBatteryVoltageKey] = t("mcErrBatteryRange", language)
            }
        }
        requirePositive(errors, ChargingWindowKey, technical.chargingWindow, language)
        if (!errors.containsKey(ChargingWindowKey)) {
            val hours = Exact.parseOrNull(technical.chargingWindow)
            // The window must lie in (0, 24]. The ZERO fallback only keeps a null parse from
            // matching, since requirePositive has already parsed the text.
            if ((hours ?: Exact.ZERO) > Exact.of(24)) {
                errors[ChargingWindowKey] = t("mcErrChargingWindow", language)
            }
        }
        requirePositive(errors, ChargingFactorKey, technical.chargingFactor, language)
        if (!errors.containsKey(ChargingFactorKey)) {
            val factor = Exact.parseOrNull(technical.chargingFactor)
            // The factor must lie in (0, 1]: 1 passes and 1.01 fails.
            if ((factor ?: Exact.ZERO) > Exact.ONE) {
                errors[ChargingFactorKey] = t("mcErrChargingFactor", language)
            }
        }
        // At least one battery voltage must be selected on the inverter.
        if (technical.supportedVoltages().isEmpty()) {
            errors[SupportedVoltagesKey] = t("mcErrInverterVoltages", language)
        }
        requireNumber(errors, MinAmbientKey, technical.minAmbient, language)
        requireNumber(errors, MaxAmbientKey, technical.maxAmbient, language)
        // Ambient temperatures may be zero or negative; only a minimum above the maximum fails,
        // and equal values pass.
        if (!errors.containsKey(MinAmbientKey) && !errors.containsKey(MaxAmbientKey)) {
            val minimum = Exact.parseOrNull(technical.minAmbient)
            val maximum = Exact.parseOrNull(technical.maxAmbient)
            if (minimum != null && maximum != null && minimum > maximum) {
                errors[MinAmbientKey] = t("mcErrTemperatures", language)
            }
        }
        return errors
    }

    /**
     * Every current and the charge voltage must be positive; the series and parallel limits are
     * checked only when their no-limit flags are off.
     */
    fun validateBattery(
        d: BatteryDatasheet,
        language: SpecLanguage
    ): LinkedHashMap<String, String> {
        val errors = linkedMapOf<String, String>()
        requirePositive(errors, BatteryDischargeKey, d.dischargeCurrent, language)
        requirePositive(errors, BatterySurgeKey, d.surgeCurrent, language)
        requirePositive(errors, BatteryChargeKey, d.chargeCurrent, language)
        requirePositive(errors, BatteryChargeVoltageKey, d.chargeVoltage, language)
        if (!d.maxSeriesNoLimit) {
            requirePositiveInteger(errors, BatteryMaxSeriesKey, d.maxSeries, language)
        }
        if (!d.maxParallelNoLimit) {
            requirePositiveInteger(errors, BatteryMaxParallelKey, d.maxParallel, language)
        }
        return errors
    }

    /**
     * The thermal fields may be left blank when safe defaults are on. Max operating temperature is
     * optional, and area is checked when areaRequired is set or when area text is present.
     */
    fun validatePanel(
        d: PanelDatasheet,
        areaRequired: Boolean,
        language: SpecLanguage
    ): LinkedHashMap<String, String> {
        val errors = linkedMapOf<String, String>()
        requirePositive(errors, PanelVocKey, d.voc, language)
        requirePositive(errors, PanelImpKey, d.imp, language)
        requirePositive(errors, PanelIscKey, d.isc, language)
        thermalField(errors, PanelBetaVmpKey, d.betaVmp, d.useSafeDefaults, true, language)
        thermalField(errors, PanelBetaVocKey, d.betaVoc, d.useSafeDefaults, true, language)
        thermalField(errors, PanelNoctKey, d.noct, d.useSafeDefaults, false, language)
        requirePositive(errors, PanelMaxSystemVoltageKey, d.maxSystemVoltage, language)
        if (d.maxOperatingTemp.isNotBlank()) {
            requirePositive(errors, PanelMaxOperatingTempKey, d.maxOperatingTemp, language)
        }
        if (areaRequired) {
            requirePositive(errors, PanelAreaKey, d.area, language)
        } else if (d.area.isNotBlank()) {
            requirePositive(errors, PanelAreaKey, d.area, language)
        }
        return errors
    }

    // A datasheet is complete when it has no validation errors.
    fun isComplete(d: BatteryDatasheet): Boolean = validateBattery(d, SpecLanguage.EN).isEmpty()

    /**
     * The language only picks the message text, so English is used because only emptiness matters
     * here.
     */
    fun isComplete(d: PanelDatasheet, areaRequired: Boolean): Boolean =
        validatePanel(d, areaRequired, SpecLanguage.EN).isEmpty()

    /**
     * coefficient selects the sign rule: a coefficient must be zero or negative, while NOCT must
     * be positive. A blank value is allowed only when useDefaults is set.
     */
    private fun thermalField(
        errors: MutableMap<String, String>,
        key: String,
        text: String,
        useDefaults: Boolean,
        coefficient: Boolean,
        language: SpecLanguage
    ) {
        if (text.isBlank()) {
            if (!useDefaults) {
                errors[key] = t("mcFieldThermalOrDefault", language)
            }
            return
        }
        val value = Exact.parseOrNull(text) ?: run {
            errors[key] = t("validNumber", language)
            return
        }
        // Coefficients fall with temperature: -0.3 passes, 0 passes and 0.3 fails.
        if (coefficient && value.sign > 0) {
            errors[key] = t("mcFieldCoefficientSign", language)
        }
        if (!coefficient && !value.isPositive) {
            errors[key] = t("greaterThanZero", language)
        }
    }

    /**
     * Accepts any sign, including zero; only blank or unparsable text fails.
     */
    private fun requireNumber(
        errors: MutableMap<String, String>,
        key: String,
        text: String,
        language: SpecLanguage
    ) {
        if (text.isBlank()) {
            errors[key] = t("required", language)
        } else if (Exact.parseOrNull(text) == null) {
            errors[key] = t("validNumber", language)
        }
    }

    private fun requirePositive(
        errors: MutableMap<String, String>,
        key: String,
        text: String,
        language: SpecLanguage
    ) {
        if (text.isBlank()) {
            errors[key] = t("required", language)
            return
        }
        val value = Exact.parseOrNull(text) ?: run {
            errors[key] = t("validNumber", language)
            return
        }
        if (!value.isPositive) {
            errors[key] = t("greaterThanZero", language)
        }
    }

    /**
     * Same as requirePositive, except that zero passes and only a negative value fails.
     */
    private fun requireNonNegative(
        errors: MutableMap<String, String>,
        key: String,
        text: String,
        language: SpecLanguage
    ) {
        if (text.isBlank()) {
            errors[key] = t("required", language)
            return
        }
        val value = Exact.parseOrNull(text) ?: run {
            errors[key] = t("validNumber", language)
            return
        }
        if (value.sign < 0) {
            errors[key] = t("mcFieldNotNegative", language)
        }
    }

    private fun requirePositiveInteger(
        errors: MutableMap<String, String>,
        key: String,
        text: String,
        language: SpecLanguage
    ) {
        // A blank limit gets a message asking for either a value or the no-limit choice, not the
        // plain required message.
        if (text.isBlank()) {
            errors[key] = t("mcFieldLimitOrNoLimit", language)
            return
        }
        val value = Exact.parseOrNull(text)
        // Only whole numbers of at least 1 pass; 0, 2.5 and text that fails to parse all get the
        // same message.
        if (value != null && value.isInteger && value >= Exact.ONE) {
            return
        }
        errors[key] = t("mcFieldIntegerAtLeastOne", language)
    }

    // Error map that keeps key order; a removed key leaves a hole that the
    // next newly added key fills.
    private class SlotOrderedErrors(initial: Map<String, String>) {
        /**
         * Key positions in order. A removed key becomes null here and is skipped by toMap, so the
         * positions of the other keys do not shift.
         */
        private val keys = mutableListOf<String?>(*initial.keys.toTypedArray())
        /**
         * Current message for each live key; a key is in this map exactly when it sits at some
         * non-null position in keys.
         */
        private val values = hashMapOf(*initial.toList().toTypedArray())
        /**
         * Index of the one open hole, or -1. A second remove before a fill moves this index, and
         * the older hole then stays empty.
         */
        private var hole: Int = -1

        /**
         * Removing a key that is absent does nothing and leaves the hole unchanged.
         */
        fun remove(key: String) {
            val at = keys.indexOf(key)
            if (at < 0) return
            keys[at] = null
            values.remove(key)
            hole = at
        }

        operator fun set(key: String, value: String) {
            // The else belongs to the inner if. A new key fills the hole if there is one and
            // otherwise goes at the end; an existing key keeps its position and only gets a new
            // value.
            if (key !in values) if (hole >= 0) {
                keys[hole] = key
                hole = -1
            } else {
                keys += key
            }
            values[key] = value
        }

        /**
         * Entries are set in the map's own order, so a new key in a LinkedHashMap argument is
         * placed before the keys that follow it.
         */
        fun putAll(map: Map<String, String>) {
            map.forEach { (key, value) -> this[key] = value }
        }

        fun toMap(): LinkedHashMap<String, String> {
            val map = linkedMapOf<String, String>()
            // getValue cannot fail here, because remove clears the value and the position
            // together.
            keys.forEach { key -> key?.let { map[it] = values.getValue(it) } }
            return map
        }
    }

    /**
     * Prices use BigDecimal, not Exact. Text that is empty or just a sign after normalizing gives
     * null, and so does any other text that BigDecimal rejects.
     */
    fun parsePrice(text: String?): BigDecimal? {
        val clean = DecimalText.normalize(text)
        if (clean.isEmpty() || clean == "-" || clean == "+") return null
        return try {
            BigDecimal(clean)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Reads a required field; used only on values that validation already demands.
     */
    private fun req(text: String): Exact = Exact.parse(text)

    /**
     * The no-limit flag wins over any text. Unparsable text, or a value that McLimit.of turns
     * down, gives unknown rather than an error.
     */
    private fun limit(text: String, noLimit: Boolean): McLimit {
        if (noLimit) return McLimit.noLimit()
        val value = Exact.parseOrNull(text) ?: return McLimit.unknown()
        return McLimit.of(value) ?: McLimit.unknown()
    }

    fun buildInverter(inputs: SpecDesignInputs, technical: TechnicalInputs): McInverter {
        val count = Exact.parseOrNull(technical.mpptInputs)
        // The input count is floored and kept at least 1: "2.7" gives 2, and "0" or unparsable
        // text gives 1.
        val n = max(1, count?.floorInt() ?: 1)
        return McInverter(
            inputs = (1..n).map {
                McMpptInput(
                    minVoltage = req(inputs.pvdcMinimum),
                    maxVoltage = req(inputs.pvdcMaximum),
                    absoluteMaxVoltage = req(technical.absoluteMaxVoltage),
                    startVoltage = req(technical.startVoltage),
                    maxShortCircuitCurrent = req(technical.inputMaxIsc),
                    maxOperatingCurrent = req(technical.inputMaxCurrent),
                    maxStrings = limit(technical.inputMaxStrings, technical.inputMaxStringsNoLimit)
                )
            },
            supportedBatteryVoltages = technical.supportedVoltages(),
            efficiency = req(inputs.inverterEfficiency),
            maxChargeCurrent = req(technical.inverterChargeCurrent),
            maxPvPower = limit(technical.maxPvPower, technical.maxPvPowerNoLimit),
            continuousPower = req(technical.continuousPower),
            peakPower = req(technical.peakPower),
            maxDischargeCurrent = req(technical.inverterDischargeCurrent),
            floorVoltage = req(technical.floorVoltage),
            maxBatteryVoltage = req(technical.maxBatteryVoltage)
        )
    }

    /**
     * The name serves as both id and name, and a missing or unparsable price becomes a null
     * unitPrice.
     */
    fun buildBattery(
        name: String,
        voltage: String,
        capacityAh: String,
        dod: String,
        price: String?,
        d: BatteryDatasheet
    ): McBattery =
        McBattery(
            id = name,
            name = name,
            nominalVoltage = req(voltage),
            capacityAh = req(capacityAh),
            depthOfDischarge = req(dod),
            unitPrice = parsePrice(price),
            maxDischargeCurrent = req(d.dischargeCurrent),
            maxSurgeCurrent = req(d.surgeCurrent),
            maxChargeCurrent = req(d.chargeCurrent),
            maxChargeVoltage = req(d.chargeVoltage),
            maxSeries = limit(d.maxSeries, d.maxSeriesNoLimit),
            maxParallel = limit(d.maxParallel, d.maxParallelNoLimit)
        )

    fun buildPanel(
        name: String,
        powerWp: String,
        vmp: String,
        price: String?,
        d: PanelDatasheet,
        // Area used when the datasheet has none.
        fallbackArea: String? = null
    ): McPanel {
        // The datasheet area takes priority, and fallbackArea is used only when the datasheet area
        // does not parse.
        val parsedArea = Exact.parseOrNull(d.area)
        return McPanel(
            id = name,
            name = name,
            powerWp = req(powerWp),
            vmp = req(vmp),
            voc = req(d.voc),
            imp = req(d.imp),
            isc = req(d.isc),
            betaVmpPercent = Exact.parseOrNull(d.betaVmp),
            betaVocPercent = betaVocPercent(d),
            noctC = Exact.parseOrNull(d.noct),
            useSafeThermalDefaults = d.useSafeDefaults,
            areaM2 = parsedArea ?: Exact.parseOrNull(fallbackArea),
            unitPrice = parsePrice(price),
            maxSystemVoltage = req(d.maxSystemVoltage),
            maxOperatingTempC = Exact.parseOrNull(d.maxOperatingTemp)
        )
    }

    // Beta Voc as percent per °C. A value given in volts is divided by Voc;
    // without a positive Voc the value stays missing.
    fun betaVocPercent(d: PanelDatasheet): Exact? {
        val value = Exact.parseOrNull(d.betaVoc) ?: return null
        // A value already given in percent is returned unchanged, even when Voc is missing.
        if (!d.betaVocInVolts) return value
        val voltage = Exact.parseOrNull(d.voc)
        if (voltage == null || !voltage.isPositive) return null
        // Converts volts per °C to percent of Voc: -0.12 with Voc 40 gives 100 × -0.12 / 40 =
        // -0.3.
        return Exact.of(100).times(value).div(voltage)
    }

    // Builds the request for a single case: the staged battery and panel
    // together with the technical inputs.
    fun buildSingleCase(
        inputs: SpecDesignInputs,
        technical: TechnicalInputs,
        battery: BatteryDatasheet,
        panel: PanelDatasheet
    ): McRequest {
        // Text that does not parse gives null and selects AtLeastOne below, so a bad value is
        // treated like a blank one.
        val maxEnergyCoverage = Exact.parseOrNull(technical.maxEnergyCoverage)
        val minimumChargeCoverage = req(inputs.chargingCoverageTarget)
        val batteryId =
            DecimalText.normalize(inputs.batteryCapacity) + " Ah " +
            DecimalText.normalize(inputs.batteryVoltage) + " V"
        // The ids are built from the normalized form text, for example "100 Ah 12 V" and "400 W",
        // so they match what the user typed.
        val panelId = DecimalText.normalize(inputs.panelCapacity) + " W"
        return McRequest(
            loadPower = req(inputs.loadPower),
            operatingHours = req(inputs.usageHours),
            surgePower = req(technical.surgePower),
            capacityRetention = req(inputs.batteryEfficiency),
            // Without a max coverage only "at least one" is used.
            energyMode = if (maxEnergyCoverage == null) {
                LoadEnergyCoverageControl.AtLeastOne
            } else {
                LoadEnergyCoverageControl.Range
            },
            maxEnergyCoverage = maxEnergyCoverage,
            chargingMode = if (minimumChargeCoverage > Exact.ONE) {
                // A custom minimum is used only above 1; exactly 1 uses AtLeastOne, though the
                // value is passed on either way.
                ChargingCoverageControl.CustomMinimum
            } else {
                ChargingCoverageControl.AtLeastOne
            },
            minimumChargingCoverage = minimumChargeCoverage,
            areaMode = AreaControl.Unlimited,
            voltageOption = if (technical.conservativeEnergyVoltage) {
                EnergyVoltageOption.ConservativeClassVoltage
            } else {
                EnergyVoltageOption.ActualVoltage
            },
            peakSunHours = req(inputs.peakSunHours),
            performanceFactor = req(inputs.panelEnvironmentFactor),
            pathRetention = req(inputs.electricalEfficiency),
            minAmbientC = req(technical.minAmbient),
            maxAmbientC = req(technical.maxAmbient),
            chargingWindowHours = req(technical.chargingWindow),
            chargingFactor = req(technical.chargingFactor),
            requirePrices = false,
            inverter = buildInverter(inputs, technical),
            batteries = listOf(buildBattery(batteryId, inputs.batteryVoltage, inputs.batteryCapacity, inputs.batteryDOD, null, battery)),
            panels = listOf(buildPanel(panelId, inputs.panelCapacity, inputs.panelVoltage, null, panel))
        )
    }

    // Builds the cost-optimization request over the given batteries and panels.
    fun buildCostRequest(
        inputs: SpecDesignInputs,
        technical: TechnicalInputs,
        energyMode: LoadEnergyCoverageControl,
        maxCoverage: String,
        chargingMode: ChargingCoverageControl,
        minimumCharging: String,
        areaMode: AreaControl,
        availableArea: String,
        installationCost: BigDecimal,
        batteries: List<McBattery>,
        panels: List<McPanel>
    ): McRequest =
        McRequest(
            loadPower = req(inputs.loadPower),
            operatingHours = req(inputs.usageHours),
            surgePower = req(technical.surgePower),
            capacityRetention = req(inputs.batteryEfficiency),
            energyMode = energyMode,
            maxEnergyCoverage = Exact.parseOrNull(maxCoverage),
            chargingMode = chargingMode,
            minimumChargingCoverage = Exact.parseOrNull(minimumCharging),
            areaMode = areaMode,
            availableArea = Exact.parseOrNull(availableArea),
            voltageOption = if (technical.conservativeEnergyVoltage) {
                EnergyVoltageOption.ConservativeClassVoltage
            } else {
                EnergyVoltageOption.ActualVoltage
            },
            peakSunHours = req(inputs.peakSunHours),
            performanceFactor = req(inputs.panelEnvironmentFactor),
            pathRetention = req(inputs.electricalEfficiency),
            minAmbientC = req(technical.minAmbient),
            maxAmbientC = req(technical.maxAmbient),
            chargingWindowHours = req(technical.chargingWindow),
            chargingFactor = req(technical.chargingFactor),
            installationCostPerPanel = installationCost,
            requirePrices = true,
            inverter = buildInverter(inputs, technical),
            batteries = batteries,
            panels = panels
        )

    // Maps an engine candidate and run to the sizing summary.
    fun toSizingSummary(
        candidate: McCandidate,
        run: McResult,
        isMaximum: Boolean
    ): SpecSizingSummary {
        // The summary copies the engine values directly, except for the energy delivered to the
        // load.
        val bank = candidate.bank
        val array = candidate.array
        return SpecSizingSummary(
            isMaximum = isMaximum,
            totalEnergyRequired = run.dailyEnergyWh,
            systemVoltage = run.systemVoltage,
            batteriesInSeries = bank.seriesCount,
            batteryLinesParallel = bank.parallelStrings,
            totalBatteries = bank.totalBatteries,
            energyDrawnFromBatteries = bank.rechargeEnergyWh,
            energyDeliveredToLoad = bank.coverageBol * run.dailyEnergyWh,
            loadEnergyCoverageFactor = bank.coverageBol,
            panelsInSeries = array.series,
            panelLinesParallel = array.parallel,
            totalPanels = array.totalPanels,
            harvestedSolarEnergy = array.harvestedEnergyWh,
            chargingCoverageFactor = array.chargeCoverage,
            specCandidate = candidate,
            specRun = run
        )
    }

    /**
     * Turns a candidate into the cost summary. Missing prices or total cost become 0, and the area
     * fields stay null when there is no available area to compare against.
     */
    fun toCostSummary(
        candidate: McCandidate,
        run: McResult,
        availableArea: Double?
    ): SpecCostSummary {
        val bank = candidate.bank
        val array = candidate.array
        val panel = candidate.module.panel
        val battery = bank.battery
        // Used area 12 of 20 available gives 12 × 100 / 20 = 60 percent. It stays null when either
        // area is missing or the available area is not positive.
        val areaUsagePercent =
            if (availableArea != null && availableArea > 0 && array.areaM2 != null) {
                array.areaM2 * 100 / availableArea
            } else null
        return SpecCostSummary(
            minimumCost = (candidate.totalCost ?: BigDecimal.ZERO).toDouble(),
            totalPower = run.dailyEnergyWh,
            systemVoltage = run.systemVoltage,
            panelCapacity = round(panel.powerWp.toDouble()).toInt(),
            panelVoltage = panel.vmp.toDouble(),
            panelUnitPrice = (panel.unitPrice ?: BigDecimal.ZERO).toDouble(),
            panelsInSeries = array.series,
            panelLinesParallel = array.parallel,
            totalPanels = array.totalPanels,
            batteryCapacity = round(battery.capacityAh.toDouble()).toInt(),
            batteryVoltage = battery.nominalVoltage.toDouble(),
            batteryDOD = battery.depthOfDischarge.toDouble(),
            batteryUnitPrice = (battery.unitPrice ?: BigDecimal.ZERO).toDouble(),
            batteriesInSeries = bank.seriesCount,
            batteryLinesParallel = bank.parallelStrings,
            totalBatteries = bank.totalBatteries,
            chargingCoverageFactor = array.chargeCoverage,
            loadEnergyCoverageFactor = bank.coverageBol,
            usedArea = if (availableArea != null) array.areaM2 else null,
            areaUtilizationPercent = areaUsagePercent,
            specCandidate = candidate,
            specRun = run
        )
    }

    /**
     * The thresholds include their upper bounds: 1000 gives 12, 1000.1 to 2000 gives 24, and
     * anything above 2000 gives 48.
     */
    private fun legacySystemVoltage(totalEnergy: Double): Double = when {
        totalEnergy <= 1000 -> 12.0
        totalEnergy <= 2000 -> 24.0
        else -> 48.0
    }
}
