package com.example.mysun.spec

// Fills the text map with localized labels for the financial summary, the panel and
// battery setup, areas, PDF export and the currency and custom item dialogs.
class SpecTexts {

    /**
     * Writes into the caller's map, so a key set here replaces any value already stored under the
     * same key.
     */
    private fun part9(m: HashMap<String, Array<String>>) {
        // Each array holds four texts in one fixed order: English, Arabic, French, Russian. Every
        // entry must keep that order and length so the slots line up across keys.
        m["financialSummary"]     = arrayOf("Financial Summary","الملخص المالي","Résumé financier","Финансовая сводка")
        m["minimumTotalCost"]     = arrayOf("Minimum Total Cost","أقل كلفة كلية","Coût total minimal","Минимальная общая стоимость")
        m["batteryConfiguration"] = arrayOf("Battery Configuration","تكوين البطاريات","Configuration des batteries","Конфигурация аккумуляторов")
        m["panelConfiguration"]   = arrayOf("Solar Panel Configuration","تكوين الألواح الشمسية","Configuration des panneaux","Конфигурация панелей")
        m["batteryUnitPrice"]     = arrayOf("Battery Unit Price","سعر البطارية الواحدة","Prix unitaire de la batterie","Цена аккумулятора")
        m["panelUnitPrice"]       = arrayOf("Panel Unit Price","سعر اللوح الواحد","Prix unitaire du panneau","Цена панели")
        // The French text uses a typographic apostrophe rather than a straight one.
        m["installationArea"]     = arrayOf("Installation Area","مساحة التركيب","Surface d’installation","Площадь установки")
        m["usedArea"]             = arrayOf("Used Area","المساحة المستخدمة","Surface utilisée","Использованная площадь")
        m["areaUtilization"]      = arrayOf("Area Utilization","استغلال المساحة","Utilisation de la surface","Использование площади")
        m["exportPDF"]            = arrayOf("Export Report to PDF","تصدير التقرير إلى PDF","Exporter le rapport PDF","Экспортировать PDF")
        // The ellipsis is the single character "…", not three dots.
        m["creatingPDF"]          = arrayOf("Please wait… Creating the PDF report.","الرجاء الانتظار… يجري إنشاء تقرير PDF.","Veuillez patienter… Création du rapport PDF.","Подождите… Создаётся PDF-отчёт.")

        // currency & custom item
        m["searchCurrencies"]     = arrayOf("Search currencies","البحث عن عملة","Rechercher une devise","Поиск валюты")
        m["noCurrency"]           = arrayOf("No matching currency found","لم يتم العثور على عملة مطابقة","Aucune devise correspondante","Подходящая валюта не найдена")
        m["addCustomPanel"]       = arrayOf("Add Custom Panel","إضافة لوح مخصص","Ajouter un panneau","Добавить панель")
        m["addCustomBattery"]     = arrayOf("Add Custom Battery","إضافة بطارية مخصصة","Ajouter une batterie","Добавить аккумулятор")
    }
}
