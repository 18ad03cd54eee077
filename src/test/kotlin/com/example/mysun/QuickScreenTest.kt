/*
 * Drives the quick estimate wizard through Compose under Robolectric, with the licence fixed at
 * TRIAL and a SpecSession that starts on the QUICK screen. Each test calls show() first, and only
 * after it may the helpers find fields by label, buttons by visible text and steps by heading.
 * Tests either type their way through the four steps or set session.quick and session.quickStep
 * before show(). They then read session.result to see what Calculate produced.
 */
package com.example.mysun

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.mysun.licensing.LicenseState
import com.example.mysun.spec.DecimalText
import com.example.mysun.spec.QuickForms
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecSamples
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The quick estimate wizard as the app shows it during a trial (job 18), and its cost report PDF (job 15). */
@RunWith(RobolectricTestRunner::class)
class QuickScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val en = SpecLanguage.EN
    private val tx = Tx(en)
    /**
     * Built fresh for each test instance, so quick, quickStep and result set or read in one test
     * never leak into another.
     */
    private val session = SpecSession().apply { push(SpecScreen.QUICK) }

    private fun show() {
        rule.setContent { SolarCalculatorApp(LicenseState.TRIAL, session = session, onLicenseStateChanged = {}) }
        rule.onNodeWithText(tx("ok")).performClick() // the methodology notice of the start
    }

    /**
     * click scrolls the node into view before clicking, so it reaches rows below the fold. press
     * does not scroll, but it matches only clickable nodes, so a plain text with the same words
     * cannot make the lookup ambiguous.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun press(text: String) = rule.onNode(hasClickAction() and hasText(text)).performClick()
    /**
     * Matches the text field whose text contains the field label cut at its first "(", so a label
     * such as "Hours (h)" is found by "Hours " whatever unit follows.
     */
    private fun type(key: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(QuickForms.label(key, en, "").substringBefore("("), substring = true))
            .performScrollTo().performTextInput(text)
    /**
     * n is 1-based, hence stepTitleKeys[n - 1]; 4 is the step count passed to the "stepOf" text,
     * so step(2) looks for the heading "<step 2 of 4> — <second title>".
     */
    private fun step(n: Int) =
        rule.onNodeWithText("${MobileTexts.t("stepOf", en, n, 4)} — ${tx(QuickForms.stepTitleKeys[n - 1])}")
    private val next get() = MobileTexts.t("next", en)

    @Test
    fun wizardRunGivesTheQuickResultWithCostAndDefaults() {
        show()
        // Step 1 takes the load, step 2 the ambient range, step 3 the inverter with its 24 V
        // button and MPPT data, and step 4 the prices. On the last step Calculate replaces Next.
        type("quickLoadPower", "500"); type("quickHours", "4"); type("quickSurge", "1000"); type("quickBe", "0.8")
        press(next)
        type("quickMinAmbient", "0"); type("quickMaxAmbient", "40")
        press(next)
        type("quickInverterPower", "2000"); click("24 V")
        type("quickMpptMin", "60"); type("quickMpptMax", "250"); type("quickMpptCurrent", "25")
        press(next)
        type("quickBatteryPrice", "300"); type("quickPanelPrice", "150")
        press(tx("mcQCalculate"))
        // The cast fails the test if Calculate left anything but a Cost result. The expected line
        // is built from that same report, so it checks the symbol, space and DecimalText format
        // rather than a fixed figure.
        val report = (session.result as SpecResultView.Cost).report
        rule.onNodeWithText(tx("mcQResultTitle")).assertExists()
        rule.onNodeWithText(report.currencySymbol + " " + DecimalText.format(report.result.minimumCost)).assertExists()
        rule.onNodeWithText(tx("mcQDefaultsTitle")).assertExists()
        rule.onNodeWithText(tx("mcQBanner")).assertExists()
    }

    @Test
    fun nextOnAnEmptyFirstStepStaysAndShowsTheError() {
        show()
        // Next on an empty first step must not advance, and the error reads "<field label>:
        // <required text>".
        press(next)
        step(1).assertExists()
        rule.onNodeWithText(tx("mcQLoadPower") + ": " + tx("required")).assertExists()
    }

    @Test
    fun calculateGoesToTheStepOfTheFirstError() {
        // The sample is complete except for a blank minimum ambient. quickStep 3 puts Calculate on
        // screen, and pressing it must jump back to step 2, where that field lives, and store no
        // result.
        session.quick = SpecSamples.quick().copy(minAmbient = "")
        session.quickStep = 3
        show()
        press(tx("mcQCalculate"))
        step(2).assertExists()
        assertEquals(null, session.result)
    }

    @Test
    fun detailedOpensTheCostScreenPrefilledWithTheWinner() {
        session.quick = SpecSamples.quick()
        session.quickStep = 3
        show()
        press(tx("mcQCalculate"))
        // Detailed can only be pressed once what Calculate opened has been closed. It must open
        // the cost screen with the power field holding 500 and a 370 W panel row, the design
        // QuickEstimateTest expects.
        click(tx("close"))
        press(tx("mcQDetailed"))
        rule.onNodeWithText(tx("lowestCostTitle")).assertExists()
        rule.onNode(hasText(tx("powerW")) and hasText("500")).assertExists()
        rule.onNodeWithText("370 W").assertExists()
    }
}
