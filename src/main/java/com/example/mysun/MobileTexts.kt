/*
 * Looks up a short UI string by key and language in a fixed table and passes it, with any
 * arguments, to SpecTexts.format.
 */
package com.example.mysun

import com.example.mysun.spec.SpecLanguage
import com.example.mysun.spec.SpecTexts

/** Textos nativos mínimos por chave; a posição segue a ordem de SpecLanguage, com a primeira como reserva. */
object MobileTexts {
    /**
     * Each array holds one entry per language, in SpecLanguage order.
     */
    private val values = mapOf(
        "next" to arrayOf("Next", "التالي", "Suivant", "Далее"),
        "back" to arrayOf("Back", "السابق", "Retour", "Назад"),
        "stepOf" to arrayOf("Step {0} of {1}", "الخطوة {0} من {1}", "Étape {0} sur {1}", "Шаг {0} из {1}"),
        "fixStep" to arrayOf("Complete this step first.", "أكمل هذه الخطوة أولاً.", "Complétez d’abord cette étape.", "Сначала заполните этот шаг."),
        "pdfSaved" to arrayOf("PDF saved successfully.", "حُفظ ملف PDF بنجاح.", "PDF enregistré avec succès.", "PDF успешно сохранён."),
        "pdfError" to arrayOf("Error saving the PDF.", "حدث خطأ في حفظ ملف PDF.", "Erreur lors de l’enregistrement du PDF.", "Ошибка сохранения PDF."),
        "results" to arrayOf("Results", "النتائج", "Résultats", "Результаты")
    )

    fun t(key: String, language: SpecLanguage, vararg args: Any): String {
        // An unknown key comes back as the key itself, unformatted and with args ignored.
        val translations = values[key] ?: return key
        // An ordinal outside the array falls back to index 0. For example, ordinal 5 against four
        // entries gives "Next" for "next".
        val raw = translations.getOrElse(language.ordinal.takeIf { it in translations.indices } ?: 0) { translations[0] }
        return SpecTexts.format(raw, *args)
    }
}
