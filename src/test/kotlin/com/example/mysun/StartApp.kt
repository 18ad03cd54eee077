/*
 * Launches an activity by class name through ActivityScenario rather than through the compose
 * rule, then waits for Compose to go idle. It prints every non-blank text and editable text of
 * each semantics root, depth first, and draws the window's decor view into a bitmap written as
 * PNG. HostStandIns.install() has to run before the launch, and the fixed qualifiers give the
 * window its size.
 */
package com.example.mysun

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: boots an activity (the launcher, or the one named by
 * -Dstart.activity) under Robolectric with the host's stand-ins, prints the texts on the screen
 * and saves a PNG of it to target/screen.png. It sets no licence state.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * An empty rule, because the test launches the activity itself; the rule is only used to wait
     * for idle and read semantics.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        HostStandIns.install()
        // Class.forName throws for an unknown name, so a wrong -Dstart.activity fails the test
        // before anything is launched.
        val name = System.getProperty("start.activity") ?: "com.torsazo.mysun.MainActivity"
        val intent = Intent(ApplicationProvider.getApplicationContext(), Class.forName(name))
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            compose.waitForIdle()
            println("=== $name: texts on the screen")
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { printTexts(it) }
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // With w360dp-h640dp at xhdpi (2x), the decor view should measure 720 x 1280 px.
                // createBitmap throws if either size is zero, so this must run after layout.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val file = File(System.getProperty("start.png") ?: "target/screen.png")
                // PNG is lossless, so the quality value of 100 has no effect. The parent directory
                // of the output path must already exist, or outputStream throws.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("=== screenshot: ${file.absolutePath}")
            }
        }
    }

    /**
     * Text holds a list of strings and EditableText at most one. A node's own texts print before
     * its children's, so the output follows tree order.
     */
    private fun printTexts(node: SemanticsNode) {
        val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        texts.filter { it.isNotBlank() }.forEach { println(it) }
        node.children.forEach { printTexts(it) }
    }
}
