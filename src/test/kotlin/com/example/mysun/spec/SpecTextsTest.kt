/*
 * Checks SpecTexts lookup and placeholder formatting, then audits its whole text table. The
 * private static field "table" is reached by reflection and edited in place. The last test scans
 * the app's Kotlin sources, relative to the working directory, for literal keys and requires each
 * one to exist.
 */
package com.example.mysun.spec

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class SpecTextsTest {

    /**
     * get(null) reads a static field, so this is the live map that SpecTexts.t consults. Writes
     * made here change the lookups until they are removed.
     */
    @Suppress("UNCHECKED_CAST")
    private val table = SpecTexts::class.java.getDeclaredField("table")
        .apply { isAccessible = true }.get(null) as HashMap<String, Array<String>>

    @Test
    fun lookupFallsBackToEnglishAndUnknownKeyToItself() {
        // The French text is found directly. AR and RU both fall back to English, one because its
        // entry is blank and the other because the array ends after three entries.
        table["testOnly"] = arrayOf("English", "", "Français")
        try {
            assertEquals("Français", SpecTexts.t("testOnly", SpecLanguage.FR))
            assertEquals("English", SpecTexts.t("testOnly", SpecLanguage.AR))
            assertEquals("English", SpecTexts.t("testOnly", SpecLanguage.RU))
        } finally {
            table.remove("testOnly")
        }
        assertEquals("noSuchKey", SpecTexts.t("noSuchKey", SpecLanguage.AR))
        assertEquals("Panneau 400 W : saisissez un prix supérieur à zéro.",
            SpecTexts.f("mcErrPanelPrice", SpecLanguage.FR, "400 W"))
    }

    @Test
    fun formatKeepsInvalidPlaceholders() {
        // {0} becomes 3 and {1} with a null argument becomes empty. {2} has no argument, {x} and
        // {-1} are not numeric, and a lone { is unclosed, so all four are kept as written.
        assertEquals("3/ {2} {x} {-1} {", SpecTexts.format("{0}/{1} {2} {x} {-1} {", 3, null))
    }

    @Test
    fun everyEntryHasFourTextsWithTheSamePlaceholders() {
        val placeholder = Regex("""\{\d+\}""")
        // Placeholders are compared as sets per text, so order and repetition do not matter. For
        // example, "{0} W" against "{1} W" would be flagged.
        val bad = table.filter { (_, texts) ->
            texts.size != 4 || texts.any { it.isEmpty() } ||
                texts.map { t -> placeholder.findAll(t).map { it.value }.toSet() }.distinct().size != 1
        }.keys
        assertTrue("entries without four texts or with differing placeholders: $bad", bad.isEmpty())
    }

    @Test
    fun everyKeyTheCodeUsesExists() {
        // Literal keys in the call forms of SpecTexts, Tx and the private t/f helpers (key first or
        // language first, also "if (…) "a" else "b""), every "mc…" literal (keys kept in lists and
        // data such as check and rejection keys), the help dialog keys and the licence message keys
        // mapped from the message codes.
        val forms = listOf(
            Regex("""(?<![\w.])(?:tx|tx\.f|t|t\.f|f|fail|SpecTexts\.[tf]|\w+RowsT|\w+LinesT)\(\s*(?:language\s*,\s*)?(?:if \([^)]*\)\s*)?"(\w+)"(?:\s*else\s*"(\w+)")?"""),
            Regex(""""(mc[A-Z]\w*)""""),
            Regex("""helpOpen = "(\w+)" to "(\w+)""""),
            Regex("""(?:"[A-Z_]+"|else)\s*->\s*"(\w+)""""),
        )
        // SpecTexts.kt is skipped so the table's own keys do not count as used. The field-label
        // maps add keys that are not written as literals.
        val used = File("src/main/java").walk().filter { it.extension == "kt" && it.name != "SpecTexts.kt" }
            .flatMap { file -> forms.flatMap { it.findAll(file.readText()) }.flatMap { it.groupValues.drop(1) } }
            .filter { it.isNotEmpty() }.toSet() +
            SpecFieldLabels.main.values + SpecFieldLabels.technical.values +
            SpecFieldLabels.battery.values + SpecFieldLabels.panel.values
        // The floor catches a wrong working directory or broken regexes, either of which would
        // find nothing and let the missing-keys check pass while checking nothing.
        assertTrue("too few keys found: ${used.size}", used.size > 250)
        val missing = used.filterNot { SpecTexts.hasKey(it) }.sorted()
        assertTrue("keys used but not defined: $missing", missing.isEmpty())
    }
}
