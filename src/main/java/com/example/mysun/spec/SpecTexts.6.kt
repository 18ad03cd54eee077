package com.example.mysun.spec

/**
 * Each key maps to an array indexed by language, so adding a language means appending it at the
 * same position in every array.
 */
class SpecTexts {

    // Each entry holds the English, Arabic, French and Russian label, in that order.
    private fun part6(m: HashMap<String, Array<String>>) {
        // Entries are written into the map the caller passes. Assigning a key that is already
        // present replaces its earlier array, so keys have to stay unique across everything that
        // fills the same map.
        m["pvdcMaximum"] = arrayOf("PVDC Max", "أقصى PVDC", "PVDC max.", "Макс. PVDC")
        m["pvdcMinimum"] = arrayOf("PVDC Min", "أدنى PVDC", "PVDC min.", "Мин. PVDC")
        m["batterySetup"] = arrayOf("Battery Setup", "إعداد البطاريات", "Configuration des batteries", "Настройка аккумуляторов")
        // The Arabic and French texts keep the Latin unit symbols, while the Russian text uses
        // Cyrillic ones. Units are therefore translated inside each entry, not added to the label
        // afterwards.
        m["capacityAh"] = arrayOf("Capacity (Ah)", "السعة (Ah)", "Capacité (Ah)", "Ёмкость (А·ч)")
        m["voltageV"] = arrayOf("Voltage (V)", "الجهد (V)", "Tension (V)", "Напряжение (В)")
        m["efficiency"] = arrayOf("Efficiency", "الكفاءة", "Rendement", "КПД")
        m["batteryEfficiency"] = arrayOf("Battery Efficiency", "كفاءة البطارية", "Rendement de la batterie", "КПД аккумулятора")
        m["dodAvailable"] = arrayOf("DOD Available", "DOD المتاح", "DOD disponible", "Доступный DOD")
        m["solarPanels"] = arrayOf("Solar Panels", "الألواح الشمسية", "Panneaux solaires", "Солнечные панели")
        m["panelPmax"] = arrayOf("Panel Pmax (W)", "قدرة اللوح Pmax (W)", "Pmax du panneau (W)", "Pmax панели (Вт)")
        m["panelVmp"] = arrayOf("Panel Vmp (V)", "جهد اللوح Vmp (V)", "Vmp du panneau (V)", "Vmp панели (В)")
        m["environmentFactor"] = arrayOf("Temperature/Environment Factor", "عامل الحرارة/البيئة", "Facteur température/environnement", "Температурный/экологический коэффициент")
        m["environmentLosses"] = arrayOf("Environmental Conditions & Losses", "الظروف البيئية والفواقد", "Conditions environnementales et pertes", "Условия окружающей среды и потери")
        m["peakSunHours"] = arrayOf("Peak Sun Hours", "ساعات ذروة الشمس", "Heures de soleil de pointe", "Пиковые солнечные часы")
        // The French text uses a typographic apostrophe, so a lookup or comparison against a
        // straight-quote spelling would not match this string.
        m["electricalEfficiency"] = arrayOf("Electrical Efficiency Factor", "معامل الكفاءة الكهربائية", "Facteur d’efficacité électrique", "Коэффициент электрической эффективности")
        m["chargingCoverageTarget"] = arrayOf("Charging Coverage Factor", "معامل تغطية الشحن", "Facteur de couverture de charge", "Коэффициент покрытия заряда")

        // Calculations
        m["calculations"] = arrayOf("Calculations", "الحسابات", "Calculs", "Расчёты")
        m["minimumRequirements"] = arrayOf("Minimum Requirements", "الحد الأدنى", "Exigences minimales", "Минимальные требования")
        m["maximumRequirements"] = arrayOf("Maximum Requirements", "الحد الأعلى", "Exigences maximales", "Максимальные требования")
        m["lowestCost"] = arrayOf("Lowest Cost", "أقل كلفة", "Coût minimal", "Минимальная стоимость")
        m["allResults"] = arrayOf("All Results", "جميع النتائج", "Tous les résultats", "Все результаты")
        m["printResults"] = arrayOf("Export Results to PDF", "تصدير النتائج إلى PDF", "Exporter les résultats en PDF", "Экспорт результатов в PDF")

        // Field labels
        m["totalEnergyRequired"] = arrayOf("Total Energy Required", "إجمالي الطاقة المطلوبة", "Énergie totale requise", "Общая требуемая энергия")
        m["batteriesInSeries"] = arrayOf("Batteries in Series", "البطاريات على التوالي", "Batteries en série", "Аккумуляторы последовательно")
        m["parallelBatteryLines"] = arrayOf("Parallel Battery Lines", "خطوط البطاريات على التوازي", "Lignes de batteries en parallèle", "Параллельные линии аккумуляторов")
        m["totalBatteries"] = arrayOf("Total Batteries", "إجمالي البطاريات", "Nombre total de batteries", "Всего аккумуляторов")
        m["energyDrawn"] = arrayOf("Usable Energy from Batteries", "الطاقة المتاحة من البطاريات", "Énergie utilisable des batteries", "Доступная энергия аккумуляторов")
        m["energyDelivered"] = arrayOf("Energy Delivered to Load", "الطاقة الواصلة للحمل", "Énergie fournie à la charge", "Энергия, поданная нагрузке")
        m["loadCoverage"] = arrayOf("Load Energy Coverage Factor", "معامل تغطية طاقة الحمل", "Facteur de couverture de la charge", "Коэффициент покрытия нагрузки")
        m["panelsInSeries"] = arrayOf("Panels in Series", "الألواح على التوالي", "Panneaux en série", "Панели последовательно")
        m["parallelPanelLines"] = arrayOf("Parallel Panel Lines", "خطوط الألواح على التوازي", "Lignes de panneaux en parallèle", "Параллельные линии панелей")
        m["totalPanels"] = arrayOf("Total Panels", "إجمالي الألواح", "Nombre total de panneaux", "Всего панелей")
        m["harvestedEnergy"] = arrayOf("Harvested Solar Energy", "الطاقة الشمسية المحصودة", "Énergie solaire récoltée", "Собранная солнечная энергия")

        // These four texts are the same as those under chargingCoverageTarget, but the two keys
        // are separate, so editing one label leaves the other unchanged.
        m["chargingCoverage"] = arrayOf("Charging Coverage Factor", "معامل تغطية الشحن", "Facteur de couverture de charge", "Коэффициент покрытия заряда")
        m["warning"] = arrayOf("Warning", "تحذير", "Avertissement", "Предупреждение")

        // Activation
        m["licenseChecking"] = arrayOf("Checking the license…", "جارٍ التحقق من الترخيص…", "Vérification de la licence…", "Проверка лицензии…")
        m["licenseTitle"] = arrayOf("MySun Activation", "تفعيل MySun", "Activation de MySun", "Активация MySun")
        m["activateProgram"] = arrayOf("Activate the program", "تفعيل البرنامج", "Activer le programme", "Активировать программу")
        m["activationKey"] = arrayOf("Activation key", "مفتاح التفعيل", "Clé d’activation", "Ключ активации")
        // The line breaks are only for length. This is still one four-element array in the
        // English, Arabic, French, Russian order.
        m["activationInstructions"] = arrayOf(
            "Enter the activation key obtained from the official MySun email. It will be verified online and linked to this computer.",
            "أدخل مفتاح التفعيل الذي حصلت عليه من البريد الرسمي لـ MySun. سيتحقق منه الخادم ويربطه بهذا الحاسوب.",
            "Saisissez la clé reçue de l’adresse officielle MySun. Elle sera vérifiée en ligne et liée à cet ordinateur.",
            "Введите ключ, полученный с официальной почты MySun. Он будет проверен онлайн и привязан к этому компьютеру."
        )
    }
}
