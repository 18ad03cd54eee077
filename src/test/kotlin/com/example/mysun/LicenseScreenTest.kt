/*
 * Covers the licence screen, the trial bar and the methodology notice by setting
 * SolarCalculatorApp directly in a given LicenseState with a new SpecSession. setUp resets the
 * trial manager and installs HostStandIns before each test. Activation runs asynchronously, so the
 * test waits for its result text. The trial test seeds a seven-day server trial, switches to
 * Arabic and checks the right-to-left layout, including a dialog window, and that the language
 * survives recreation. The notice test sets content repeatedly on the same activity to act as
 * separate starts.
 */
package com.example.mysun

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.mysun.licensing.LicenseState
import com.example.mysun.licensing.TrialManager
import com.example.mysun.licensing.resetTrialManager
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicenseScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun setUp() {
        resetTrialManager()
        HostStandIns.install()
    }

    private fun en(key: String) = SpecTexts.t(key, SpecLanguage.EN)

    @Composable
    private fun app(state: LicenseState) = SolarCalculatorApp(state, session = SpecSession(), onLicenseStateChanged = {})

    /**
     * This presence check does not throw, so it can be used inside waitUntil, where a failing
     * assertion would end the wait on the first poll.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun blankKeyIsRefusedWithoutRequestAndWrongKeyIsInvalid() {
        compose.setContent { app(LicenseState.EXPIRED) }
        // Dismisses the notice shown at start, so the licence form can be used.
        compose.onNodeWithText(en("ok")).performClick()
        compose.onNodeWithText(en("activateNow")).performClick()
        compose.onNodeWithText(en("required")).assertIsDisplayed()
        // A blank key shows "required" and starts no request, since no working text ever appears.
        compose.onAllNodesWithText(en("activationWorking")).assertCountEquals(0)

        // The only editable field on the screen is the key input.
        compose.onNode(hasSetTextAction()).performTextInput("MYSUN-7F3A-19C2")
        compose.onNodeWithText(en("activateNow")).performClick()
        compose.waitUntil(20_000) { shown(en("activationInvalid")) }
        // The raw code INVALID_KEY must not reach the screen; only the translated invalid message
        // may.
        compose.onAllNodesWithText("INVALID_KEY").assertCountEquals(0)
    }

    @Test
    fun trialShowsDesignAndDaysLeftAndArabicIsKept() {
        TrialManager.initialize(compose.activity)
        val now = System.currentTimeMillis()
        // Start and server time are both now and the end is 7 × 86,400,000 ms later, so the bar
        // reads seven days left.
        TrialManager.applyServerTrial(now, now, now + 7 * 86_400_000L)
        compose.setContent { app(LicenseState.TRIAL) }
        compose.onNodeWithText(en("ok")).performClick()
        compose.onNodeWithText(en("appTitle")).assertIsDisplayed()
        compose.onNodeWithText(SpecTexts.f("trialDaysRemaining", SpecLanguage.EN, 7)).assertIsDisplayed()

        // The trial bar leads to the key entry, and back to the design screen.
        compose.onNodeWithText(en("activateProgram")).performClick()
        compose.onNodeWithText(en("activateNow")).assertIsDisplayed()
        // Back from the key entry returns to the design screen.
        compose.activity.onBackPressedDispatcher.onBackPressed()
        compose.onNodeWithText(en("appTitle")).assertIsDisplayed()

        // The language switch is labelled with the current code, EN; choosing Arabic by its native
        // name changes every text.
        compose.onNodeWithText("EN").performClick()
        compose.onNodeWithText(AppLanguage.ARABIC.nativeName).performClick()
        val days = SpecTexts.f("trialDaysRemaining", SpecLanguage.AR, 7)
        compose.onNodeWithText(SpecTexts.t("appTitle", SpecLanguage.AR)).assertIsDisplayed()
        // Right to left: the days text starts on the right, the activate button on the left.
        val daysLeft = compose.onNodeWithText(days).fetchSemanticsNode().boundsInRoot.left
        val buttonLeft = compose.onNodeWithText(SpecTexts.t("activateProgram", SpecLanguage.AR)).fetchSemanticsNode().boundsInRoot.left
        // In right-to-left layout the days text sits further right, so its left edge is greater
        // than the button's.
        assertTrue(daysLeft > buttonLeft)
        // A dialog's window is right to left too.
        compose.onNodeWithContentDescription(SpecTexts.t("methodologyTitle", SpecLanguage.AR)).performClick()
        // The dialog's root is a ViewRootForTest, whose view carries the layout direction of the
        // dialog's own window.
        assertEquals(View.LAYOUT_DIRECTION_RTL, (compose.onNode(isDialog()).fetchSemanticsNode().root as ViewRootForTest).view.layoutDirection)
        compose.onNodeWithText(SpecTexts.t("ok", SpecLanguage.AR)).performClick()

        // After recreate the content is set again on the new activity, and the Arabic title and
        // the day count show that both the language and the trial outlived it.
        compose.activityRule.scenario.recreate()
        compose.activityRule.scenario.onActivity { it.setContent { app(LicenseState.TRIAL) } }
        compose.onNodeWithText(SpecTexts.t("appTitle", SpecLanguage.AR)).assertIsDisplayed()
        compose.onNodeWithText(days).assertIsDisplayed()
    }

    @Test
    fun methodologyNoticeOpensAtEachStartUntilHiddenThenFromTheTopBar() {
        // Closed without the tick, it opens again on the next start.
        compose.setContent { app(LicenseState.EXPIRED) }
        compose.onNodeWithText(en("ok")).performClick()
        // Setting the content again acts as a second start; the notice appears again because the
        // first one was closed without the tick.
        compose.activity.setContent { app(LicenseState.EXPIRED) }
        compose.onNodeWithText(en("doNotShowAgain")).performScrollTo().performClick()
        compose.onNodeWithText(en("ok")).performClick()
        compose.onAllNodesWithText(en("methodologyMessage")).assertCountEquals(0)

        // On a third start after the tick, no notice appears, but the top bar's methodology button
        // still opens it, this time without the tick box.
        compose.activity.setContent { app(LicenseState.EXPIRED) }
        compose.onAllNodesWithText(en("methodologyMessage")).assertCountEquals(0)
        compose.onNodeWithContentDescription(en("methodologyTitle")).performClick()
        compose.onNodeWithText(en("methodologyMessage")).assertIsDisplayed()
        compose.onAllNodesWithText(en("doNotShowAgain")).assertCountEquals(0)
        compose.onNodeWithText(en("ok")).performClick()
        compose.onAllNodesWithText(en("methodologyMessage")).assertCountEquals(0)
    }
}
