/*
 * Launches each given activity through an intent on a clean licensing state and waits for the
 * trial-ended text. It then checks that the licence title is shown and that the trial evaluation
 * agrees with the screen. setUp resets the trial manager and installs HostStandIns before every
 * test, so no test inherits trial data from another. Both tests share one helper and differ only
 * in the activity class they pass.
 */
package com.example.mysun

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.mysun.licensing.LicenseState
import com.example.mysun.licensing.TrialManager
import com.example.mysun.licensing.resetTrialManager
import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each activity on a fresh install: the licence screen, the trial requested from the stand-in
 * (which refuses it as already used) and the licence screen again with the trial-ended text.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * An empty rule starts no activity itself; each test launches its own through
     * ActivityScenario, and the rule finds whatever composition that activity sets.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        resetTrialManager()
        HostStandIns.install()
    }

    private fun startsOnLicenseScreenAndTrialEnds(activity: Class<out Activity>) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), activity)
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            val ended = SpecTexts.t("licenseExpired", SpecLanguage.EN)
            // The trial outcome arrives asynchronously, so the test polls for up to 20 seconds
            // until at least one node with the expired text exists before asserting anything.
            compose.waitUntil(20_000) { compose.onAllNodesWithText(ended).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(SpecTexts.t("licenseTitle", SpecLanguage.EN)).assertIsDisplayed()
            // The state is read through TrialManager.evaluate on the running activity, so the text
            // on screen and the stored licence state must agree.
            scenario.onActivity { assertEquals(LicenseState.EXPIRED, TrialManager.evaluate(it)) }
        }
    }

    @Test
    fun launcherActivity() = startsOnLicenseScreenAndTrialEnds(com.torsazo.mysun.MainActivity::class.java)

    @Test
    fun exampleActivity() = startsOnLicenseScreenAndTrialEnds(MainActivity::class.java)
}
