/*
 * Holds the help entries for four input sections, each pairing a title key and a message key with
 * the full English message text. The keys are short English phrases, while englishMessage carries
 * the explanatory text itself. The enum is private, so only code in this file can refer to it. The
 * messages explain how the figures users enter are meant to be chosen.
 */
package com.torsazo.mysun

private enum class HelpTopic(
    val titleKey: String,
    val messageKey: String,
    val englishMessage: String
) {
    /**
     * The text's rule divides peak load by 0.70: 5,000 / 0.70 ≈ 7,143 W, rounded up to 7.2 kW or
     * the next standard size, 7.5 kW.
     */
    INVERTER(
        titleKey = "Inverter Specifications",
        messageKey = "Inverter Help",
        englishMessage = """It is recommended to choose an inverter so that the maximum simultaneous load does not exceed 70% of its continuous rated power. The minimum inverter power is calculated by dividing the maximum load by 0.70. Example: if the maximum load is 5,000 W, the required inverter power is approximately 7,143 W; therefore, choose an inverter rated at least 7.2 kW, preferably the next higher standard size, such as 7.5 kW. Also consider the surge power required by motor-driven appliances such as refrigerators, pumps, and air conditioners."""
    ),

    /**
     * The text defines DOD as the usable fraction of nominal capacity, so a larger DOD gives fewer
     * batteries.
     */
    BATTERY(
        titleKey = "Battery Setup",
        messageKey = "Battery Help",
        englishMessage = """Enter the battery efficiency as specified by the manufacturer, and preferably choose a battery with an efficiency of at least 0.85. In this app, DOD represents the usable fraction of the battery's nominal capacity. A value of 0.50 is recommended for lead-acid batteries and a value from 0.80 to 0.90 for lithium batteries, without exceeding the limit permitted by the manufacturer and the battery management system (BMS). Entering a DOD value above the permitted limit may result in calculating fewer batteries than required and may shorten their service life."""
    ),

    /**
     * The environmental factor here excludes wiring losses, which belong in the separate
     * electrical efficiency field.
     */
    SOLAR_PANELS(
        titleKey = "Solar Panels",
        messageKey = "Solar Panels Help",
        englishMessage = """Enter the panel's maximum rated power Pmax and its operating voltage at maximum power Vmp as stated in the manufacturer's datasheet. The app automatically calculates the number of panels connected in series so that the string voltage remains within the inverter's safe PVDC input range. To account for heat, dust, ageing, and weather conditions in preliminary calculations, use an environmental factor between 0.75 and 0.85, or a more accurate value when site and manufacturer data are available. Do not include wiring losses in this factor because they are entered separately in the electrical efficiency field."""
    ),

    /**
     * Per the text, efficiency 0.85 means 15% loss, and charging coverage must be at least 1.
     */
    ENVIRONMENT_AND_LOSSES(
        titleKey = "Environmental Conditions & Losses",
        messageKey = "Environment and Losses Help",
        englishMessage = """Peak sun hours are the equivalent daily hours of solar irradiance at 1,000 W/m², not the actual number of daylight hours. The user should determine the appropriate peak sun hours for the installation area using reliable specialist sources. The electrical efficiency factor should preferably be at least 0.85; a value of 0.85 means electrical losses are 15%. The charging coverage factor is the ratio of net solar energy reaching the batteries to usable energy drawn from them, and it must be at least 1. Increasing the required limit increases the number of panels and the system cost."""
    )
}
