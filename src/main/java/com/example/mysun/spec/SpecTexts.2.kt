package com.example.mysun.spec

/**
 * Every array must hold exactly four texts, in the order English, Arabic, French, Russian, so the
 * language index picks the same language in every entry. Short labels put two texts on a line but
 * still hold four.
 */
class SpecTexts {

    // Each entry holds its text in English, Arabic, French and Russian, in that order.
    private fun part0(m: HashMap<String, Array<String>>) {
        // Rejection and search-stop messages
        m.put("mcSingleCaseNeedsOne", arrayOf(
            "Single-case mode needs exactly one battery model and one panel model.",
            "وضع الحالة الواحدة يحتاج طراز بطارية واحداً وطراز لوح واحداً بالضبط.",
            "Le mode cas unique exige un seul modèle de batterie et un seul modèle de panneau.",
            "Режим одного варианта требует ровно одну модель аккумулятора и одну модель панели."
        ))
        // Every translation must keep the same placeholders, because one argument list fills all
        // four texts. Keep the typographic apostrophe (’) in French; in a java.text.MessageFormat
        // pattern an ASCII apostrophe starts a quoted section and would hide the placeholder.
        m.put("mcVsysUnsupported", arrayOf(
            "The design is rejected: the system voltage {0} V is not among the inverter's supported battery voltages.",
            "رُفض التصميم: جهد المنظومة {0} V ليس من جهود البطارية التي يدعمها الإنفيرتر.",
            "Conception rejetée : la tension système {0} V n’est pas prise en charge par l’onduleur.",
            "Проект отклонён: напряжение системы {0} В не поддерживается инвертором."
        ))
        // {0} is the load power and {1} the inverter limit. Each translation keeps that order so
        // the sentence compares the right numbers.
        m.put("mcInverterContinuousTooLow", arrayOf(
            "The design is rejected: load power {0} W exceeds the inverter continuous power {1} W.",
            "رُفض التصميم: قدرة الحمل {0} W أكبر من القدرة المستمرة للإنفيرتر {1} W.",
            "Conception rejetée : la puissance de charge {0} W dépasse la puissance continue de l’onduleur {1} W.",
            "Проект отклонён: мощность нагрузки {0} Вт больше длительной мощности инвертора {1} Вт."
        ))
        // Same placeholder order as the continuous-power message: {0} is the surge power and {1}
        // the inverter peak power.
        m.put("mcInverterPeakTooLow", arrayOf(
            "The design is rejected: surge power {0} W exceeds the inverter peak power {1} W.",
            "رُفض التصميم: قدرة الإقلاع {0} W أكبر من قدرة الذروة للإنفيرتر {1} W.",
            "Conception rejetée : la puissance de démarrage {0} W dépasse la puissance crête de l’onduleur {1} W.",
            "Проект отклонён: пусковая мощность {0} Вт больше пиковой мощности инвертора {1} Вт."
        ))
        m.put("mcRejectSeriesEmpty", arrayOf(
            "No safe series count for this inverter (empty series interval)",
            "لا يوجد عدد توالٍ آمن مع هذا الإنفيرتر (مجال التوالي فارغ)",
            "Aucun nombre en série sûr pour cet onduleur (intervalle vide)",
            "Нет безопасного числа последовательных панелей для этого инвертора"
        ))
        // The text fixes a 10% band. For the 12 V class that is 10.8 to 13.2 V. If the tolerance
        // changes, all four texts must change with it.
        m.put("mcRejectVoltageClass", arrayOf(
            "Battery voltage is more than 10% away from 12/24/48 V",
            "جهد البطارية يبتعد أكثر من 10% عن 12/24/48 V",
            "La tension de la batterie s’écarte de plus de 10 % de 12/24/48 V",
            "Напряжение аккумулятора отличается от 12/24/48 В более чем на 10%"
        ))
        // For example, a 48 V system with 12 V batteries gives 4 in series. A voltage class that
        // leaves a remainder triggers this message.
        m.put("mcRejectSeriesNotInteger", arrayOf(
            "Battery voltage class does not divide the system voltage",
            "جهد فئة البطارية لا يقسم جهد المنظومة",
            "La classe de tension ne divise pas la tension système",
            "Класс напряжения аккумулятора не делит напряжение системы"
        ))
        m.put("mcRejectMaxSeries", arrayOf(
            "Required batteries in series exceed the manufacturer limit",
            "عدد التوالي المطلوب أكبر من حد المصنّع",
            "Le nombre en série requis dépasse la limite du fabricant",
            "Требуемое число последовательных аккумуляторов превышает предел производителя"
        ))
        m.put("mcRejectNoBankInRange", arrayOf(
            "No integer bank inside the energy-coverage range",
            "لا يوجد بنك بعدد صحيح داخل نطاق تغطية الطاقة",
            "Aucune batterie entière dans la plage de couverture",
            "Нет целого числа цепочек в диапазоне покрытия"
        ))
        m.put("mcRejectChargeVoltage", arrayOf(
            "Battery string charge voltage exceeds the highest battery voltage accepted by the inverter",
            "جهد شحن سلسلة البطاريات أعلى من أعلى جهد بطارية يقبله الإنفيرتر",
            "La tension de charge de la chaîne dépasse la tension de batterie max. acceptée par l’onduleur",
            "Напряжение заряда цепочки выше максимального напряжения батареи инвертора"
        ))
        m.put("mcRejectBankChecks", arrayOf(
            "Battery bank failed a safety check",
            "البنك فشل في فحص سلامة",
            "Le parc de batteries a échoué à un contrôle de sécurité",
            "Батарея не прошла проверку безопасности"
        ))
        m.put("mcRejectNoWiring", arrayOf(
            "No panel wiring passes all checks with this bank",
            "لا يوجد ربط ألواح يجتاز كل الفحوص مع هذا البنك",
            "Aucun câblage de panneaux ne passe tous les contrôles avec ce parc",
            "Ни одна схема панелей не проходит все проверки с этой батареей"
        ))
        // The rule numbers in the stop messages (1 to 5) must match across all four languages,
        // since users compare them with one list of rules.
        m.put("mcStopCostBound", arrayOf(
            "Search stopped: batteries alone cost more than the best candidate (rule 1)",
            "توقف البحث: كلفة البطاريات وحدها أكبر من أفضل مرشح (القاعدة 1)",
            "Recherche arrêtée : les batteries seules coûtent plus que le meilleur candidat (règle 1)",
            "Поиск остановлен: одни аккумуляторы дороже лучшего варианта (правило 1)"
        ))
        // One message covers two rules, 2 and 4, so it cannot tell the user which limit stopped
        // the search.
        m.put("mcStopChargerOrParallel", arrayOf(
            "Search stopped by the charger limit or the parallel limit before a safe bank was found (rules 2 and 4)",
            "توقف البحث عند حد الشاحن أو حد التوازي قبل إيجاد بنك آمن (القاعدتان 2 و4)",
            "Recherche arrêtée par la limite du chargeur ou du parallèle (règles 2 et 4)",
            "Поиск остановлен пределом зарядного устройства или параллели (правила 2 и 4)"
        ))
        // This stop applies to one panel model only, as "for this panel" says. The area and
        // PV-power stops read the same way.
        m.put("mcStopArea", arrayOf(
            "Search stopped for this panel: even the energy-only panel count exceeds the area (rule 3)",
            "توقف البحث لهذا اللوح: حتى أقل عدد ألواح للطاقة يتجاوز المساحة (القاعدة 3)",
            "Recherche arrêtée pour ce panneau : le nombre minimal dépasse la surface (règle 3)",
            "Поиск остановлен для этой панели: даже минимум панелей превышает площадь (правило 3)"
        ))
        m.put("mcStopPvPower", arrayOf(
            "Search stopped for this panel: even the energy-only panel count exceeds the inverter PV power (rule 5)",
            "توقف البحث لهذا اللوح: حتى أقل عدد ألواح للطاقة يتجاوز قدرة ألواح الإنفيرتر (القاعدة 5)",
            "Recherche arrêtée pour ce panneau : la puissance PV dépasse la limite de l’onduleur (règle 5)",
            "Поиск остановлен для этой панели: мощность превышает предел инвертора (правило 5)"
        ))
        // Check labels
        m.put("mcCheckParallel", arrayOf(
            "Battery strings in parallel", "سلاسل البطاريات على التوازي",
            "Chaînes de batteries en parallèle", "Параллельные цепочки аккумуляторов"
        ))
        m.put("mcCheckDischarge", arrayOf(
            "Continuous discharge current", "تيار التفريغ المستمر",
            "Courant de décharge continu", "Длительный ток разряда"
        ))
        m.put("mcCheckSurge", arrayOf(
            "Surge discharge current", "تيار التفريغ اللحظي",
            "Courant de décharge de pointe", "Пиковый ток разряда"
        ))
        // "Necessary condition only" means passing this check does not prove the charger is
        // enough. The wording keeps that caveat in every language.
        m.put("mcCheckCharger", arrayOf(
            "Charger capacity within the charging window T_ch (necessary condition only)",
            "قدرة الشاحن خلال نافذة الشحن T_ch (شرط ضروري فقط)",
            "Capacité du chargeur dans la fenêtre de charge T_ch (condition nécessaire seulement)",
            "Мощность заряда в окне заряда T_ch (только необходимое условие)"
        ))
        // The 1.25 factor appears in all four texts. French and Russian write it with a decimal
        // comma, so a change must be made in each text separately.
        m.put("mcCheckIsc", arrayOf(
            "1.25 × Isc of the input", "1.25 × تيار القصر للمدخل",
            "1,25 × Isc de l’entrée", "1,25 × Isc входа"
        ))
        m.put("mcCheckImp", arrayOf(
            "Operating current of the input", "تيار التشغيل للمدخل",
            "Courant de fonctionnement de l’entrée", "Рабочий ток входа"
        ))
        m.put("mcCheckStringsPerInput", arrayOf(
            "Strings on the input", "السلاسل على المدخل",
            "Chaînes sur l’entrée", "Цепочки на входе"
        ))
        m.put("mcCheckPvPower", arrayOf(
            "PV array power (hard limit)", "قدرة الألواح (حد قاطع)",
            "Puissance PV (limite stricte)", "Мощность массива (жёсткий предел)"
        ))
        m.put("mcCheckArea", arrayOf(
            "Panel area", "مساحة الألواح",
            "Surface des panneaux", "Площадь панелей"
        ))
        m.put("mcCheckChargeCoverage", arrayOf(
            "Expected charge coverage", "تغطية الشحن المتوقعة",
            "Couverture de charge attendue", "Ожидаемое покрытие заряда"
        ))
        // Input validation messages
        m.put("mcErrLoad", arrayOf(
            "Enter load power and operating hours greater than zero.",
            "أدخل قدرة الحمل وساعات التشغيل أكبر من صفر.",
            "Saisissez une puissance et des heures supérieures à zéro.",
            "Введите мощность и часы больше нуля."
        ))
        // Equal values are allowed here: surge power may equal the load power.
        m.put("mcErrSurge", arrayOf(
            "Surge power must be at least the load power.",
            "قدرة الإقلاع يجب ألا تقل عن قدرة الحمل.",
            "La puissance de démarrage doit être au moins égale à la puissance de charge.",
            "Пусковая мощность должна быть не меньше мощности нагрузки."
        ))
        // The texts do not say whether 0 and 1 are included. The 1/Be bound in the later message
        // needs Be above 0.
        m.put("mcErrBe", arrayOf(
            "End-of-life capacity retention must be between 0 and 1.",
            "معامل الاحتفاظ بالسعة عند نهاية العمر يجب أن يكون بين 0 و1.",
            "La rétention de capacité en fin de vie doit être entre 0 et 1.",
            "Сохранение ёмкости в конце срока должно быть от 0 до 1."
        ))
        m.put("mcErrPgMaxMissing", arrayOf(
            "Enter the maximum energy coverage (required in range mode).",
            "أدخل الحد الأعلى لتغطية الطاقة (إلزامي في وضع النطاق).",
            "Saisissez la couverture maximale (obligatoire en mode plage).",
            "Введите максимальное покрытие (обязательно в режиме диапазона)."
        ))
        // {0} is 1/Be. For Be = 0.8 the maximum coverage must be at least 1.25. Since Be is at
        // most 1, this bound is never below 1.
        m.put("mcErrPgMaxBelowMin", arrayOf(
            "Maximum energy coverage must be at least 1/Be = {0}.",
            "الحد الأعلى لتغطية الطاقة يجب ألا يقل عن 1/Be = {0}.",
            "La couverture maximale doit être au moins 1/Be = {0}.",
            "Максимальное покрытие должно быть не менее 1/Be = {0}."
        ))
        // A coverage of exactly 1 is accepted. Russian and French state it as "≥ 1".
        m.put("mcErrMinCf", arrayOf(
            "Minimum charge coverage must be 1 or more.",
            "الحد الأدنى لتغطية الشحن يجب أن يكون 1 أو أكثر.",
            "La couverture de charge minimale doit être ≥ 1.",
            "Минимальное покрытие заряда должно быть ≥ 1."
        ))
        m.put("mcErrArea", arrayOf(
            "Enter the available area (m²) greater than zero.",
            "أدخل المساحة المتاحة (m²) أكبر من صفر.",
            "Saisissez une surface disponible (m²) supérieure à zéro.",
            "Введите доступную площадь (м²) больше нуля."
        ))
        // Zero is rejected and 24 is accepted: the range is open at 0 and closed at 24.
        m.put("mcErrSunHours", arrayOf(
            "Peak sun hours must be greater than 0 and not more than 24.",
            "ساعات الشمس يجب أن تكون أكبر من 0 ولا تزيد على 24.",
            "Les heures de soleil doivent être entre 0 et 24.",
            "Солнечные часы должны быть от 0 до 24."
        ))
        m.put("mcErrFactors", arrayOf(
            "Environment and electrical factors must be between 0 and 1.",
            "معاملا البيئة والكفاءة الكهربائية يجب أن يكونا بين 0 و1.",
            "Les facteurs environnement et électrique doivent être entre 0 et 1.",
            "Коэффициенты среды и электрический должны быть от 0 до 1."
        ))
        m.put("mcErrTemperatures", arrayOf(
            "Minimum ambient temperature must not exceed the maximum.",
            "أدنى حرارة هواء يجب ألا تزيد على أعلاها.",
            "La température minimale ne doit pas dépasser la maximale.",
            "Минимальная температура не должна превышать максимальную."
        ))
        m.put("mcErrInstallation", arrayOf(
            "Installation cost cannot be negative.",
            "كلفة التركيب لا يمكن أن تكون سالبة.",
            "Le coût d’installation ne peut pas être négatif.",
            "Стоимость монтажа не может быть отрицательной."
        ))
        // This pairs with the system-voltage rejection message: an empty selection would leave no
        // voltage that can pass that check.
        m.put("mcErrInverterVoltages", arrayOf(
            "Select at least one battery voltage supported by the inverter.",
            "اختر جهد بطارية واحداً على الأقل يدعمه الإنفيرتر.",
            "Sélectionnez au moins une tension de batterie prise en charge.",
            "Выберите хотя бы одно поддерживаемое напряжение."
        ))
        m.put("mcErrInverterEfficiency", arrayOf(
            "Inverter efficiency must be between 0 and 1.",
            "كفاءة الإنفيرتر يجب أن تكون بين 0 و1.",
            "Le rendement de l’onduleur doit être entre 0 et 1.",
            "КПД инвертора должен быть от 0 до 1."
        ))
        // The French and Russian texts state the minimum as "≥ 1". The English and Arabic texts
        // say "1 or more".
        m.put("mcErrInverterInputs", arrayOf(
            "Enter the number of MPPT inputs (1 or more).",
            "أدخل عدد مداخل المتتبع (1 أو أكثر).",
            "Saisissez le nombre d’entrées MPPT (≥ 1).",
            "Введите число входов MPPT (≥ 1)."
        ))
    }
}
