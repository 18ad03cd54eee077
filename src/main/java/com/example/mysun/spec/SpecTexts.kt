/*
 * Holds the program's UI, validation, report, notice and licence texts, keyed by string, and
 * returns them in the requested language. Each key maps to an array with one text per language.
 * The table is built once, when the object is first used, by calling part0 through part9 in order
 * on one HashMap; if a key is written twice, the later call's text wins. t picks the array slot by
 * the language's ordinal and falls back to the first slot, and f runs t and then format. format
 * replaces numbered {n} placeholders with its arguments, each converted to text by show, while
 * hasKey and keys expose the keys without translating anything.
 */
package com.example.mysun.spec

import java.math.BigDecimal
import java.util.HashMap

// The object SpecTexts: the lookup table setup, the key and language lookup, the placeholder
// formatting, and the parts part0 to part9 that fill the table.
object SpecTexts {

    /**
     * The map is filled inside apply before it is assigned to table. Kotlin initializes the object
     * on first access, so the ten part calls run once, before t, f, hasKey or keys can read the
     * map. 512 is only the starting capacity, and HashMap resizes itself if more entries arrive.
     * Because assigning to an existing key replaces its value, a key defined in two parts keeps
     * the text from the later call.
     */
    private val table: HashMap<String, Array<String>> = HashMap<String, Array<String>>(512).apply {
        // The calls run left to right, part0 first and part9 last. The order changes the result
        // only when two parts write the same key, and then the later part wins. A new part
        // function must be added to this list, or its entries never reach the table.
        part0(this); part1(this); part2(this); part3(this); part4(this)
        part5(this); part6(this); part7(this); part8(this); part9(this)
    }

    /** 取 key 的譯文；找不到 key 回傳 key 本身；找不到該語言或譯文為空時回退第一個譯文。 */
    fun t(key: String, language: SpecLanguage): String {
        // An unknown key returns the key itself rather than null or an exception, so a misspelt
        // key such as "mcSaveX" appears on screen as mcSaveX. hasKey separates that case from a
        // real entry whose text happens to equal its key.
        val a = table[key] ?: return key
        // The slot index is the enum ordinal, so the English, Arabic, French, Russian order of
        // every array must match the declaration order of SpecLanguage. For a four-text array,
        // ordinal 2 reads a[2]. An ordinal of 4 or more, or an array shorter than the ordinal,
        // reads a[0] instead of throwing.
        val v = if (language.ordinal in a.indices) a[language.ordinal] else a[0]
        // An empty translation counts as missing. For arrayOf("Save", "", "x", "y") and ordinal 1,
        // the result is "Save". If a[0] is empty too, the empty string comes back. An array with
        // no elements would make a[0] throw here, so each entry needs at least one text.
        return v.ifEmpty { a[0] }
    }

    /**
     * 取譯文並代入 `{0}` `{1}` 佔位值（依參數順序對應）。
     */
    fun f(key: String, language: SpecLanguage, vararg args: Any?): String =
        format(t(key, language), *args)

    /** 代入 `{n}` 佔位值；無效或超出範圍的佔位照原文保留。 */
    fun format(template: String, vararg args: Any?): String {
        // The template is scanned once. Every character that is not part of a resolved placeholder
        // is copied as it stands, so text with stray braces such as "{x}" or a lone "{" comes back
        // unchanged.
        val sb = StringBuilder()
        // i is advanced by hand because a resolved placeholder uses up several characters at once,
        // from its '{' through its '}', while any other character advances it by one.
        var i = 0
        while (i < template.length) {
            val c = template[i]
            if (c == '{') {
                // indexOf looks for the first '}' at or after i and returns -1 when there is none,
                // which the close > i test below rejects. close cannot equal i, because
                // template[i] is '{'.
                val close = template.indexOf('}', i)
                // Only the text between the braces is parsed. toIntOrNull returns null for "", "
                // 0", "a" or a number too large for Int, so those stay literal. For "{{0}}" at i =
                // 0, close is 3 and "{0" fails to parse, so the first '{' is copied and scanning
                // resumes at the inner placeholder; the result is "{X}" where X is the first
                // argument.
                val n = if (close > i) template.substring(i + 1, close).toIntOrNull() else null
                // Negative or too-large indexes stay as text, so "{2}" with two arguments remains
                // "{2}". The same index may appear several times in a template and is filled at
                // each occurrence, which mcQErrSystemVoltage and mcQLineMppt rely on.
                if (n != null && n in args.indices) {
                    // Example: format("{0} W exceeds {1} W", 1200, 1000) appends "1200", resumes
                    // after the brace, later appends "1000", and returns "1200 W exceeds 1000 W".
                    sb.append(show(args[n]))
                    // Scanning jumps past the closing brace so the '}' is not copied, and continue
                    // skips the single-character copy below.
                    i = close + 1; continue
                }
            }
            // This is reached for ordinary characters and for a '{' that did not start a usable
            // placeholder. Advancing by one lets a later '{' inside the rejected text still be
            // tried as a placeholder.
            sb.append(c); i++
        }
        // For an empty template the loop never runs and the empty string is returned. t gives an
        // empty template only when a key's first text is empty.
        return sb.toString()
    }

    /**
     * null becomes an empty string, so a missing argument leaves a gap rather than the word null.
     * A BigDecimal uses toPlainString to avoid exponent notation, so BigDecimal("1E+3") prints
     * 1000. A Double goes through SpecFormat.num with 15. Any other type, including Float, Int and
     * String, uses toString, so a preformatted string passes through unchanged.
     */
    private fun show(v: Any?): String = when (v) {
        null -> ""
        is BigDecimal -> v.toPlainString()
        is Double -> SpecFormat.num(v, 15)
        else -> v.toString()
    }

    /**
     * Use this to tell a real entry from t's fallback, because t returns the key itself for an
     * unknown key.
     */
    fun hasKey(key: String): Boolean = table.containsKey(key)

    /**
     * This is a read-only view of the map's live key set, not a copy. Its iteration order follows
     * HashMap hashing, not the order in which the parts insert their entries.
     */
    val keys: Set<String>
        get() = table.keys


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
        // four texts. Keep the typographic apostrophe (’) in French.
        m.put("mcVsysUnsupported", arrayOf(
            "The design is rejected: the system voltage {0} V is not among the inverter's supported battery voltages.",
            "رُفض التصميم: جهد المنظومة {0} V ليس من جهود البطارية التي يدعمها الإنفيرتر.",
            "Conception rejetée : la tension système {0} V n’est pas prise en charge par l’onduleur.",
            "Проект отклонён: напряжение системы {0} В не поддерживается инвертором."
        ))
        // {0} is the load power and {1} the inverter continuous power, both in W, and all four
        // texts use the same two indexes. Example: f("mcInverterContinuousTooLow", lang, 3500,
        // 3000) gives "The design is rejected: load power 3500 W exceeds the inverter continuous
        // power 3000 W." in English.
        m.put("mcInverterContinuousTooLow", arrayOf(
            "The design is rejected: load power {0} W exceeds the inverter continuous power {1} W.",
            "رُفض التصميم: قدرة الحمل {0} W أكبر من القدرة المستمرة للإنفيرتر {1} W.",
            "Conception rejetée : la puissance de charge {0} W dépasse la puissance continue de l’onduleur {1} W.",
            "Проект отклонён: мощность нагрузки {0} Вт больше длительной мощности инвертора {1} Вт."
        ))
        // The arguments follow the same order as the entry above: surge power first, peak power
        // second. Swapping them would print the inverter value where the load value belongs, with
        // no error, because format matches only indexes, not meanings.
        m.put("mcInverterPeakTooLow", arrayOf(
            "The design is rejected: surge power {0} W exceeds the inverter peak power {1} W.",
            "رُفض التصميم: قدرة الإقلاع {0} W أكبر من قدرة الذروة للإنفيرتر {1} W.",
            "Conception rejetée : la puissance de démarrage {0} W dépasse la puissance crête de l’onduleur {1} W.",
            "Проект отклонён: пусковая мощность {0} Вт больше пиковой мощности инвертора {1} Вт."
        ))
        // There are no placeholders, so t alone returns the finished text, and any arguments
        // passed through f are ignored. The same holds for the other mcReject reasons down to
        // mcRejectNoWiring.
        m.put("mcRejectSeriesEmpty", arrayOf(
            "No safe series count for this inverter (empty series interval)",
            "لا يوجد عدد توالٍ آمن مع هذا الإنفيرتر (مجال التوالي فارغ)",
            "Aucun nombre en série sûr pour cet onduleur (intervalle vide)",
            "Нет безопасного числа последовательных панелей для этого инвертора"
        ))
        // The 10% tolerance and the 12/24/48 V classes are literal text in all four languages, not
        // arguments. If the class rule changes, this text, mcFieldVoltageClass and
        // mcNoteVoltageClass must all be edited by hand. French writes "10 %" with a space,
        // following its own typography.
        m.put("mcRejectVoltageClass", arrayOf(
            "Battery voltage is more than 10% away from 12/24/48 V",
            "جهد البطارية يبتعد أكثر من 10% عن 12/24/48 V",
            "La tension de la batterie s’écarte de plus de 10 % de 12/24/48 V",
            "Напряжение аккумулятора отличается от 12/24/48 В более чем на 10%"
        ))
        // The message names the mismatch but not the voltages. A text that shows the numbers needs
        // a template with placeholders, such as mcVsysUnsupported, which takes the system voltage
        // as {0}.
        m.put("mcRejectSeriesNotInteger", arrayOf(
            "Battery voltage class does not divide the system voltage",
            "جهد فئة البطارية لا يقسم جهد المنظومة",
            "La classe de tension ne divise pas la tension système",
            "Класс напряжения аккумулятора не делит напряжение системы"
        ))
        // This is plain reason text with no counts. The required series number and the
        // manufacturer limit cannot appear in it, because the template has no {n} to receive them.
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
        // The text compares the string charge voltage with the inverter's highest accepted battery
        // voltage, the quantity labelled by mcMaxBatteryVoltage in part3. The template takes no
        // values.
        m.put("mcRejectChargeVoltage", arrayOf(
            "Battery string charge voltage exceeds the highest battery voltage accepted by the inverter",
            "جهد شحن سلسلة البطاريات أعلى من أعلى جهد بطارية يقبله الإنفيرتر",
            "La tension de charge de la chaîne dépasse la tension de batterie max. acceptée par l’onduleur",
            "Напряжение заряда цепочки выше максимального напряжения батареи инвертора"
        ))
        // This is a general reason with no detail. A translated reason like this one can fill the
        // {1} slot of mcNoteSkippedBank in part2, whose {2} carries the specific detail.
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
        // The rule number in parentheses, here 1, is literal in each of the four texts.
        // Renumbering the search rules means editing the digits of every mcStop entry in every
        // language, because none of them is an argument.
        m.put("mcStopCostBound", arrayOf(
            "Search stopped: batteries alone cost more than the best candidate (rule 1)",
            "توقف البحث: كلفة البطاريات وحدها أكبر من أفضل مرشح (القاعدة 1)",
            "Recherche arrêtée : les batteries seules coûtent plus que le meilleur candidat (règle 1)",
            "Поиск остановлен: одни аккумуляторы дороже лучшего варианта (правило 1)"
        ))
        // This message names two rules at once, 2 and 4. The Arabic text uses the dual form for
        // "the two rules", so it reads correctly only while exactly two rule numbers are listed.
        m.put("mcStopChargerOrParallel", arrayOf(
            "Search stopped by the charger limit or the parallel limit before a safe bank was found (rules 2 and 4)",
            "توقف البحث عند حد الشاحن أو حد التوازي قبل إيجاد بنك آمن (القاعدتان 2 و4)",
            "Recherche arrêtée par la limite du chargeur ou du parallèle (règles 2 et 4)",
            "Поиск остановлен пределом зарядного устройства или параллели (правила 2 и 4)"
        ))
        // The wording stops the search for one panel, not the whole search. Rule 3 is the area
        // rule here, and the 3 is text, not an argument.
        m.put("mcStopArea", arrayOf(
            "Search stopped for this panel: even the energy-only panel count exceeds the area (rule 3)",
            "توقف البحث لهذا اللوح: حتى أقل عدد ألواح للطاقة يتجاوز المساحة (القاعدة 3)",
            "Recherche arrêtée pour ce panneau : le nombre minimal dépasse la surface (règle 3)",
            "Поиск остановлен для этой панели: даже минимум панелей превышает площадь (правило 3)"
        ))
        // Rule 5 here concerns the inverter PV power limit. Like the other stop messages it takes
        // no arguments, so t and f return the same text.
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
        // Check labels hold names only and no input number. mcInputN in part2 supplies the input
        // number through its {0} when a check refers to one MPPT input.
        m.put("mcCheckDischarge", arrayOf(
            "Continuous discharge current", "تيار التفريغ المستمر",
            "Courant de décharge continu", "Длительный ток разряда"
        ))
        m.put("mcCheckSurge", arrayOf(
            "Surge discharge current", "تيار التفريغ اللحظي",
            "Courant de décharge de pointe", "Пиковый ток разряда"
        ))
        // T_ch keeps its Latin symbol in all four texts, so this label reads the same way as
        // mcChargingWindow, mcErrChargingWindow and the charging notes that use the symbol.
        m.put("mcCheckCharger", arrayOf(
            "Charger capacity within the charging window T_ch (necessary condition only)",
            "قدرة الشاحن خلال نافذة الشحن T_ch (شرط ضروري فقط)",
            "Capacité du chargeur dans la fenêtre de charge T_ch (condition nécessaire seulement)",
            "Мощность заряда в окне заряда T_ch (только необходимое условие)"
        ))
        // The factor is literal: English and Arabic write 1.25, French and Russian write 1,25.
        // format does not localise numbers inside templates, so the decimal mark must be correct
        // in each stored text.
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
        // The parenthesised "hard limit" marks this check apart from ones described as necessary
        // conditions only, such as mcCheckCharger. Only the words differ; the table stores no
        // flag.
        m.put("mcCheckPvPower", arrayOf(
            "PV array power (hard limit)", "قدرة الألواح (حد قاطع)",
            "Puissance PV (limite stricte)", "Мощность массива (жёсткий предел)"
        ))
        m.put("mcCheckArea", arrayOf(
            "Panel area", "مساحة الألواح",
            "Surface des panneaux", "Площадь панелей"
        ))
        // The wording matches mcNoteChargeWording in part4, which says the charge result is an
        // expected coverage and not a measured charging time.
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
        // This validation text has no placeholder. The two powers are named but not printed, so
        // their values do not appear in the message.
        m.put("mcErrSurge", arrayOf(
            "Surge power must be at least the load power.",
            "قدرة الإقلاع يجب ألا تقل عن قدرة الحمل.",
            "La puissance de démarrage doit être au moins égale à la puissance de charge.",
            "Пусковая мощность должна быть не меньше мощности нагрузки."
        ))
        // The range 0 to 1 is written with digits in each language and matches the "(0–1)" in
        // mcBeLabel in part3.
        m.put("mcErrBe", arrayOf(
            "End-of-life capacity retention must be between 0 and 1.",
            "معامل الاحتفاظ بالسعة عند نهاية العمر يجب أن يكون بين 0 و1.",
            "La rétention de capacité en fin de vie doit être entre 0 et 1.",
            "Сохранение ёмкости в конце срока должно быть от 0 до 1."
        ))
        // This pairs with mcErrPgMaxBelowMin below: this text covers an empty maximum field, the
        // next one a maximum that is too small.
        m.put("mcErrPgMaxMissing", arrayOf(
            "Enter the maximum energy coverage (required in range mode).",
            "أدخل الحد الأعلى لتغطية الطاقة (إلزامي في وضع النطاق).",
            "Saisissez la couverture maximale (obligatoire en mode plage).",
            "Введите максимальное покрытие (обязательно в режиме диапазона)."
        ))
        // {0} is the lower bound 1/Be, and show decides how it looks. A BigDecimal prints in plain
        // notation, a Double goes through SpecFormat.num, and null prints nothing. With Be = 0.8
        // the bound is 1 / 0.8 = 1.25, so a BigDecimal 1.25 makes the English text end "at least
        // 1/Be = 1.25."
        m.put("mcErrPgMaxBelowMin", arrayOf(
            "Maximum energy coverage must be at least 1/Be = {0}.",
            "الحد الأعلى لتغطية الطاقة يجب ألا يقل عن 1/Be = {0}.",
            "La couverture maximale doit être au moins 1/Be = {0}.",
            "Максимальное покрытие должно быть не менее 1/Be = {0}."
        ))
        // French and Russian use ≥ where English and Arabic use words. The bound 1 appears in
        // every text and matches chargingAtLeastOne in part7.
        m.put("mcErrMinCf", arrayOf(
            "Minimum charge coverage must be 1 or more.",
            "الحد الأدنى لتغطية الشحن يجب أن يكون 1 أو أكثر.",
            "La couverture de charge minimale doit être ≥ 1.",
            "Минимальное покрытие заряда должно быть ≥ 1."
        ))
        // m² keeps the superscript two in the English, Arabic and French texts, while Russian
        // writes м². The unit is part of the text, not an argument.
        m.put("mcErrArea", arrayOf(
            "Enter the available area (m²) greater than zero.",
            "أدخل المساحة المتاحة (m²) أكبر من صفر.",
            "Saisissez une surface disponible (m²) supérieure à zéro.",
            "Введите доступную площадь (м²) больше нуля."
        ))
        // The bounds 0 and 24 are literal digits in each text. mcErrChargingWindow in part1 states
        // the same range for T_ch.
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
        // mcFieldNotNegative in part1 and installationNonNegative in part7 carry a similar meaning
        // under other keys. Each key has its own array, so editing one text leaves the others as
        // they are.
        m.put("mcErrInstallation", arrayOf(
            "Installation cost cannot be negative.",
            "كلفة التركيب لا يمكن أن تكون سالبة.",
            "Le coût d’installation ne peut pas être négatif.",
            "Стоимость монтажа не может быть отрицательной."
        ))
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
        // English, French and Russian keep the Latin abbreviation MPPT, while the Arabic slot uses
        // a word for the tracker. A search for "MPPT" therefore finds three of the four texts.
        m.put("mcErrInverterInputs", arrayOf(
            "Enter the number of MPPT inputs (1 or more).",
            "أدخل عدد مداخل المتتبع (1 أو أكثر).",
            "Saisissez le nombre d’entrées MPPT (≥ 1).",
            "Введите число входов MPPT (≥ 1)."
        ))
    }


    private fun part1(map: HashMap<String, Array<String>>) {
        // One message holds two conditions: the minimum must be above 0 and below the maximum.
        // French writes both with > and <. There are no placeholders.
        map["mcErrMpptWindow"] = arrayOf(
            "MPPT window: minimum must be greater than 0 and less than maximum.",
            "نافذة المتتبع: الحد الأدنى أكبر من صفر وأقل من الأعلى.",
            "Fenêtre MPPT : le minimum doit être > 0 et < maximum.",
            "Окно MPPT: минимум > 0 и меньше максимума.")
        // "Maximum" here means the MPPT maximum, as the English text says. French and Russian
        // state the rule with ≥.
        map["mcErrAbsoluteVoltage"] = arrayOf(
            "Absolute maximum PV voltage must be at least the MPPT maximum.",
            "الجهد المطلق للألواح يجب ألا يقل عن الحد الأعلى للمتتبع.",
            "La tension PV absolue doit être ≥ maximum MPPT.",
            "Абсолютное напряжение должно быть ≥ максимума MPPT.")
        map["mcErrStartVoltage"] = arrayOf(
            "Start voltage cannot be negative.",
            "جهد الإقلاع لا يمكن أن يكون سالباً.",
            "La tension de démarrage ne peut pas être négative.",
            "Напряжение запуска не может быть отрицательным.")
        map["mcErrInputCurrents"] = arrayOf(
            "Enter the input short-circuit and operating current limits.",
            "أدخل حدي تيار القصر وتيار التشغيل للمدخل.",
            "Saisissez les limites de courant de court-circuit et de fonctionnement.",
            "Введите пределы тока КЗ и рабочего тока входа.")
        // {0} receives a field name and is inserted verbatim, so it must already be in the same
        // language. mcFieldMaxStrings and mcFieldMaxPvPower below are lowercase so they read well
        // inside the parentheses. English example: "A limit is unknown (max strings per input):
        // enter the datasheet value or tick “no documented limit”."
        map["mcErrUnknownLimit"] = arrayOf(
            "A limit is unknown ({0}): enter the datasheet value or tick “no documented limit”.",
            "حد غير معروف ({0}): أدخل قيمة ورقة المصنّع أو اختر «لا قيد موثق».",
            "Limite inconnue ({0}) : saisissez la valeur ou cochez « aucune limite documentée ».",
            "Неизвестный предел ({0}): введите значение или отметьте «предел не указан».")
        // This is a lowercase fragment without a final stop, shaped to sit inside a sentence such
        // as the {0} of mcErrUnknownLimit rather than stand alone.
        map["mcFieldMaxStrings"] = arrayOf(
            "max strings per input",
            "أقصى سلاسل لكل مدخل",
            "chaînes max. par entrée",
            "макс. цепочек на вход")
        map["mcFieldMaxPvPower"] = arrayOf(
            "inverter max PV power",
            "أقصى قدرة ألواح للإنفيرتر",
            "puissance PV max. de l’onduleur",
            "макс. мощность PV инвертора")
        map["mcErrInverterCharge"] = arrayOf(
            "Enter the inverter maximum charge current.",
            "أدخل أقصى تيار شحن للإنفيرتر.",
            "Saisissez le courant de charge max. de l’onduleur.",
            "Введите макс. ток заряда инвертора.")
        map["mcErrInverterPower"] = arrayOf(
            "Enter the inverter continuous and peak power.",
            "أدخل القدرة المستمرة وقدرة الذروة للإنفيرتر.",
            "Saisissez les puissances continue et crête de l’onduleur.",
            "Введите длительную и пиковую мощность инвертора.")
        map["mcErrInverterDischarge"] = arrayOf(
            "Enter the inverter maximum battery discharge current.",
            "أدخل أقصى تيار تفريغ للبطارية يسمح به الإنفيرتر.",
            "Saisissez le courant de décharge batterie max. de l’onduleur.",
            "Введите макс. ток разряда батареи инвертора.")
        // V_floor stays a Latin symbol in all four texts, matching mcFloorVoltage in part3 and
        // mcNoteChargingInputs in part2, which prints its value as {2}.
        map["mcErrBatteryRange"] = arrayOf(
            "Enter the inverter battery voltage range: the lowest operating voltage V_floor and the highest battery voltage (highest greater than lowest).",
            "أدخل مدى جهد البطارية في الإنفيرتر: أدنى جهد تشغيل V_floor وأعلى جهد بطارية (الأعلى أكبر من الأدنى).",
            "Saisissez la plage de tension batterie de l’onduleur : tension min. de fonctionnement V_floor et tension max. (max. > min.).",
            "Введите диапазон напряжения батареи инвертора: минимальное рабочее V_floor и максимальное (максимум больше минимума).")
        map["mcErrChargingWindow"] = arrayOf(
            "Charging window T_ch must be greater than 0 and not more than 24 hours.",
            "نافذة الشحن T_ch يجب أن تكون أكبر من 0 ولا تزيد على 24 ساعة.",
            "La fenêtre de charge T_ch doit être entre 0 et 24 heures.",
            "Окно заряда T_ch должно быть от 0 до 24 часов.")
        map["mcErrChargingFactor"] = arrayOf(
            "Charging factor η_ch must be greater than 0 and not more than 1.",
            "معامل الشحن η_ch يجب أن يكون أكبر من 0 ولا يزيد على 1.",
            "Le facteur de charge η_ch doit être entre 0 et 1.",
            "Коэффициент заряда η_ch должен быть от 0 до 1.")
        // {0} is the panel name. The 1000 and 1500 V examples are literal text, and Russian writes
        // the unit as В. Example: f("mcErrPanelSystemVoltage", lang, "P1") gives "Panel P1: enter
        // the maximum system voltage from the datasheet (e.g. 1000 or 1500 V)." in English.
        map["mcErrPanelSystemVoltage"] = arrayOf(
            "Panel {0}: enter the maximum system voltage from the datasheet (e.g. 1000 or 1500 V).",
            "اللوح {0}: أدخل أقصى جهد نظام من ورقة اللوح (مثل 1000 أو 1500 V).",
            "Panneau {0} : saisissez la tension système max. de la fiche (ex. 1000 ou 1500 V).",
            "Панель {0}: введите макс. напряжение системы из паспорта (напр. 1000 или 1500 В).")
        // The wording allows the field to stay empty. The template carries only the panel name in
        // {0}.
        map["mcErrPanelOperatingTemp"] = arrayOf(
            "Panel {0}: the maximum operating temperature must be greater than zero, or leave it empty.",
            "اللوح {0}: أقصى حرارة تشغيل يجب أن تكون أكبر من صفر، أو اترك الحقل فارغاً.",
            "Panneau {0} : la température max. de fonctionnement doit être > 0, ou laissez le champ vide.",
            "Панель {0}: макс. рабочая температура должна быть больше нуля, или оставьте поле пустым.")
        map["mcErrNoBattery"] = arrayOf(
            "Select at least one battery.",
            "اختر بطارية واحدة على الأقل.",
            "Sélectionnez au moins une batterie.",
            "Выберите хотя бы один аккумулятор.")
        // {0} is the battery name, and the range 0–1 with its en dash is literal. The battery
        // messages from here to mcErrBatteryPrice share this single placeholder.
        map["mcErrBatteryBasic"] = arrayOf(
            "Battery {0}: enter voltage, capacity and DoD (0–1).",
            "البطارية {0}: أدخل الجهد والسعة وعمق التفريغ (0–1).",
            "Batterie {0} : saisissez tension, capacité et DoD (0–1).",
            "Аккумулятор {0}: введите напряжение, ёмкость и DoD (0–1).")
        map["mcErrBatteryLimits"] = arrayOf(
            "Battery {0}: enter discharge, surge and charge currents and the maximum charge voltage.",
            "البطارية {0}: أدخل تيارات التفريغ والإقلاع والشحن وأقصى جهد شحن.",
            "Batterie {0} : saisissez les courants de décharge, de pointe, de charge et la tension max. de charge.",
            "Аккумулятор {0}: введите токи разряда, пика, заряда и макс. напряжение заряда.")
        map["mcErrBatteryPrice"] = arrayOf(
            "Battery {0}: enter a unit price greater than zero.",
            "البطارية {0}: أدخل سعراً أكبر من صفر.",
            "Batterie {0} : saisissez un prix supérieur à zéro.",
            "Аккумулятор {0}: введите цену больше нуля.")
        map["mcErrNoPanel"] = arrayOf(
            "Select at least one panel.",
            "اختر لوحاً واحداً على الأقل.",
            "Sélectionnez au moins un panneau.",
            "Выберите хотя бы одну панель.")
        // The five datasheet quantities stay as Latin symbols in every language. Arabic attaches
        // the conjunction و directly to each symbol, as in وVmp.
        map["mcErrPanelBasic"] = arrayOf(
            "Panel {0}: enter Pmax, Vmp, Voc, Imp and Isc.",
            "اللوح {0}: أدخل Pmax وVmp وVoc وImp وIsc.",
            "Panneau {0} : saisissez Pmax, Vmp, Voc, Imp et Isc.",
            "Панель {0}: введите Pmax, Vmp, Voc, Imp и Isc.")
        map["mcErrPanelThermal"] = arrayOf(
            "Panel {0}: enter the temperature coefficients and NOCT, or choose the safe default values.",
            "اللوح {0}: أدخل معاملي الحرارة وNOCT، أو اختر القيم الافتراضية الآمنة.",
            "Panneau {0} : saisissez les coefficients et la NOCT, ou choisissez les valeurs sûres.",
            "Панель {0}: введите коэффициенты и NOCT или выберите безопасные значения.")
        // The text says the panel area is required only when the area is limited. The template
        // carries just the panel name.
        map["mcErrPanelArea"] = arrayOf(
            "Panel {0}: enter the panel area (required when the area is limited).",
            "اللوح {0}: أدخل مساحة اللوح (إلزامية عند تقييد المساحة).",
            "Panneau {0} : saisissez la surface (obligatoire si la surface est limitée).",
            "Панель {0}: введите площадь (обязательно при ограничении).")
        map["mcErrPanelPrice"] = arrayOf(
            "Panel {0}: enter a unit price greater than zero.",
            "اللوح {0}: أدخل سعراً أكبر من صفر.",
            "Panneau {0} : saisissez un prix supérieur à zéro.",
            "Панель {0}: введите цену больше нуля.")
        // The examples 12.8, 25.6 and 51.2 lie within 10% of their classes: 12.8 / 12 = 25.6 / 24
        // = 51.2 / 48 ≈ 1.067, which is 6.7% above each class. French and Russian write them with
        // decimal commas.
        map["mcFieldVoltageClass"] = arrayOf(
            "Must be within 10% of 12, 24 or 48 V (e.g. 12.8, 25.6, 51.2).",
            "يجب أن يكون ضمن 10% من 12 أو 24 أو 48 V (مثل 12.8 و25.6 و51.2).",
            "Doit être à moins de 10 % de 12, 24 ou 48 V (ex. 12,8, 25,6, 51,2).",
            "Должно быть в пределах 10% от 12, 24 или 48 В (напр. 12,8, 25,6, 51,2).")
        map["mcFieldIntegerAtLeastOne"] = arrayOf(
            "Enter a whole number of 1 or more.",
            "أدخل عدداً صحيحاً 1 أو أكثر.",
            "Saisissez un nombre entier ≥ 1.",
            "Введите целое число ≥ 1.")
        map["mcFieldNotNegative"] = arrayOf(
            "Cannot be negative.",
            "لا يمكن أن يكون سالباً.",
            "Ne peut pas être négatif.",
            "Не может быть отрицательным.")
        map["mcFieldThermalOrDefault"] = arrayOf(
            "Enter the datasheet value or tick the safe default values.",
            "أدخل قيمة ورقة اللوح أو اختر القيم الافتراضية الآمنة.",
            "Saisissez la valeur ou cochez les valeurs sûres.",
            "Введите значение или отметьте безопасные значения.")
        // The examples use the typographic minus sign −, not an ASCII hyphen. French and Russian
        // also write the decimal comma, −0,35.
        map["mcFieldCoefficientSign"] = arrayOf(
            "A temperature coefficient is negative (e.g. −0.35).",
            "معامل الحرارة سالب (مثل −0.35).",
            "Un coefficient de température est négatif (ex. −0,35).",
            "Температурный коэффициент отрицателен (напр. −0,35).")
        // The quoted wording repeats mcNoDocumentedLimit from part3. English uses curly quotes,
        // and the other three texts use guillemets.
        map["mcFieldLimitOrNoLimit"] = arrayOf(
            "Enter the datasheet limit or tick “no documented limit”.",
            "أدخل حد المصنّع أو اختر «لا قيد موثق».",
            "Saisissez la limite ou cochez « aucune limite documentée ».",
            "Введите предел или отметьте «предел не указан».")
        // French puts a space before the colon, following French typography, as the other French
        // titles in this table do.
        map["mcTechTitle"] = arrayOf(
            "Safety Data: Inverter and Site",
            "بيانات السلامة: الإنفيرتر والموقع",
            "Données de sécurité : onduleur et site",
            "Данные безопасности: инвертор и объект")
        map["mcTechHint"] = arrayOf(
            "Required by the mandatory safety checks. Enter values from the inverter datasheet.",
            "مطلوبة لفحوص السلامة الإلزامية. أدخل القيم من ورقة مواصفات الإنفيرتر.",
            "Requises par les contrôles de sécurité. Saisissez les valeurs de la fiche de l’onduleur.",
            "Нужны для обязательных проверок. Введите данные из паспорта инвертора.")
        // Units are part of each label and are translated per slot: W in the English, Arabic and
        // French texts, Вт in Russian. The labels down to mcInputMaxIsc follow the same pattern
        // for V/В and for A and the Cyrillic А.
        map["mcSurgePower"] = arrayOf(
            "Starting (surge) load power (W)",
            "قدرة الحمل عند الإقلاع (W)",
            "Puissance de démarrage (W)",
            "Пусковая мощность нагрузки (Вт)")
        map["mcContinuousPower"] = arrayOf(
            "Inverter continuous power (W)",
            "القدرة المستمرة للإنفيرتر (W)",
            "Puissance continue (W)",
            "Длительная мощность (Вт)")
        map["mcPeakPower"] = arrayOf(
            "Inverter peak power (W)",
            "قدرة الذروة للإنفيرتر (W)",
            "Puissance crête (W)",
            "Пиковая мощность (Вт)")
        map["mcAbsoluteMaxVoltage"] = arrayOf(
            "Absolute max PV voltage (V)",
            "الجهد المطلق للألواح (V)",
            "Tension PV absolue max. (V)",
            "Абсолютное макс. напряжение PV (В)")
        map["mcStartVoltage"] = arrayOf(
            "PV start voltage (V)",
            "جهد إقلاع الألواح (V)",
            "Tension de démarrage PV (V)",
            "Напряжение запуска PV (В)")
        map["mcMpptInputs"] = arrayOf(
            "Number of MPPT inputs",
            "عدد مداخل المتتبع",
            "Nombre d’entrées MPPT",
            "Число входов MPPT")
        map["mcInverterChargeCurrent"] = arrayOf(
            "Inverter max charge current (A)",
            "أقصى تيار شحن للإنفيرتر (A)",
            "Courant de charge max. (A)",
            "Макс. ток заряда (А)")
        map["mcInputMaxIsc"] = arrayOf(
            "Max short-circuit current per input (A)",
            "أقصى تيار قصر لكل مدخل (A)",
            "Isc max. par entrée (A)",
            "Макс. ток КЗ на вход (А)")
    }

    // Each entry holds its text in English, Arabic, French and Russian, in that order.
    private fun part2(m: HashMap<String, Array<String>>) {
        // ── Result cards of a calculated design ─────────────────────────────
        m["mcDetailsTitle"] = arrayOf(
            "Design details", "تفاصيل التصميم", "Détails de la conception", "Детали проекта")
        // Result-section titles take no arguments, so t alone gives their final text.
        m["mcSafetyChecksTitle"] = arrayOf(
            "Safety checks", "فحوص السلامة", "Contrôles de sécurité", "Проверки безопасности")
        m["mcAssumptionsTitle"] = arrayOf(
            "Notes and assumptions", "ملاحظات وافتراضات", "Notes et hypothèses", "Примечания и допущения")
        // Other winners with the same lowest total cost as the one shown.
        m["mcTiesTitle"] = arrayOf(
            "Equal-cost combinations", "توليفات بالكلفة نفسها", "Combinaisons de même coût", "Варианты с той же стоимостью")
        // This is separate from mcTiesTitle above, which names the equal-cost winners. Each title
        // has its own key, so one can be renamed without the other.
        m["mcAlternativesTitle"] = arrayOf(
            "Other valid combinations", "توليفات صالحة أخرى", "Autres combinaisons valides", "Другие допустимые варианты")
        m["mcRejectedTitle"] = arrayOf(
            "Rejected combinations", "التوليفات المرفوضة", "Combinaisons rejetées", "Отклонённые варианты")
        // {0} is the number of lines left out of a shortened list.
        m["mcAndMore"] = arrayOf(
            "… and {0} more", "… و{0} أخرى", "… et {0} de plus", "… и ещё {0}")

        // ── Detail rows ({0} series count, {1} parallel count) ──────────────
        m["mcBatteryModel"] = arrayOf(
            "Battery", "البطارية", "Batterie", "Аккумулятор")
        m["mcBatteryWiring"] = arrayOf(
            "Battery bank wiring", "توصيل بنك البطاريات", "Câblage du parc de batteries", "Схема батарейного банка")
        // Worked example: f("mcWiringText", lang, 4, 2) gives "4 in series × 2 in parallel". The ×
        // sign is a literal character. Arabic puts the same two indexes in the same order, so one
        // argument list serves every language.
        m["mcWiringText"] = arrayOf(
            "{0} in series × {1} in parallel",
            "{0} على التوالي × {1} على التوازي",
            "{0} en série × {1} en parallèle",
            "{0} последовательно × {1} параллельно")
        m["mcBankRating"] = arrayOf(
            "Bank voltage and capacity", "جهد البنك وسعته", "Tension et capacité du parc", "Напряжение и ёмкость банка")
        // BOL is the beginning of the battery life; EOL applies the capacity retention Be.
        m["mcCoverageBol"] = arrayOf(
            "Load energy coverage at beginning of life (BOL)",
            "تغطية طاقة الحمل في بداية العمر (BOL)",
            "Couverture énergétique de la charge en début de vie (BOL)",
            "Покрытие энергии нагрузки в начале срока службы (BOL)")
        // This pairs with mcCoverageBol. BOL and EOL stay as Latin abbreviations in every slot, so
        // the two rows can be told apart in any language.
        m["mcCoverageEol"] = arrayOf(
            "Load energy coverage at end of life (EOL)",
            "تغطية طاقة الحمل في نهاية العمر (EOL)",
            "Couverture énergétique de la charge en fin de vie (EOL)",
            "Покрытие энергии нагрузки в конце срока службы (EOL)")
        m["mcRechargeEnergy"] = arrayOf(
            "Bank recharge energy", "طاقة إعادة شحن البنك", "Énergie de recharge du parc", "Энергия подзаряда банка")
        m["mcPanelModel"] = arrayOf(
            "Panel", "اللوح", "Panneau", "Панель")
        m["mcPanelWiring"] = arrayOf(
            "Panel array wiring", "توصيل مصفوفة الألواح", "Câblage du champ PV", "Схема солнечного массива")
        m["mcStringsPerInput"] = arrayOf(
            "Strings per MPPT input", "السلاسل لكل مدخل MPPT", "Chaînes par entrée MPPT", "Цепочек на вход MPPT")
        m["mcArrayPower"] = arrayOf(
            "PV array power", "قدرة مصفوفة الألواح", "Puissance du champ PV", "Мощность массива PV")
        // The label holds no numbers and no placeholder. Its "min – max" is written with a spaced
        // en dash.
        m["mcSeriesRange"] = arrayOf(
            "Allowed panels in series (min – max)",
            "عدد الألواح المسموح على التوالي (أدنى – أقصى)",
            "Panneaux en série admis (min. – max.)",
            "Допустимо панелей последовательно (мин. – макс.)")
        // Three quantities are packed into one label, separated by slashes. Arabic starts with a
        // word for panel and a colon before them.
        m["mcVoltagesHotCold"] = arrayOf(
            "Panel Vmp hot / Vmp cold / Voc cold",
            "اللوح: Vmp حار / Vmp بارد / Voc بارد",
            "Panneau : Vmp à chaud / Vmp à froid / Voc à froid",
            "Панель: Vmp при нагреве / Vmp на холоде / Voc на холоде")
        // The lower of the inverter input limit and the panel maximum system voltage.
        m["mcAbsoluteUsed"] = arrayOf(
            "Absolute voltage limit used (lower of inverter and panel)",
            "حد الجهد المطلق المستخدم (الأدنى بين الإنفيرتر واللوح)",
            "Limite de tension absolue retenue (la plus basse de l’onduleur et du panneau)",
            "Принятый абсолютный предел напряжения (меньший из инвертора и панели)")
        m["mcEquivalentWirings"] = arrayOf(
            "Equivalent wirings", "توصيلات مكافئة", "Câblages équivalents", "Равноценные схемы")

        // ── Safety check rows ───────────────────────────────────────────────
        // Appended to a check name as "— input 2".
        m["mcInputN"] = arrayOf(
            "input {0}", "المدخل {0}", "entrée {0}", "вход {0}")
        // Shown after the value of a check whose limit is marked “no documented limit”.
        m["mcSkippedNoLimit"] = arrayOf(
            "not verifiable (no documented limit)",
            "غير قابل للتحقق (لا قيد موثق)",
            "non vérifiable (aucune limite documentée)",
            "не проверяется (предел не указан)")

        // ── Technical notes ─────────────────────────────────────────────────
        // {0} nominal battery voltage, {1} voltage class, {2} deviation in percent.
        m["mcNoteVoltageClass"] = arrayOf(
            "The battery nominal voltage {0} V is treated as the {1} V class (deviation {2}%).",
            "يُعامَل الجهد الاسمي للبطارية {0} V على أنه من فئة {1} V (انحراف {2}%).",
            "La tension nominale de la batterie {0} V est rattachée à la classe {1} V (écart {2} %).",
            "Номинальное напряжение аккумулятора {0} В отнесено к классу {1} В (отклонение {2}%).")
        // {0} panel name, {1} the list of defaulted values, e.g. "β Vmp −0.50 %/°C, NOCT 58 °C".
        m["mcNoteDefaults"] = arrayOf(
            "Panel {0}: safe default values were used for data not entered: {1}. Confirm them from the datasheet.",
            "اللوح {0}: استُعملت القيم الافتراضية الآمنة للبيانات غير المُدخلة: {1}. أكّدها من ورقة اللوح.",
            "Panneau {0} : des valeurs sûres par défaut remplacent les données non saisies : {1}. Vérifiez-les dans la fiche.",
            "Панель {0}: вместо не введённых данных приняты безопасные значения: {1}. Проверьте их по паспорту.")
        // {0} panel name, {1} maximum cell temperature in °C.
        m["mcNoteThermal"] = arrayOf(
            "Panel {0}: maximum cell temperature {1} °C (maximum ambient temperature with the NOCT correction), used for the hot Vmp.",
            "اللوح {0}: أقصى حرارة للخلية {1} °C (أقصى حرارة محيطة مع تصحيح NOCT)، وبها حُسب Vmp الحار.",
            "Panneau {0} : température de cellule max. {1} °C (température ambiante max. avec la correction NOCT), utilisée pour le Vmp à chaud.",
            "Панель {0}: макс. температура элемента {1} °C (макс. температура воздуха с поправкой NOCT), по ней рассчитано Vmp при нагреве.")
        // {0} panel name, {1} maximum cell temperature, {2} module maximum operating temperature.
        m["mcNoteCellTempAboveLimit"] = arrayOf(
            "Panel {0}: the estimated maximum cell temperature {1} °C exceeds the module's maximum operating temperature {2} °C; check the site and the panel choice.",
            "اللوح {0}: حرارة الخلية القصوى المقدّرة {1} °C تتجاوز أقصى حرارة تشغيل للوح {2} °C؛ راجع الموقع واختيار اللوح.",
            "Panneau {0} : la température de cellule max. estimée {1} °C dépasse la température max. de fonctionnement du module {2} °C ; vérifiez le site et le choix du panneau.",
            "Панель {0}: расчётная макс. температура элемента {1} °C выше макс. рабочей температуры модуля {2} °C; проверьте площадку и выбор панели.")
        // {0} parallel strings of the smaller bank, {1} the translated reason, {2} its detail.
        m["mcNoteSkippedBank"] = arrayOf(
            "A smaller bank of {0} parallel string(s) was rejected: {1} [{2}]",
            "رُفض بنك أصغر من {0} سلسلة على التوازي: {1} [{2}]",
            "Un parc plus petit de {0} chaîne(s) en parallèle a été rejeté : {1} [{2}]",
            "Меньший банк из {0} параллельных цепочек отклонён: {1} [{2}]")
        // There are no placeholders. The quoted option name uses curly quotes in English and
        // guillemets in the other three texts, the same quotation style as mcErrUnknownLimit.
        m["mcNoteOpenMode"] = arrayOf(
            "Load coverage “at least 1”: for each panel, the smallest bank that covers the daily load at end of life and can be wired safely is used; no upper coverage limit applies.",
            "تغطية الحمل «1 على الأقل»: يُستعمل لكل لوح أصغر بنك يغطي الحمل اليومي في نهاية العمر ويمكن توصيله بأمان، دون حد أعلى للتغطية.",
            "Couverture de la charge « au moins 1 » : pour chaque panneau, le plus petit parc qui couvre la charge journalière en fin de vie et se câble en sécurité est retenu, sans limite haute de couverture.",
            "Покрытие нагрузки «не менее 1»: для каждой панели берётся наименьший банк, который покрывает суточную нагрузку в конце срока службы и безопасно подключается; верхнего предела покрытия нет.")
        // {0} charging window T_ch in hours, {1} charging factor η_ch, {2} V_floor in volts.
        m["mcNoteChargingInputs"] = arrayOf(
            "Charging inputs: window T_ch = {0} h, charging factor η_ch = {1}; discharge currents are taken at the lowest battery voltage V_floor = {2} V.",
            "مدخلات الشحن: نافذة الشحن T_ch = {0} ساعة، ومعامل الشحن η_ch = {1}؛ وتُحسب تيارات التفريغ عند أدنى جهد للبطارية V_floor = {2} V.",
            "Données de charge : fenêtre T_ch = {0} h, facteur de charge η_ch = {1} ; les courants de décharge sont calculés à la tension batterie minimale V_floor = {2} V.",
            "Параметры заряда: окно T_ch = {0} ч, коэффициент заряда η_ch = {1}; токи разряда рассчитаны при минимальном напряжении батареи V_floor = {2} В.")
        // The charger formula is spelled out in words and × signs, not filled from arguments. A
        // change to that check's formula means editing this prose in all four languages.
        m["mcNoteChargerCheck"] = arrayOf(
            "The charger check only compares the recharge energy with charge current × charge voltage × T_ch; it is a necessary condition, not proof that the bank is fully charged every day.",
            "فحص الشاحن يقارن طاقة إعادة الشحن بحاصل تيار الشحن × جهد الشحن × T_ch فقط؛ وهو شرط لازم، وليس دليلاً على امتلاء البنك كل يوم.",
            "Le contrôle du chargeur compare seulement l’énergie de recharge au produit courant de charge × tension de charge × T_ch ; c’est une condition nécessaire, pas la preuve d’une charge complète chaque jour.",
            "Проверка зарядного устройства лишь сравнивает энергию подзаряда с произведением тока заряда × напряжения заряда × T_ch; это необходимое условие, а не доказательство полного заряда каждый день.")
        m["mcNoteWindowNotReliability"] = arrayOf(
            "The charging window T_ch is a design assumption for a typical day; it does not guarantee supply through cloudy days.",
            "نافذة الشحن T_ch افتراض تصميمي ليوم نمطي، ولا تضمن التغذية خلال الأيام الغائمة.",
            "La fenêtre de charge T_ch est une hypothèse de conception pour une journée type ; elle ne garantit pas l’alimentation pendant les jours nuageux.",
            "Окно заряда T_ch — проектное допущение для типичного дня; оно не гарантирует питание в пасмурные дни.")
        // The factors 1.2 and 0.8 are the MPPT margins of the engine; French and Russian write them
        // with decimal commas.
        m["mcNoteMargins"] = arrayOf(
            "MPPT margins: string Vmp at the hottest cell ≥ 1.2 × MPPT minimum, string Vmp at the coldest ambient ≤ 0.8 × MPPT maximum, and string Voc at the coldest ambient ≤ the absolute voltage limit.",
            "هوامش المتتبع: Vmp السلسلة عند أعلى حرارة للخلية ≥ 1.2 × أدنى جهد MPPT، وVmp السلسلة عند أدنى حرارة محيطة ≤ 0.8 × أعلى جهد MPPT، وVoc السلسلة عند أدنى حرارة محيطة ≤ حد الجهد المطلق.",
            "Marges MPPT : Vmp de la chaîne à la cellule la plus chaude ≥ 1,2 × minimum MPPT, Vmp de la chaîne à l’ambiante la plus froide ≤ 0,8 × maximum MPPT, et Voc de la chaîne à l’ambiante la plus froide ≤ limite de tension absolue.",
            "Запасы MPPT: Vmp цепочки при самом горячем элементе ≥ 1,2 × минимума MPPT, Vmp цепочки при самой низкой температуре воздуха ≤ 0,8 × максимума MPPT, Voc цепочки при самой низкой температуре ≤ абсолютного предела напряжения.")
        m["mcNoteStartRule"] = arrayOf(
            "Start rule: the string Vmp at the hottest cell must reach the inverter start voltage.",
            "قاعدة البدء: يجب أن يبلغ Vmp السلسلة عند أعلى حرارة للخلية جهدَ بدء الإنفيرتر.",
            "Règle de démarrage : le Vmp de la chaîne à la cellule la plus chaude doit atteindre la tension de démarrage de l’onduleur.",
            "Правило запуска: Vmp цепочки при самом горячем элементе должно достигать напряжения запуска инвертора.")
        // The factor 1.25 is written as text here, as it is in mcCheckIsc and mcQDefaultIsc. A
        // different factor needs edits in at least these three keys.
        m["mcNoteIscFactor"] = arrayOf(
            "The input current check compares 1.25 × Isc of the strings on each input with the input short-circuit current limit.",
            "فحص تيار المدخل يقارن 1.25 × Isc للسلاسل على كل مدخل بحد تيار القصر للمدخل.",
            "Le contrôle du courant compare 1,25 × Isc des chaînes de chaque entrée à la limite de courant de court-circuit de l’entrée.",
            "Проверка тока сравнивает 1,25 × Isc цепочек на каждом входе с пределом тока КЗ входа.")

        // ── Cost form ───────────────────────────────────────────────────────
        // {0} names the selected row, e.g. "100 Ah" or "400 W".
        m["mcCompleteDatasheet"] = arrayOf(
            "Complete the datasheet data of {0}.",
            "أكمل بيانات ورقة المواصفات لـ {0}.",
            "Complétez les données de la fiche technique de {0}.",
            "Заполните паспортные данные для {0}.")
    }

    // Each entry holds its text in English, Arabic, French and Russian, in that order.
    private fun part3(m: HashMap<String, Array<String>>) {
        // ── Design fields ───────────────────────────────────────────────────
        // Be is the battery capacity retention at end of life, a fraction from 0 to 1.
        m["mcBeLabel"] = arrayOf(
            "End-of-life capacity retention Be (0–1)",
            "نسبة الاحتفاظ بالسعة في نهاية العمر Be (0–1)",
            "Rétention de capacité en fin de vie Be (0–1)",
            "Сохранение ёмкости к концу срока службы Be (0–1)")
        // This is the long label, and mcMaxCoverageLabel below is the short one. They are
        // independent keys, so their wording can drift apart if only one is edited.
        m["mcMaxEnergyCoverage"] = arrayOf(
            "Maximum Load Energy Coverage (for maximum requirements)",
            "أقصى تغطية لطاقة الحمل (لمتطلبات الحد الأعلى)",
            "Couverture énergétique max. de la charge (exigences maximales)",
            "Макс. покрытие энергии нагрузки (для максимальных требований)")
        // The quick form shows this field under the load coverage control in range mode.
        m["mcMaxCoverageLabel"] = arrayOf(
            "Maximum energy coverage", "أقصى تغطية للطاقة", "Couverture énergétique maximale", "Максимальное покрытие энергии")

        // ── Safety data: inverter and site ──────────────────────────────────
        m["mcInverterDischargeCurrent"] = arrayOf(
            "Inverter max battery discharge current (A)",
            "أقصى تيار تفريغ للبطارية في الإنفيرتر (A)",
            "Courant de décharge batterie max. (A)",
            "Макс. ток разряда батареи (А)")
        // V_floor in the label ties it to mcErrBatteryRange and mcNoteChargingInputs, whose texts
        // use the same symbol.
        m["mcFloorVoltage"] = arrayOf(
            "Lowest battery operating voltage V_floor (V)",
            "أدنى جهد تشغيل للبطارية V_floor (V)",
            "Tension batterie min. de fonctionnement V_floor (V)",
            "Мин. рабочее напряжение батареи V_floor (В)")
        m["mcMaxBatteryVoltage"] = arrayOf(
            "Highest battery voltage accepted (V)",
            "أعلى جهد بطارية مقبول (V)",
            "Tension batterie max. admise (V)",
            "Макс. допустимое напряжение батареи (В)")
        m["mcInputMaxCurrent"] = arrayOf(
            "Max operating current per input (A)",
            "أقصى تيار تشغيل لكل مدخل (A)",
            "Courant de fonctionnement max. par entrée (A)",
            "Макс. рабочий ток на вход (А)")
        m["mcInputMaxStrings"] = arrayOf(
            "Max strings per input", "أقصى عدد سلاسل لكل مدخل", "Chaînes max. par entrée", "Макс. цепочек на вход")
        m["mcMaxPvPower"] = arrayOf(
            "Inverter max PV power (W)",
            "أقصى قدرة ألواح للإنفيرتر (W)",
            "Puissance PV max. de l’onduleur (W)",
            "Макс. мощность PV инвертора (Вт)")
        // The checkbox wording matches the quotation in mcErrUnknownLimit and mcFieldLimitOrNoLimit.
        m["mcNoDocumentedLimit"] = arrayOf(
            "No documented limit", "لا قيد موثق", "Aucune limite documentée", "Предел не указан")
        m["mcSupportedVoltages"] = arrayOf(
            "Battery voltages supported by the inverter",
            "جهود البطارية التي يدعمها الإنفيرتر",
            "Tensions batterie prises en charge par l’onduleur",
            "Напряжения батареи, поддерживаемые инвертором")
        // This pairs with mcMaxAmbient below. mcErrTemperatures in part0 words the rule that the
        // minimum must not exceed the maximum.
        m["mcMinAmbient"] = arrayOf(
            "Min ambient temperature (°C)", "أدنى حرارة محيطة (°C)", "Température ambiante min. (°C)", "Мин. температура воздуха (°C)")
        m["mcMaxAmbient"] = arrayOf(
            "Max ambient temperature (°C)", "أعلى حرارة محيطة (°C)", "Température ambiante max. (°C)", "Макс. температура воздуха (°C)")
        // Arabic spells the hour unit as a word, while the other texts use h or ч. The label
        // carries no placeholder.
        m["mcChargingWindow"] = arrayOf(
            "Charging window T_ch (h)", "نافذة الشحن T_ch (ساعة)", "Fenêtre de charge T_ch (h)", "Окно заряда T_ch (ч)")
        // η_ch uses the Greek letter eta in all four slots, and the range 0–1 matches
        // mcErrChargingFactor in part1.
        m["mcChargingFactor"] = arrayOf(
            "Charging factor η_ch (0–1)", "معامل الشحن η_ch (0–1)", "Facteur de charge η_ch (0–1)", "Коэффициент заряда η_ch (0–1)")
        // When ticked, the battery energy is computed at the 12/24/48 V class voltage instead of
        // the battery's own nominal voltage.
        m["mcConservativeVoltage"] = arrayOf(
            "Compute battery energy at the class voltage 12/24/48 V (conservative)",
            "احسب طاقة البطارية بجهد الفئة 12/24/48 V (محافظ)",
            "Calculer l’énergie batterie à la tension de classe 12/24/48 V (prudent)",
            "Считать энергию батареи по классу напряжения 12/24/48 В (с запасом)")

        // ── Safety data: battery datasheet ──────────────────────────────────
        m["mcBatteryDataTitle"] = arrayOf(
            "Safety Data: Battery Datasheet",
            "بيانات السلامة: ورقة البطارية",
            "Données de sécurité : fiche de la batterie",
            "Данные безопасности: паспорт аккумулятора")
        m["mcBatteryDischarge"] = arrayOf(
            "Max continuous discharge current (A)",
            "أقصى تيار تفريغ مستمر (A)",
            "Courant de décharge continu max. (A)",
            "Макс. длительный ток разряда (А)")
        m["mcBatterySurge"] = arrayOf(
            "Max surge discharge current (A)",
            "أقصى تيار تفريغ لحظي (A)",
            "Courant de décharge de pointe max. (A)",
            "Макс. пиковый ток разряда (А)")
        m["mcBatteryCharge"] = arrayOf(
            "Max charge current (A)", "أقصى تيار شحن (A)", "Courant de charge max. (A)", "Макс. ток заряда (А)")
        // The value is per battery, as the text says in each language, not per string.
        m["mcBatteryChargeVoltage"] = arrayOf(
            "Max charge voltage per battery (V)",
            "أقصى جهد شحن للبطارية الواحدة (V)",
            "Tension de charge max. par batterie (V)",
            "Макс. напряжение заряда одного аккумулятора (В)")
        // This label and mcBatteryMaxParallel below ask for the datasheet limits that
        // mcRejectMaxSeries and mcStopChargerOrParallel name in their reasons.
        m["mcBatteryMaxSeries"] = arrayOf(
            "Max batteries in series", "أقصى عدد بطاريات على التوالي", "Batteries en série max.", "Макс. аккумуляторов последовательно")
        m["mcBatteryMaxParallel"] = arrayOf(
            "Max strings in parallel", "أقصى عدد سلاسل على التوازي", "Chaînes en parallèle max.", "Макс. цепочек параллельно")

        // ── Safety data: panel datasheet ────────────────────────────────────
        m["mcPanelDataTitle"] = arrayOf(
            "Safety Data: Panel Datasheet",
            "بيانات السلامة: ورقة اللوح",
            "Données de sécurité : fiche du panneau",
            "Данные безопасности: паспорт панели")
        // Three fields share one row, so these labels stay short.
        m["mcPanelVoc"] = arrayOf("Voc (V)", "Voc (V)", "Voc (V)", "Voc (В)")
        // Three slots share the same text, and Russian swaps the unit for the Cyrillic А. The
        // array still needs four entries so that indexes 0 to 3 each have their own slot.
        m["mcPanelImp"] = arrayOf("Imp (A)", "Imp (A)", "Imp (A)", "Imp (А)")
        m["mcPanelIsc"] = arrayOf("Isc (A)", "Isc (A)", "Isc (A)", "Isc (А)")
        // All four slots hold the same string, β and the %/°C unit included. The array stays four
        // long so that t never has to fall back for ordinals 0 to 3.
        m["mcPanelBetaVmp"] = arrayOf("β Vmp (%/°C)", "β Vmp (%/°C)", "β Vmp (%/°C)", "β Vmp (%/°C)")
        m["mcPanelBetaVoc"] = arrayOf("β Voc (%/°C)", "β Voc (%/°C)", "β Voc (%/°C)", "β Voc (%/°C)")
        // This is the alternative unit, V/°C, for the value whose default label in mcPanelBetaVoc
        // says %/°C.
        m["mcBetaVocInVolts"] = arrayOf(
            "β Voc is given in V/°C", "β Voc مُعطى بوحدة V/°C", "β Voc donné en V/°C", "β Voc указан в В/°C")
        m["mcPanelNoct"] = arrayOf("NOCT (°C)", "NOCT (°C)", "NOCT (°C)", "NOCT (°C)")
        // The values are the engine defaults for empty fields; French and Russian use decimal commas.
        m["mcUseSafeDefaults"] = arrayOf(
            "Use safe default values for empty fields (β Vmp −0.50 %/°C, β Voc −0.45 %/°C, NOCT 58 °C)",
            "استعمل القيم الافتراضية الآمنة للحقول الفارغة (β Vmp −0.50 %/°C، β Voc −0.45 %/°C، NOCT 58 °C)",
            "Utiliser les valeurs sûres par défaut pour les champs vides (β Vmp −0,50 %/°C, β Voc −0,45 %/°C, NOCT 58 °C)",
            "Безопасные значения для пустых полей (β Vmp −0,50 %/°C, β Voc −0,45 %/°C, NOCT 58 °C)")
        m["mcPanelMaxSystemVoltage"] = arrayOf(
            "Max system voltage (V)", "أقصى جهد نظام (V)", "Tension système max. (V)", "Макс. напряжение системы (В)")
        // The label marks the field as optional, which agrees with mcErrPanelOperatingTemp
        // allowing an empty field.
        m["mcPanelMaxOperatingTemp"] = arrayOf(
            "Max operating temperature (°C, optional)",
            "أقصى حرارة تشغيل (°C، اختياري)",
            "Température de fonctionnement max. (°C, facultatif)",
            "Макс. рабочая температура (°C, необязательно)")
        m["mcPanelArea"] = arrayOf(
            "Panel area (m²)", "مساحة اللوح (m²)", "Surface du panneau (m²)", "Площадь панели (м²)")

        // ── Datasheet dialog ({0} names the row, e.g. "100 Ah" or "400 W") ──
        m["mcDatasheetBattery"] = arrayOf(
            "Battery datasheet — {0}", "ورقة مواصفات البطارية — {0}", "Fiche technique de la batterie — {0}", "Паспорт аккумулятора — {0}")
        // Example: f("mcDatasheetPanel", lang, "400 W") gives "Panel datasheet — 400 W". The em
        // dash is literal, and the row name is inserted as given.
        m["mcDatasheetPanel"] = arrayOf(
            "Panel datasheet — {0}", "ورقة مواصفات اللوح — {0}", "Fiche technique du panneau — {0}", "Паспорт панели — {0}")
        m["mcSave"] = arrayOf("Save", "حفظ", "Enregistrer", "Сохранить")

        // ── Licence screen: trial and activation outcomes with no text of their own ──
        m["licenseClockMismatch"] = arrayOf(
            "The device date and time do not match the server. Set the correct date and time, then try again.",
            "تاريخ الجهاز ووقته لا يطابقان الخادم. اضبط التاريخ والوقت الصحيحين ثم حاول مجددًا.",
            "La date et l’heure de l’appareil ne correspondent pas à celles du serveur. Corrigez-les, puis réessayez.",
            "Дата и время устройства не совпадают с сервером. Установите правильные дату и время и повторите попытку.")
        // This licence text names a device, while licenseAlreadyActivated and
        // activationInstructions speak of a computer. Each wording lives under its own key.
        m["licenseDeviceUnavailable"] = arrayOf(
            "This device could not be identified, so the license cannot be linked to it.",
            "تعذر التعرف على هذا الجهاز، لذا لا يمكن ربط الترخيص به.",
            "Cet appareil n’a pas pu être identifié ; la licence ne peut donc pas y être liée.",
            "Не удалось определить устройство, поэтому лицензию нельзя к нему привязать.")
        m["licenseStorageError"] = arrayOf(
            "The license data could not be saved on this device. Try again.",
            "تعذر حفظ بيانات الترخيص على هذا الجهاز. حاول مجددًا.",
            "Impossible d’enregistrer les données de licence sur cet appareil. Réessayez.",
            "Не удалось сохранить данные лицензии на этом устройстве. Повторите попытку.")
    }

    // Fills a map with note, result and quick-calculation text entries, each stored as an array of translations.

    private fun part4(m: HashMap<String, Array<String>>) {

// The text tells the user to repeat the calculation for each voltage. Nothing here takes a list of
// voltages, so the text has no placeholder.
m["mcNoteOneVoltage"] = arrayOf(
    "Only one system voltage is examined (from the daily energy). If the inverter accepts other battery voltages, repeat the calculation for each.",
    "يُدرس جهد منظومة واحد فقط (من الطاقة اليومية). إن كان الإنفيرتر يقبل جهود بطارية أخرى، كرّر الحساب لكل منها.",
    "Une seule tension système est étudiée (selon l’énergie journalière). Si l’onduleur accepte d’autres tensions, refaites le calcul pour chacune.",
    "Рассматривается одно напряжение системы (по суточной энергии). Если инвертор допускает другие, повторите расчёт для каждого.",)
// BMS stays a Latin abbreviation in each slot, and the Arabic text adds a descriptive phrase
// before it.
m["mcNoteBms"] = arrayOf(
    "Confirm from the battery datasheet that the BMS, the charge voltage and the low-voltage settings are compatible with the inverter; the voltage class alone is not a compatibility check.",
    "تأكد من ورقة البطارية أن نظام إدارة البطارية (BMS) وجهد الشحن وإعدادات الجهد المنخفض متوافقة مع الإنفيرتر؛ فئة الجهد وحدها ليست فحص توافق.",
    "Vérifiez dans la fiche de la batterie que le BMS, la tension de charge et les réglages de basse tension sont compatibles avec l’onduleur ; la classe de tension seule ne suffit pas.",
    "Проверьте по паспорту батареи совместимость BMS, напряжения заряда и настроек низкого напряжения с инвертором; класса напряжения недостаточно.",)
m["mcNoteFirstCost"] = arrayOf(
    "The cost is the first cost of batteries and panels with installation; battery replacement over the life of the system is not included, and battery chemistries differ in lifetime.",
    "الكلفة كلفة أولى للبطاريات والألواح مع التركيب؛ لا يدخل فيها استبدال البطاريات على عمر المنظومة، وأنواع البطاريات تختلف في أعمارها.",
    "Le coût est le coût initial des batteries et panneaux avec installation ; le remplacement des batteries n’est pas inclus, et les chimies diffèrent en durée de vie.",
    "Стоимость — начальная стоимость батарей и панелей с монтажом; замена батарей за срок системы не учтена, а химии различаются по сроку службы.",)
m["mcNoteChargeWording"] = arrayOf(
    "The charge result is an expected energy coverage, not a measured full-charge time.",
    "نتيجة الشحن تغطية طاقية متوقعة، وليست زمن شحن كامل مقاساً.",
    "Le résultat de charge est une couverture énergétique attendue, pas un temps de charge mesuré.",
    "Результат заряда — ожидаемое покрытие энергии, а не измеренное время полного заряда.",)
// The narrower search is stated in words only. The table holds no value describing how strings are
// distributed.
m["mcNoteEvenDistribution"] = arrayOf(
    "One series count on all MPPT inputs with strings spread evenly (a narrower search space than all distributions).",
    "عدد توالٍ واحد لكل مداخل المتتبع مع توزيع متساوٍ للسلاسل (فضاء بحث أضيق من كل التوزيعات).",
    "Un même nombre en série sur toutes les entrées, chaînes réparties également (espace de recherche plus étroit).",
    "Одно число последовательных панелей на всех входах, цепочки распределены равномерно (более узкий поиск).",)
m["mcNoteInverterExcluded"] = arrayOf(
    "The inverter price is not included in the cost; add it to the selected combination.",
    "سعر الإنفيرتر غير مشمول في الكلفة؛ أضفه إلى التوليفة المختارة.",
    "Le prix de l’onduleur n’est pas inclus ; ajoutez-le à la combinaison choisie.",
    "Цена инвертора не включена; добавьте её к выбранному варианту.",)

    // mcCandidateLine + mcNoSolution (templated)
    m["mcCandidateLine"] = arrayOf(
        "{0} × battery {1} ({2}S × {3}P) + {4} × panel {5} ({6}S × {7}P) = {8}",
        "{0} × بطارية {1} ({2} توالٍ × {3} توازٍ) + {4} × لوح {5} ({6} توالٍ × {7} توازٍ) = {8}",
        "{0} × batterie {1} ({2}S × {3}P) + {4} × panneau {5} ({6}S × {7}P) = {8}",
        "{0} × аккумулятор {1} ({2}S × {3}P) + {4} × панель {5} ({6}S × {7}P) = {8}",
    )
    // This pairs with mcMainReasons below, which ends in a colon in each language, ahead of
    // whatever reason lines follow.
    m["mcNoSolution"] = arrayOf(
        "No combination satisfies the constraints and the safety checks.",
        "لا توجد توليفة تحقق المحددات وفحوص السلامة.",
        "Aucune combinaison ne satisfait les contraintes et les contrôles de sécurité.",
        "Ни один вариант не удовлетворяет ограничениям и проверкам безопасности.",)
    // French puts a space before the colon and the others do not. The heading carries no
    // placeholder.
    m["mcMainReasons"] = arrayOf(
        "Main reasons:", "أهم الأسباب:", "Principales raisons :", "Основные причины:",)

    // ============ QUICK CALCULATION ============
    m["mcQTitle"] = arrayOf(
        "Quick calculation", "حساب مختصر", "Calcul rapide", "Быстрый расчёт",)
    // This extends the text of mcQTitle with an em dash and a subtitle. The two are separate keys
    // and must be kept consistent by hand.
    m["mcQResultTitle"] = arrayOf(
        "Quick calculation — preliminary estimate",
        "حساب مختصر — تقدير أولي",
        "Calcul rapide — estimation préliminaire",
        "Быстрый расчёт — предварительная оценка",)
    // Each translation is built from several literals joined with +. The + at each line end keeps
    // them one element, so the array stays at four entries and the ordinal indexes still line up.
    m["mcQIntro"] = arrayOf(
        "Enter the client's requirements, the site temperatures and the main inverter data. " +
        "Everything else takes semi-safe default values, all of which are listed in the report. " +
        "The result is a preliminary estimate: confirm it with the detailed calculation and the " +
        "real datasheets before installation.",
        "أدخل رغبة العميل وحرارة الموقع والبيانات الأساسية للإنفيرتر. كل ما سواها يأخذ قيماً افتراضية " +
        "شبه آمنة تُذكر جميعها في التقرير. النتيجة تقدير أولي: أكّدها بالحساب المفصل وبأوراق البيانات " +
        "الحقيقية قبل التركيب.",
        "Saisissez les exigences du client, les températures du site et les données principales de l’onduleur. " +
        "Tout le reste prend des valeurs par défaut prudentes, toutes listées dans le rapport. " +
        "Le résultat est une estimation préliminaire : confirmez-la par le calcul détaillé et les fiches " +
        "techniques réelles avant l’installation.",
        "Введите требования заказчика, температуры площадки и основные данные инвертора. Остальное " +
        "принимает осторожные значения по умолчанию, все они перечислены в отчёте. Результат — предварительная " +
        "оценка: подтвердите её подробным расчётом и реальными паспортами перед монтажом.",)
    // group cards
    m["mcQClientCard"] = arrayOf(
        "Client requirements", "رغبة العميل", "Exigences du client", "Требования заказчика",)
    // "Site" is identical in the English and French slots, but each language still occupies its
    // own position in the array.
    m["mcQSiteCard"] = arrayOf(
        "Site", "الموقع", "Site", "Площадка",)
    m["mcQInverterCard"] = arrayOf(
        "Inverter", "الإنفيرتر", "Onduleur", "Инвертор",)
    m["mcQComponentsCard"] = arrayOf(
        "Batteries and panels", "البطاريات والألواح", "Batteries et panneaux", "Батареи и панели",)
    // "Optional — …" section title
    m["mcQOptionalTitle"] = arrayOf(
        "Optional — leave blank to use the default",
        "اختياري — اتركه فارغاً لاستعمال القيمة الافتراضية",
        "Facultatif — laisser vide pour la valeur par défaut",
        "Необязательно — оставьте пустым для значения по умолчанию",)
    // field labels
    m["mcQLoadPower"] = arrayOf(
        "Load power P_L (W)", "قدرة الحمل P_L (W)", "Puissance de charge P_L (W)", "Мощность нагрузки P_L (Вт)",)
    // T_L names the operating-hours symbol. mcQErrHours in part5 caps this value at 24, and
    // mcErrLoad in part0 states the lower bound of zero.
    m["mcQHours"] = arrayOf(
        "Operating hours T_L (h/day)", "ساعات التشغيل T_L (ساعة/يوم)", "Heures de fonctionnement T_L (h/j)", "Часы работы T_L (ч/сут)",)
    m["mcQSurge"] = arrayOf(
        "Start-up surge power (W)", "قدرة الإقلاع (W)", "Puissance de démarrage (W)", "Пусковая мощность (Вт)",)
    // The worst-month wording matches mcQSunHoursHint below and mcQLineSite in part5, where the
    // value appears as H_d.
    m["mcQSunHours"] = arrayOf(
        "Sun hours of the worst month (h)", "ساعات الشمس لأسوأ شهر (ساعة)", "Heures de soleil du mois le plus défavorable (h)", "Солнечные часы худшего месяца (ч)",)
    // The 4 h default is written into each of the four texts and not read from any setting here,
    // so a different default needs matching edits in every language.
    m["mcQSunHoursHint"] = arrayOf(
        "Default 4 h. Using the worst month keeps the batteries charged all year; enter the site value if you know it.",
        "الافتراضي 4 ساعات. أسوأ شهر يضمن الشحن طوال السنة؛ أدخل قيمة الموقع إن كنت تعرفها.",
        "Par défaut 4 h. Le mois le plus défavorable garantit la charge toute l’année ; saisissez la valeur du site si vous la connaissez.",
        "По умолчанию 4 ч. Худший месяц обеспечивает заряд круглый год; введите значение площадки, если оно известно.",)
    m["mcQInverterPower"] = arrayOf(
        "Inverter capacity (W)", "سعة الإنفيرتر (W)", "Puissance de l’onduleur (W)", "Мощность инвертора (Вт)",)
    m["mcQBatteryVoltage"] = arrayOf(
        "Inverter battery voltage", "جهد بطارية الإنفيرتر", "Tension batterie de l’onduleur", "Напряжение батареи инвертора",)
    // This pairs with mcQMpptMax below. mcQLineMppt in part5 prints an MPPT range as {0}–{1} V.
    m["mcQMpptMin"] = arrayOf(
        "MPPT minimum voltage (V)", "أدنى جهد MPPT (V)", "Tension MPPT minimale (V)", "Мин. напряжение MPPT (В)",)
    m["mcQMpptMax"] = arrayOf(
        "MPPT maximum voltage (V)", "أعلى جهد MPPT (V)", "Tension MPPT maximale (V)", "Макс. напряжение MPPT (В)",)
    m["mcQMpptCurrent"] = arrayOf(
        "Max operating current per MPPT input (A)",
        "أقصى تيار تشغيل لكل مدخل MPPT (A)",
        "Courant de fonctionnement max. par entrée MPPT (A)",
        "Макс. рабочий ток на вход MPPT (А)",)
    m["mcQMpptInputs"] = arrayOf(
        "Number of MPPT inputs", "عدد مداخل MPPT", "Nombre d’entrées MPPT", "Число входов MPPT",)
    m["mcQChargeCurrent"] = arrayOf(
        "Max solar charge current (A)", "أقصى تيار شحن شمسي (A)", "Courant de charge solaire max. (A)", "Макс. ток солнечного заряда (А)",)
    // mcQDefaultIsc in part5 words the default limit as 1.25 times the operating current, so an
    // operating current of 20 A gives 1.25 × 20 = 25 A.
    m["mcQIsc"] = arrayOf(
        "Max short-circuit current per MPPT input (A)",
        "أقصى تيار قصر لكل مدخل MPPT (A)",
        "Courant de court-circuit max. par entrée MPPT (A)",
        "Макс. ток КЗ на вход MPPT (А)",)
    // battery config
    m["mcQChemistry"] = arrayOf(
        "Battery type", "نوع البطارية", "Type de batterie", "Тип батареи",)
    // LiFePO4 stays in Latin letters in every slot, and only the word in parentheses is
    // translated.
    m["mcQLithium"] = arrayOf(
        "LiFePO4 (lithium)", "LiFePO4 (ليثيوم)", "LiFePO4 (lithium)", "LiFePO4 (литий)",)
    m["mcQLead"] = arrayOf(
        "Lead-acid (gel/AGM)", "رصاص حامضي (جل/AGM)", "Plomb (gel/AGM)", "Свинцово-кислотная (гель/AGM)",)
    // battery price + reference: {0} = currency
    m["mcQBatteryPrice"] = arrayOf(
        "Price of one battery ({0})", "سعر بطارية واحدة ({0})", "Prix d’une batterie ({0})", "Цена одной батареи ({0})",)
    // These short "Its …" labels read after mcQBatteryPrice. The panel counterpart is
    // mcQPanelRefWatts.
    m["mcQBatteryRefVoltage"] = arrayOf(
        "Its voltage (V)", "جهدها (V)", "Sa tension (V)", "Её напряжение (В)",)
    m["mcQBatteryRefAh"] = arrayOf(
        "Its capacity (Ah)", "سعتها (Ah)", "Sa capacité (Ah)", "Её ёмкость (А·ч)",)
    // panel price + reference: {0} = currency
    m["mcQPanelPrice"] = arrayOf(
        "Price of one panel ({0})", "سعر لوح واحد ({0})", "Prix d’un panneau ({0})", "Цена одной панели ({0})",)
    m["mcQPanelRefWatts"] = arrayOf(
        "Its power (W)", "قدرته (W)", "Sa puissance (W)", "Её мощность (Вт)",)
    // derived rate lines: {0} = rate, {1} = label / panel count, {2} = value used
    m["mcQRateBattery"] = arrayOf(
        "= {0} per kWh — applied to every {1} size: {2} Ah",
        "= {0} لكل kWh — يُطبَّق على كل أحجام {1}: {2} Ah",
        "= {0} par kWh — appliqué à toutes les tailles {1} : {2} Ah",
        "= {0} за кВт·ч — применяется ко всем размерам {1}: {2} А·ч",)
    // Example: f("mcQRatePanel", lang, "0.20", 12, 400) gives "= 0.20 per Wp — applied to all 12
    // panel types (400 W)". A String argument passes through show's toString unchanged, so a
    // preformatted money value keeps its decimals.
    m["mcQRatePanel"] = arrayOf(
        "= {0} per Wp — applied to all {1} panel types ({2} W)",
        "= {0} لكل واط — يُطبَّق على كل طرازات الألواح الـ{1} ({2} W)",
        "= {0} par Wc — appliqué aux {1} types de panneaux ({2} W)",
        "= {0} за Вт — применяется ко всем {1} типам панелей ({2} Вт)",)

    }

    // Each entry holds the text in English, Arabic, French and Russian, in that order.
    private fun part5(m: HashMap<String, Array<String>>) {
        // Quick calculation
        m["mcQPriceNote"] = arrayOf("Enter the price of a battery and of a panel that you know from the market. These two prices only set the price per kWh and per watt; the calculation still compares all battery sizes and all panel types and picks the lowest-cost combination.",
            "أدخل سعر بطارية وسعر لوح تعرفهما من السوق. هذان السعران يحددان سعر الكيلوواط ساعة وسعر الواط فقط؛ والحساب مع ذلك يقارن كل أحجام البطاريات وكل طرازات الألواح ويختار التوليفة الأقل كلفة.",
            "Saisissez le prix d’une batterie et d’un panneau que vous connaissez sur le marché. Ces deux prix fixent seulement le prix par kWh et par watt ; le calcul compare toujours toutes les tailles de batterie et tous les types de panneaux et retient la combinaison la moins chère.",
            "Введите цену батареи и панели, известные вам на рынке. Эти две цены задают только цену за кВт·ч и за ватт; расчёт по-прежнему сравнивает все размеры батарей и все типы панелей и выбирает самый дешёвый вариант.")
        // {0} is the currency, inserted verbatim. The optional remark follows an em dash in every
        // language.
        m["mcQInstallation"] = arrayOf("Installation cost per panel ({0}) — optional",
            "كلفة تركيب اللوح الواحد ({0}) — اختياري",
            "Coût d’installation par panneau ({0}) — facultatif",
            "Стоимость монтажа одной панели ({0}) — необязательно")
        // The English and French texts equal those of mcQTitle, while the Arabic text here is an
        // imperative phrase. They are separate entries.
        m["mcQCalculate"] = arrayOf("Quick calculation", "احسب حساباً مختصراً", "Calcul rapide", "Быстрый расчёт")
        m["mcQDetailed"] = arrayOf("Detailed calculation…", "الحساب المفصل…", "Calcul détaillé…", "Подробный расчёт…")
        m["mcQDetailedTip"] = arrayOf("Open the detailed lowest-cost window filled with these values, where every default can be replaced by datasheet data.",
            "يفتح نافذة الكلفة الأقل المفصلة معبأة بهذه القيم، وفيها تُستبدل كل قيمة افتراضية ببيانات الورقة الفنية.",
            "Ouvre la fenêtre détaillée du coût minimal remplie avec ces valeurs, où chaque valeur par défaut peut être remplacée par les données de la fiche.",
            "Открывает подробное окно минимальной стоимости с этими значениями, где каждое значение по умолчанию можно заменить данными паспорта.")
        m["mcQNoSolutionHint"] = arrayOf("In the quick calculation the inverter limits are conservative defaults; the detailed calculation with the real inverter data may admit a design.",
            "في الحساب المختصر حدود الإنفيرتر قيم افتراضية محافظة؛ قد يقبل الحساب المفصل ببيانات الإنفيرتر الحقيقية تصميماً.",
            "Dans le calcul rapide, les limites de l’onduleur sont des valeurs prudentes ; le calcul détaillé avec les données réelles peut admettre une conception.",
            "В быстром расчёте пределы инвертора — осторожные значения; подробный расчёт с реальными данными может допустить проект.")
        m["mcQDefaultsTitle"] = arrayOf("Quick-calculation defaults (confirm before installation)",
            "القيم الافتراضية للحساب المختصر (تُؤك\u064e\u0651د قبل التركيب)",
            "Valeurs par défaut du calcul rapide (à confirmer avant installation)",
            "Значения по умолчанию быстрого расчёта (подтвердить до монтажа)")
        // Only the upper bound 24 is named here. mcErrLoad in part0 words the greater-than-zero
        // rule.
        m["mcQErrHours"] = arrayOf("Hours must not exceed 24.",
            "الساعات يجب ألا تزيد على 24.",
            "Les heures ne doivent pas dépasser 24.",
            "Часов не может быть больше 24.")
        // {1} appears twice in each text and is filled both times. Example: f(key, lang, 2400, 24,
        // 12) gives "The daily energy 2400 Wh calls for a 24 V battery bank by the procedure rule,
        // but the inverter battery voltage is 12 V. Choose an inverter for 24 V."
        m["mcQErrSystemVoltage"] = arrayOf("The daily energy {0} Wh calls for a {1} V battery bank by the procedure rule, but the inverter battery voltage is {2} V. Choose an inverter for {1} V.",
            "الطاقة اليومية {0} Wh تحتاج بنك بطاريات {1} V حسب قاعدة المنهاج، وجهد بطارية الإنفيرتر {2} V. اختر إنفيرتراً بجهد {1} V.",
            "L’énergie journalière {0} Wh demande un parc de {1} V selon la règle de la méthode, mais l’onduleur est en {2} V. Choisissez un onduleur {1} V.",
            "Суточная энергия {0} Вт·ч по правилу метода требует батарею {1} В, а напряжение батареи инвертора {2} В. Выберите инвертор на {1} В.")
        // {0} is the assumed peak power, which the text defines as 2 × capacity. For a capacity of
        // 3000 W, 2 × 3000 = 6000 fills {0}, and the English ends "(6000 W = 2 × capacity)."
        m["mcQErrPeak"] = arrayOf("The surge power exceeds the assumed peak power of the inverter ({0} W = 2 × capacity).",
            "قدرة الإقلاع أكبر من قدرة الذروة المفترضة للإنفيرتر ({0} W = 2 × السعة).",
            "La puissance de démarrage dépasse la puissance crête supposée de l’onduleur ({0} W = 2 × puissance).",
            "Пусковая мощность больше принятой пиковой мощности инвертора ({0} Вт = 2 × мощность).")
        // {0} is the power limit in W and {1} the lowest battery voltage. By the default formula
        // in mcQLineBatteryRange, a 3000 W inverter with V_floor 20 V has a current limit of 3000
        // / (1.1 × 20) ≈ 136.4 A, and that limit times 20 V is about 2727 W.
        m["mcQErrDischarge"] = arrayOf("With the default discharge-current limit this inverter carries at most {0} W at its lowest battery voltage of {1} V. Choose a larger inverter, or use the detailed calculation with the real discharge current.",
            "مع حد تيار التفريغ الافتراضي يحمل هذا الإنفيرتر {0} W على الأكثر عند أدنى جهد بطارية {1} V. اختر إنفيرتراً أكبر، أو استعمل الحساب المفصل بتيار التفريغ الحقيقي.",
            "Avec la limite de courant de décharge par défaut, cet onduleur fournit au plus {0} W à sa tension batterie minimale de {1} V. Choisissez un onduleur plus grand ou le calcul détaillé avec le courant réel.",
            "С пределом тока разряда по умолчанию инвертор отдаёт не более {0} Вт при минимальном напряжении батареи {1} В. Выберите инвертор мощнее или подробный расчёт с реальным током.")
        m["mcQErrIscBelowOperating"] = arrayOf("The short-circuit current limit cannot be lower than the operating current.",
            "حد تيار القصر لا يمكن أن يكون أقل من تيار التشغيل.",
            "La limite de courant de court-circuit ne peut pas être inférieure au courant de fonctionnement.",
            "Предел тока КЗ не может быть меньше рабочего тока.")
        m["mcQErrPrice"] = arrayOf("Enter a price greater than zero.",
            "أدخل سعراً أكبر من صفر.",
            "Saisissez un prix supérieur à zéro.",
            "Введите цену больше нуля.")
        m["mcQBanner"] = arrayOf("Quick calculation: a preliminary estimate. The values below marked as defaults are assumptions of the quick calculation, not data of your inverter, batteries or panels.",
            "حساب مختصر: تقدير أولي. القيم أدناه الموصوفة بالافتراضية افتراضات الحساب المختصر، وليست بيانات الإنفيرتر أو البطاريات أو الألواح التي ستستعملها.",
            "Calcul rapide : estimation préliminaire. Les valeurs ci-dessous indiquées par défaut sont des hypothèses du calcul rapide, pas les données de votre onduleur, de vos batteries ou de vos panneaux.",
            "Быстрый расчёт: предварительная оценка. Значения ниже, отмеченные как значения по умолчанию, — допущения быстрого расчёта, а не данные вашего инвертора, батарей или панелей.")
        m["mcQConfirm"] = arrayOf("Before installation, confirm from the inverter datasheet the absolute maximum PV voltage, the start voltage, the operating and short-circuit current and the number of strings per MPPT input, the charge and discharge currents, the battery voltage range and the maximum PV power; then repeat the calculation in detailed mode with the real battery and module datasheets.",
            "قبل التركيب أكّد من ورقة الإنفيرتر: أقصى جهد مطلق للألواح، وجهد البدء، وتيار التشغيل وتيار القصر وعدد السلاسل لكل مدخل MPPT، وتياري الشحن والتفريغ، ومدى جهد البطارية، وأقصى قدرة ألواح؛ ثم أعد الحساب بالوضع المفصل ببيانات البطاريات والألواح الحقيقية.",
            "Avant l’installation, confirmez dans la fiche de l’onduleur la tension PV absolue maximale, la tension de démarrage, les courants de fonctionnement et de court-circuit et le nombre de chaînes par entrée MPPT, les courants de charge et de décharge, la plage de tension batterie et la puissance PV maximale ; refaites ensuite le calcul en mode détaillé avec les fiches réelles des batteries et des modules.",
            "До монтажа проверьте по паспорту инвертора абсолютное макс. напряжение PV, напряжение запуска, рабочий ток и ток КЗ и число цепочек на вход MPPT, токи заряда и разряда, диапазон напряжения батареи и макс. мощность PV; затем повторите расчёт в подробном режиме с реальными паспортами батарей и модулей.")
        // {0} is the continuous power, {1} the peak and {2} the efficiency. With 3000, 6000 and a
        // BigDecimal 0.9, the English reads "Inverter: 3000 W continuous (entered); peak 6000 W
        // (default: 2 × capacity); efficiency 0.9 (default)."
        m["mcQLineInverter"] = arrayOf("Inverter: {0} W continuous (entered); peak {1} W (default: 2 × capacity); efficiency {2} (default).",
            "الإنفيرتر: {0} W قدرة مستمرة (مُدخلة)؛ ذروة {1} W (افتراضي: 2 × السعة)؛ كفاءة {2} (افتراضية).",
            "Onduleur : {0} W en continu (saisi) ; crête {1} W (défaut : 2 × puissance) ; rendement {2} (défaut).",
            "Инвертор: {0} Вт длительно (введено); пик {1} Вт (по умолчанию 2 × мощность); КПД {2} (по умолчанию).")
        // The text's defaults are 5/6 and 5/4 of the nominal voltage. For 24 V nominal that gives
        // 20 and 30 V, filling {1} and {2}. The discharge limit {3} for a 3000 W capacity is then
        // 3000 / (1.1 × 20) ≈ 136.4 A.
        m["mcQLineBatteryRange"] = arrayOf("Battery side: {0} V (entered); operating range {1}–{2} V (default: 5/6 and 5/4 of nominal); discharge-current limit {3} A (default: capacity ÷ (1.1 × V_floor)).",
            "جهة البطارية: {0} V (مُدخل)؛ مدى التشغيل {1}–{2} V (افتراضي: 5/6 و5/4 من الاسمي)؛ حد تيار التفريغ {3} A (افتراضي: السعة ÷ (1.1 × V_floor)).",
            "Côté batterie : {0} V (saisi) ; plage {1}–{2} V (défaut : 5/6 et 5/4 du nominal) ; limite de courant de décharge {3} A (défaut : puissance ÷ (1,1 × V_floor)).",
            "Сторона батареи: {0} В (введено); диапазон {1}–{2} В (по умолчанию 5/6 и 5/4 номинала); предел тока разряда {3} А (по умолчанию мощность ÷ (1,1 × V_floor)).")
        // {0} and {1} each appear twice, once as the MPPT range and again as the assumed start and
        // absolute voltages. {2} is the input count and {3} the strings per input, so four
        // arguments fill six placeholders. With 120, 450, 2 and 1, the English reads "MPPT 120–450
        // V on 2 input(s) …; absolute maximum voltage taken as 450 V and start voltage as 120 V
        // …".
        m["mcQLineMppt"] = arrayOf("MPPT {0}–{1} V on {2} input(s) (entered); absolute maximum voltage taken as {1} V and start voltage as {0} V (conservative defaults); {3} string per input (default).",
            "MPPT من {0} إلى {1} V على {2} مدخل (مُدخل)؛ الجهد المطلق الأقصى اعتُبر {1} V وجهد البدء {0} V (افتراضان محافظان)؛ {3} سلسلة لكل مدخل (افتراضي).",
            "MPPT {0}–{1} V sur {2} entrée(s) (saisi) ; tension absolue max. prise à {1} V et tension de démarrage à {0} V (défauts prudents) ; {3} chaîne par entrée (défaut).",
            "MPPT {0}–{1} В на {2} вход(ах) (введено); абсолютное макс. напряжение принято {1} В, напряжение запуска {0} В (осторожные значения); {3} цепочка на вход (по умолчанию).")
        // {2} is free text inside parentheses, such as the text of mcQEntered or mcQDefaultIsc.
        // format inserts it verbatim, so it must be fetched with t in the same language as this
        // template.
        m["mcQLineCurrents"] = arrayOf("Per MPPT input: operating current {0} A (entered); short-circuit current limit {1} A ({2}).",
            "لكل مدخل MPPT: تيار التشغيل {0} A (مُدخل)؛ حد تيار القصر {1} A ({2}).",
            "Par entrée MPPT : courant de fonctionnement {0} A (saisi) ; limite de court-circuit {1} A ({2}).",
            "На вход MPPT: рабочий ток {0} А (введено); предел тока КЗ {1} А ({2}).")
        // {0} is the charge current, {1} its source phrase, {2} the maximum PV power, {3} a
        // multiplier and {4} an MPPT type phrase. mcQHighVoltageMppt and mcQLowVoltageMppt are
        // lowercase and follow "for a" in English.
        m["mcQLineCharge"] = arrayOf("Solar charge current {0} A ({1}); maximum PV power {2} W (default: {3} × capacity for a {4}).",
            "تيار الشحن الشمسي {0} A ({1})؛ أقصى قدرة ألواح {2} W (افتراضي: {3} × السعة لـ{4}).",
            "Courant de charge solaire {0} A ({1}) ; puissance PV max. {2} W (défaut : {3} × puissance pour un {4}).",
            "Ток солнечного заряда {0} А ({1}); макс. мощность PV {2} Вт (по умолчанию {3} × мощность для {4}).")
        // {0} is H_d, {1} P_e, {2} η_w, {3} η_ch and {4} a chemistry name. T_ch = H_d is stated
        // without a placeholder, so the charging window shown equals the sun hours in {0}.
        m["mcQLineSite"] = arrayOf("Site: worst-month sun hours H_d = {0} h; P_e = {1} and η_w = {2} (defaults); charging window T_ch = H_d (default); charging factor η_ch = {3} (default for {4}).",
            "الموقع: ساعات شمس أسوأ شهر H_d = {0} ساعة؛ P_e = {1} و η_w = {2} (افتراضيان)؛ نافذة الشحن T_ch = H_d (افتراضي)؛ معامل الشحن η_ch = {3} (افتراضي لـ{4}).",
            "Site : heures de soleil du pire mois H_d = {0} h ; P_e = {1} et η_w = {2} (défauts) ; fenêtre de charge T_ch = H_d (défaut) ; facteur de charge η_ch = {3} (défaut pour {4}).",
            "Площадка: солнечные часы худшего месяца H_d = {0} ч; P_e = {1} и η_w = {2} (по умолчанию); окно заряда T_ch = H_d (по умолчанию); коэффициент заряда η_ch = {3} (по умолчанию для {4}).")
        // {0} is the chemistry, {1} the voltage, {2} the capacity text, {3} the DoD, {4} the
        // current description, {5} the charge voltage and {6} the price per kWh. The limits of 4
        // in series and 4 in parallel are literal text, not arguments.
        m["mcQLineBatteries"] = arrayOf("Batteries: generic {0} units of {1} V, {2} Ah; DoD {3}; discharge / surge / charge current {4}; charge voltage {5} V per unit; at most 4 in series and 4 strings in parallel; priced at {6} per kWh. These are assumed ratings, not specific products.",
            "البطاريات: وحدات {0} عامة بجهد {1} V وسعات {2} Ah؛ عمق التفريغ {3}؛ تيار التفريغ / اللحظي / الشحن {4}؛ جهد الشحن {5} V للوحدة؛ 4 على التوالي و4 سلاسل على التوازي على الأكثر؛ بسعر {6} لكل kWh. هذه تصنيفات مفترضة وليست منتجات محددة.",
            "Batteries : unités {0} génériques de {1} V, {2} Ah ; DoD {3} ; courant de décharge / pointe / charge {4} ; tension de charge {5} V par unité ; au plus 4 en série et 4 chaînes en parallèle ; prix {6} par kWh. Caractéristiques supposées, pas des produits précis.",
            "Батареи: типовые модули {0} на {1} В, {2} А·ч; DoD {3}; ток разряда / пусковой / заряда {4}; напряжение заряда {5} В на модуль; не более 4 последовательно и 4 цепочек параллельно; цена {6} за кВт·ч. Это принятые характеристики, а не конкретные изделия.")
        // {0} is the number of module types, {1} their description and {2} the price per Wp. The β
        // Vmp default of −0.50 %/°C matches mcUseSafeDefaults in part3, and the 1000 V and 85 °C
        // figures are literal text.
        m["mcQLinePanels"] = arrayOf("Panels: {0} real module types from the CEC list (SAM library 2026.7.3) — {1}; β Vmp −0.50 %/°C (default), maximum system voltage 1000 V and operating temperature 85 °C assumed; priced at {2} per Wp.",
            "الألواح: {0} طرازات حقيقية من قائمة CEC (مكتبة SAM 2026.7.3) — {1}؛ β Vmp = −0.50 %/°C (افتراضي)، وافتُرض أقصى جهد نظام 1000 V وحرارة تشغيل 85 °C؛ بسعر {2} لكل واط.",
            "Panneaux : {0} modules réels de la liste CEC (bibliothèque SAM 2026.7.3) — {1} ; β Vmp −0,50 %/°C (défaut), tension système max. 1000 V et température de fonctionnement 85 °C supposées ; prix {2} par Wc.",
            "Панели: {0} реальных модулей из списка CEC (библиотека SAM 2026.7.3) — {1}; β Vmp −0,50 %/°C (по умолчанию), макс. напряжение системы 1000 В и рабочая температура 85 °C приняты; цена {2} за Вт.")
        // {0}–{3} are the battery voltage, capacity, price and derived rate, and {4}–{6} the panel
        // watts, price and rate. A 12 V 100 Ah battery holds 12 × 100 = 1200 Wh = 1.2 kWh, so at
        // 120 the rate is 120 / 1.2 = 100 per kWh. A 400 W panel at 80 gives 80 / 400 = 0.20 per
        // Wp.
        m["mcQLinePrices"] = arrayOf("Prices: one battery of {0} V {1} Ah at {2} gives {3} per kWh of nominal energy, applied to every battery size; one panel of {4} W at {5} gives {6} per Wp, applied to every panel type; unit prices are rounded to the cent. The lowest-cost search covers all sizes and types, not only those whose price was entered.",
            "الأسعار: بطارية {0} V \u200f{1} Ah بسعر {2} تعطي {3} لكل kWh من الطاقة الاسمية، يُطب\u064e\u0651ق على كل أحجام البطاريات؛ ولوح {4} W بسعر {5} يعطي {6} لكل واط، يُطب\u064e\u0651ق على كل طرازات الألواح؛ وأسعار الوحدات مقرّبة إلى السنت. البحث عن أقل كلفة يشمل كل الأحجام والطرازات، لا التي أُدخل سعرها فقط.",
            "Prix : une batterie de {0} V {1} Ah à {2} donne {3} par kWh d’énergie nominale, appliqué à toutes les tailles ; un panneau de {4} W à {5} donne {6} par Wc, appliqué à tous les types ; prix unitaires arrondis au centime. La recherche du coût minimal couvre toutes les tailles et tous les types, pas seulement ceux dont le prix a été saisi.",
            "Цены: батарея {0} В {1} А·ч за {2} даёт {3} за кВт·ч номинальной энергии, применяется ко всем размерам; панель {4} Вт за {5} даёт {6} за Вт, применяется ко всем типам; цены единиц округлены до цента. Поиск минимальной стоимости охватывает все размеры и типы, а не только те, чья цена введена.")
        // {0} takes the cost as text. The fragment in mcQNotEntered below, "0 (not entered)", also
        // fits this slot.
        m["mcQLineInstallation"] = arrayOf("Installation cost per panel: {0}.",
            "كلفة تركيب اللوح الواحد: {0}.",
            "Coût d’installation par panneau : {0}.",
            "Стоимость монтажа одной панели: {0}.")
        // These are fragments with no sentence of their own. When passed into another template,
        // format inserts them verbatim, so they must come from t in the same language as that
        // template.
        m["mcQEntered"] = arrayOf("entered", "مُدخل", "saisi", "введено")
        m["mcQNotEntered"] = arrayOf("0 (not entered)", "0 (لم تُدخل)", "0 (non saisi)", "0 (не введено)")
        // The default limit is given in words: 1.25 × the operating current, so 20 A operating
        // gives 25 A. French and Russian write 1,25.
        m["mcQDefaultIsc"] = arrayOf("default: 1.25 × operating current",
            "افتراضي: 1.25 × تيار التشغيل",
            "défaut : 1,25 × courant de fonctionnement",
            "по умолчанию 1,25 × рабочий ток")
        // {0} is amperes per kW of inverter capacity. At 20 A per kW, a 3 kW capacity gives 3 × 20
        // = 60 A.
        m["mcQDefaultCharge"] = arrayOf("default: {0} A per kW of capacity",
            "افتراضي: {0} A لكل kW من السعة",
            "défaut : {0} A par kW de puissance",
            "по умолчанию {0} А на кВт мощности")
        // The Russian texts of this key and the next use the genitive form (высоковольтного,
        // низковольтного) so they read correctly after "для {4}" in mcQLineCharge.
        m["mcQHighVoltageMppt"] = arrayOf("high-voltage MPPT", "متتبع عالي الجهد", "MPPT haute tension", "высоковольтного MPPT")
        m["mcQLowVoltageMppt"] = arrayOf("low-voltage MPPT", "متتبع منخفض الجهد", "MPPT basse tension", "низковольтного MPPT")

        // Load Input screen
        m["appTitle"] = arrayOf("MySun – System Design Inputs",
            "MySun – مدخلات تصميم النظام",
            "MySun – Données de conception",
            "MySun — Входные данные системы")
        // The Load Input labels are plain titles, and none of them takes a placeholder.
        m["loadData"] = arrayOf("Load Data", "بيانات الحمل", "Données de charge", "Данные нагрузки")
        m["powerW"] = arrayOf("Power (W)", "القدرة (W)", "Puissance (W)", "Мощность (Вт)")
        m["usageHours"] = arrayOf("Usage (Hours)", "ساعات الاستخدام", "Utilisation (heures)", "Время работы (часы)")
        // The French text shortens the label to "l’énergie et la tension", using the typographic
        // apostrophe that the part0 comment asks to keep.
        m["calculateEnergy"] = arrayOf("Calculate Energy & System Voltage", "حساب الطاقة وجهد النظام", "Calculer l’énergie et la tension", "Рассчитать энергию и напряжение")
        m["energyDemand"] = arrayOf("Energy Demand", "الطاقة المطلوبة", "Besoin énergétique", "Потребность в энергии")
        m["systemVoltage"] = arrayOf("System Voltage", "جهد النظام", "Tension du système", "Напряжение системы")
        // The Arabic texts here use العاكس for inverter, while the mc keys use الإنفيرتر. Both
        // words appear in the table, each under its own keys.
        m["inverterSpecifications"] = arrayOf("Inverter Specifications", "مواصفات العاكس", "Caractéristiques de l’onduleur", "Характеристики инвертора")
        m["inverterEfficiency"] = arrayOf("Inverter Efficiency", "كفاءة العاكس", "Rendement de l’onduleur", "КПД инвертора")
    }


    // Each entry holds the English, Arabic, French and Russian label, in that order.
    private fun part6(m: HashMap<String, Array<String>>) {
        // PVDC stays in Latin letters in each slot, as it does in pvdcOrder and correctedPvdcEmpty
        // in part7.
        m["pvdcMaximum"] = arrayOf("PVDC Max", "أقصى PVDC", "PVDC max.", "Макс. PVDC")
        m["pvdcMinimum"] = arrayOf("PVDC Min", "أدنى PVDC", "PVDC min.", "Мин. PVDC")
        m["batterySetup"] = arrayOf("Battery Setup", "إعداد البطاريات", "Configuration des batteries", "Настройка аккумуляторов")
        m["capacityAh"] = arrayOf("Capacity (Ah)", "السعة (Ah)", "Capacité (Ah)", "Ёмкость (А·ч)")
        m["voltageV"] = arrayOf("Voltage (V)", "الجهد (V)", "Tension (V)", "Напряжение (В)")
        m["efficiency"] = arrayOf("Efficiency", "الكفاءة", "Rendement", "КПД")
        m["batteryEfficiency"] = arrayOf("Battery Efficiency", "كفاءة البطارية", "Rendement de la batterie", "КПД аккумулятора")
        // DOD is written in capitals here, while the mc keys write DoD. The spellings are
        // independent strings.
        m["dodAvailable"] = arrayOf("DOD Available", "DOD المتاح", "DOD disponible", "Доступный DOD")
        m["solarPanels"] = arrayOf("Solar Panels", "الألواح الشمسية", "Panneaux solaires", "Солнечные панели")
        m["panelPmax"] = arrayOf("Panel Pmax (W)", "قدرة اللوح Pmax (W)", "Pmax du panneau (W)", "Pmax панели (Вт)")
        m["panelVmp"] = arrayOf("Panel Vmp (V)", "جهد اللوح Vmp (V)", "Vmp du panneau (V)", "Vmp панели (В)")
        m["environmentFactor"] = arrayOf("Temperature/Environment Factor", "عامل الحرارة/البيئة", "Facteur température/environnement", "Температурный/экологический коэффициент")
        m["environmentLosses"] = arrayOf("Environmental Conditions & Losses", "الظروف البيئية والفواقد", "Conditions environnementales et pertes", "Условия окружающей среды и потери")
        // environmentHelp in part8 explains peak sun hours as equivalent hours at 1,000 W/m².
        m["peakSunHours"] = arrayOf("Peak Sun Hours", "ساعات ذروة الشمس", "Heures de soleil de pointe", "Пиковые солнечные часы")
        m["electricalEfficiency"] = arrayOf("Electrical Efficiency Factor", "معامل الكفاءة الكهربائية", "Facteur d’efficacité électrique", "Коэффициент электрической эффективности")
        // chargingCoverageTarget and chargingCoverage below hold identical texts under two keys.
        // Each is returned only for its own key, so an edit to one does not reach the other.
        m["chargingCoverageTarget"] = arrayOf("Charging Coverage Factor", "معامل تغطية الشحن", "Facteur de couverture de charge", "Коэффициент покрытия заряда")

        // Calculations
        m["calculations"] = arrayOf("Calculations", "الحسابات", "Calculs", "Расчёты")
        // This pairs with maximumRequirements below. Their Arabic texts shorten the titles to "the
        // minimum" and "the maximum".
        m["minimumRequirements"] = arrayOf("Minimum Requirements", "الحد الأدنى", "Exigences minimales", "Минимальные требования")
        m["maximumRequirements"] = arrayOf("Maximum Requirements", "الحد الأعلى", "Exigences maximales", "Максимальные требования")
        m["lowestCost"] = arrayOf("Lowest Cost", "أقل كلفة", "Coût minimal", "Минимальная стоимость")
        m["allResults"] = arrayOf("All Results", "جميع النتائج", "Tous les résultats", "Все результаты")
        // This reads "Export Results to PDF", while exportPDF in part9 reads "Export Report to
        // PDF". They are different keys with different wording.
        m["printResults"] = arrayOf("Export Results to PDF", "تصدير النتائج إلى PDF", "Exporter les résultats en PDF", "Экспорт результатов в PDF")

        // Field labels
        m["totalEnergyRequired"] = arrayOf("Total Energy Required", "إجمالي الطاقة المطلوبة", "Énergie totale requise", "Общая требуемая энергия")
        m["batteriesInSeries"] = arrayOf("Batteries in Series", "البطاريات على التوالي", "Batteries en série", "Аккумуляторы последовательно")
        m["parallelBatteryLines"] = arrayOf("Parallel Battery Lines", "خطوط البطاريات على التوازي", "Lignes de batteries en parallèle", "Параллельные линии аккумуляторов")
        m["totalBatteries"] = arrayOf("Total Batteries", "إجمالي البطاريات", "Nombre total de batteries", "Всего аккумуляторов")
        m["energyDrawn"] = arrayOf("Usable Energy from Batteries", "الطاقة المتاحة من البطاريات", "Énergie utilisable des batteries", "Доступная энергия аккумуляторов")
        m["energyDelivered"] = arrayOf("Energy Delivered to Load", "الطاقة الواصلة للحمل", "Énergie fournie à la charge", "Энергия, поданная нагрузке")
        // The coverage factor is labelled here without its bound. requireAtLeastOne in part8 shows
        // the ≥ 1 option.
        m["loadCoverage"] = arrayOf("Load Energy Coverage Factor", "معامل تغطية طاقة الحمل", "Facteur de couverture de la charge", "Коэффициент покрытия нагрузки")
        m["panelsInSeries"] = arrayOf("Panels in Series", "الألواح على التوالي", "Panneaux en série", "Панели последовательно")
        m["parallelPanelLines"] = arrayOf("Parallel Panel Lines", "خطوط الألواح على التوازي", "Lignes de panneaux en parallèle", "Параллельные линии панелей")
        m["totalPanels"] = arrayOf("Total Panels", "إجمالي الألواح", "Nombre total de panneaux", "Всего панелей")
        m["harvestedEnergy"] = arrayOf("Harvested Solar Energy", "الطاقة الشمسية المحصودة", "Énergie solaire récoltée", "Собранная солнечная энергия")

        m["chargingCoverage"] = arrayOf("Charging Coverage Factor", "معامل تغطية الشحن", "Facteur de couverture de charge", "Коэффициент покрытия заряда")
        m["warning"] = arrayOf("Warning", "تحذير", "Avertissement", "Предупреждение")

        // Activation
        m["licenseChecking"] = arrayOf("Checking the license…", "جارٍ التحقق من الترخيص…", "Vérification de la licence…", "Проверка лицензии…")
        m["licenseTitle"] = arrayOf("MySun Activation", "تفعيل MySun", "Activation de MySun", "Активация MySun")
        m["activateProgram"] = arrayOf("Activate the program", "تفعيل البرنامج", "Activer le programme", "Активировать программу")
        m["activationKey"] = arrayOf("Activation key", "مفتاح التفعيل", "Clé d’activation", "Ключ активации")
        // This is the only multi-line entry in this part. It takes no placeholder and speaks of
        // linking the key to this computer, as licenseAlreadyActivated in part7 does.
        m["activationInstructions"] = arrayOf(
            "Enter the activation key obtained from the official MySun email. It will be verified online and linked to this computer.",
            "أدخل مفتاح التفعيل الذي حصلت عليه من البريد الرسمي لـ MySun. سيتحقق منه الخادم ويربطه بهذا الحاسوب.",
            "Saisissez la clé reçue de l’adresse officielle MySun. Elle sera vérifiée en ligne et liée à cet ordinateur.",
            "Введите ключ, полученный с официальной почты MySun. Он будет проверен онлайн и привязан к этому компьютеру."
        )
    }

    /**
     * Each key maps to one array holding all translations of a message.
     */
    // Adds translated activation, licensing and input-validation messages to the map,
    // each as an array of English, Arabic, French and Russian text.
    private fun part7(target: HashMap<String, Array<String>>) {
        // The local helper takes four named parameters, so an entry missing a translation fails to
        // compile. Every array built through it has exactly four slots in the English, Arabic,
        // French, Russian order that t indexes by ordinal.
        fun put(key: String, en: String, ar: String, fr: String, ru: String) {
            target[key] = arrayOf(en, ar, fr, ru)
        }

        // ── Activation ──────────────────────────────────────────────────────
        put("activationEmailHint",
            "Need a key? Contact: activation@keys.example",
            "تحتاج إلى مفتاح؟ تواصل عبر: activation@keys.example",
            "Besoin d’une clé ? Contactez : activation@keys.example",
            "Нужен ключ? Напишите: activation@keys.example")
        put("requestKeyByEmail", "Request a key by email", "طلب مفتاح عبر البريد", "Demander une clé par e-mail", "Запросить ключ по почте")
        put("activateNow", "Activate now", "تفعيل الآن", "Activer maintenant", "Активировать")
        put("activationWorking", "Contacting the secure activation server…", "جارٍ الاتصال بخادم التفعيل الآمن…", "Connexion au serveur d’activation sécurisé…", "Подключение к защищённому серверу активации…")
        put("activationSuccess", "The program was activated successfully.", "تم تفعيل البرنامج بنجاح.", "Le programme a été activé.", "Программа успешно активирована.")
        // Each activation outcome has its own key, and none takes an argument, so t alone yields
        // the final text.
        put("activationInvalid", "The activation key is invalid.", "مفتاح التفعيل غير صحيح.", "La clé d’activation est invalide.", "Недействительный ключ активации.")
        put("activationUsed", "This key is already linked to another device.", "هذا المفتاح مرتبط مسبقًا بجهاز آخر.", "Cette clé est déjà liée à un autre appareil.", "Этот ключ уже привязан к другому устройству.")
        put("activationWrongEdition", "This key belongs to a different MySun edition.", "هذا المفتاح مخصص لإصدار آخر من MySun.", "Cette clé correspond à une autre édition de MySun.", "Этот ключ предназначен для другой редакции MySun.")
        put("activationOffline", "The activation server could not be reached. Check the Internet connection and try again.", "تعذر الوصول إلى خادم التفعيل. تحقق من اتصال الإنترنت وحاول مجددًا.", "Le serveur d’activation est inaccessible. Vérifiez Internet et réessayez.", "Сервер активации недоступен. Проверьте Интернет и повторите попытку.")
        put("activationServerError", "The activation service is temporarily unavailable. Try again later.", "خدمة التفعيل غير متاحة مؤقتًا. حاول لاحقًا.", "Le service d’activation est temporairement indisponible.", "Служба активации временно недоступна.")
        // These licence states sit here, while licenseClockMismatch, licenseDeviceUnavailable and
        // licenseStorageError sit in part3, so related licence texts span two parts.
        put("licenseExpired", "The trial period has ended. Enter an activation key to continue.", "انتهت الفترة التجريبية. أدخل مفتاح التفعيل للمتابعة.", "La période d’essai est terminée. Saisissez une clé pour continuer.", "Пробный период закончился. Введите ключ активации.")
        put("licenseTampered", "The local trial record or system clock is inconsistent. Online activation is required.", "بيانات التجربة المحلية أو ساعة النظام غير متسقة. يلزم التفعيل عبر الإنترنت.", "Les données d’essai locales ou l’horloge système sont incohérentes. Une activation en ligne est requise.", "Локальные данные пробного периода или системное время некорректны. Нужна онлайн-активация.")
        put("licenseRestoreOffline", "The previous activation could not be restored because the server is unreachable. Connect to the Internet and try again.", "تعذرت استعادة التفعيل السابق لأن الخادم غير متاح. اتصل بالإنترنت وحاول مجددًا.", "Impossible de restaurer l’activation précédente car le serveur est inaccessible.", "Не удалось восстановить активацию: сервер недоступен.")
        put("licenseOfflineGraceExpired", "The offline grace period has ended. Connect to the Internet to verify the license.", "انتهت مهلة العمل دون اتصال. اتصل بالإنترنت للتحقق من الترخيص.", "La période de grâce hors connexion est terminée. Connectez-vous pour vérifier la licence.", "Льготный период без сети закончился. Подключитесь для проверки лицензии.")
        put("licenseRevoked", "The stored license is no longer valid for this edition. Enter a valid activation key.", "الترخيص المحفوظ لم يعد صالحًا لهذا الإصدار. أدخل مفتاح تفعيل صالحًا.", "La licence enregistrée n’est plus valide pour cette édition.", "Сохранённая лицензия больше не действительна для этой редакции.")
        put("licenseAlreadyActivated", "This edition is already activated on this computer.", "هذا الإصدار مفعّل بالفعل على هذا الحاسوب.", "Cette édition est déjà activée sur cet ordinateur.", "Эта редакция уже активирована на данном компьютере.")
        // {0} is the day count. f("trialDaysRemaining", lang, 3) gives "Trial: 3 day(s)
        // remaining". The Russian text puts the number last, after a dash. A null count prints as
        // an empty string through show.
        put("trialDaysRemaining", "Trial: {0} day(s) remaining", "الفترة التجريبية: متبقي {0} يوم", "Essai : {0} jour(s) restant(s)", "Пробный период: осталось дней — {0}")

        // ── Shared dialogue labels ──────────────────────────────────────────
        put("ok", "OK", "موافق", "OK", "ОК")
        // "OK" and "Continue" differ per language, but "OK" is identical in English and French,
        // and each still has its own slot.
        put("cancel", "Cancel", "إلغاء", "Annuler", "Отмена")
        put("continue", "Continue", "متابعة", "Continuer", "Продолжить")
        put("close", "Close", "إغلاق", "Fermer", "Закрыть")
        put("change", "Change", "تغيير", "Modifier", "Изменить")
        put("add", "Add", "إضافة", "Ajouter", "Добавить")
        put("remove", "Remove", "إزالة", "Supprimer", "Удалить")
        put("restoreDefaults", "Restore Defaults", "استعادة الافتراضي", "Restaurer les valeurs", "Восстановить значения")

        // ── Common input validation ─────────────────────────────────────────
        put("required", "Required field", "هذا الحقل مطلوب", "Champ obligatoire", "Обязательное поле")
        put("validNumber", "Enter a valid number", "أدخل رقمًا صحيحًا", "Saisissez un nombre valide", "Введите корректное число")
        put("greaterThanZero", "Must be greater than 0", "يجب أن تكون القيمة أكبر من صفر", "Doit être supérieur à 0", "Значение должно быть больше 0")
        put("betweenZeroAndOne", "Must be between 0 and 1", "يجب أن تكون القيمة بين 0 و1", "Doit être compris entre 0 et 1", "Значение должно быть от 0 до 1")
        // The order is strict: Max must be greater than Min, so equal values fail under this
        // wording.
        put("pvdcOrder", "PVDC Max must be greater than PVDC Min", "يجب أن يكون أقصى PVDC أكبر من أدنى PVDC", "PVDC max. doit dépasser PVDC min.", "Макс. PVDC должен превышать мин. PVDC")
        // The three voltages are literal digits. mcRejectVoltageClass in part0 states the looser
        // 10% rule for the same classes under a different key.
        put("batteryVoltageOptions", "Battery voltage must be 12, 24, or 48 V", "يجب أن يكون جهد البطارية 12 أو 24 أو 48 فولت", "La tension de batterie doit être 12, 24 ou 48 V", "Напряжение аккумулятора: 12, 24 или 48 В")
        put("batteryVoltageSystem", "Battery voltage must not exceed system voltage", "يجب ألا يتجاوز جهد البطارية جهد النظام", "La tension de batterie ne doit pas dépasser celle du système", "Напряжение аккумулятора не должно превышать системное")
        put("batteryVoltageDividesSystem", "Battery voltage must form the selected system voltage exactly", "يجب أن يكوّن جهد البطارية جهد النظام بصورة صحيحة", "La tension de batterie doit former exactement la tension système", "Напряжение батареи должно точно формировать системное напряжение")
        put("chargingAtLeastOne", "Charging coverage must be at least 1", "يجب ألا يقل معامل تغطية الشحن عن 1", "La couverture de charge doit être au moins égale à 1", "Покрытие заряда должно быть не меньше 1")
        put("enterAllValues", "Enter all required design values", "أدخل جميع قيم التصميم المطلوبة", "Saisissez toutes les données requises", "Введите все необходимые данные")
        // The emptiness condition is literal text. For example, Min 120 V and Max 150 V give 1.2 ×
        // 120 = 144 against 0.8 × 150 = 120, and 144 > 120 makes the corrected interval empty.
        put("correctedPvdcEmpty", "The corrected PVDC interval is empty (1.2 × Min > 0.8 × Max)", "مجال PVDC المصحح فارغ (1.2 × الأدنى أكبر من 0.8 × الأقصى)", "La plage PVDC corrigée est vide (1,2 × min. > 0,8 × max.)", "Скорректированный диапазон PVDC пуст (1,2 × мин. > 0,8 × макс.)")
        put("positiveSolarValues", "Check panel, sun-hours, and efficiency values", "تحقق من قيم اللوح وساعات الذروة والكفاءات", "Vérifiez le panneau, les heures solaires et les rendements", "Проверьте панель, солнечные часы и КПД")
        put("positiveBaseValues", "Load, usage, energy, and system voltage must be greater than zero", "يجب أن تكون قيم الحمل والاستخدام والطاقة وجهد النظام أكبر من صفر", "La charge, l’utilisation, l’énergie et la tension doivent être positives", "Нагрузка, время, энергия и напряжение должны быть положительными")
        put("checkEfficiencies", "Check efficiencies, electrical factor, and peak sun hours", "تحقق من الكفاءات والمعامل الكهربائي وساعات الذروة", "Vérifiez les rendements, le facteur électrique et les heures solaires", "Проверьте КПД, электрический коэффициент и солнечные часы")
        put("installationNonNegative", "Installation cost cannot be negative", "لا يمكن أن تكون كلفة التركيب سالبة", "Le coût d’installation ne peut pas être négatif", "Стоимость монтажа не может быть отрицательной")
    }


    // Adds texts for panels, batteries, help notices, costs and coverage controls,
    // each as English, Arabic, French and Russian.
    private fun part8(m: HashMap<String, Array<String>>) {
        // ── Validation messages ────────────────────────────────────────────────
        m["selectPanel"] = arrayOf(
            "Select at least one solar panel",
            "اختر نوعًا واحدًا من الألواح على الأقل",
            "Sélectionnez au moins un panneau",
            "Выберите хотя бы одну панель"
        )
        // mcErrNoBattery in part1 asks for the same selection under another key with different
        // Arabic wording. Each key returns only its own array.
        m["selectBattery"] = arrayOf(
            "Select at least one battery",
            "اختر نوعًا واحدًا من البطاريات على الأقل",
            "Sélectionnez au moins une batterie",
            "Выберите хотя бы один аккумулятор"
        )
        m["panelPriceVoltage"] = arrayOf(
            "Every selected panel needs a valid voltage and price",
            "أدخل جهدًا وسعرًا صحيحين لكل لوح محدد",
            "Chaque panneau sélectionné doit avoir une tension et un prix valides",
            "Для каждой панели укажите корректные напряжение и цену"
        )
        // DOD must lie above 0 and at most 1, so 1 is accepted by this wording and 0 is not.
        m["batteryDodRange"] = arrayOf(
            "Battery DOD must be greater than 0 and not greater than 1",
            "يجب أن تكون قيمة DOD أكبر من صفر ولا تتجاوز 1",
            "Le DOD doit être supérieur à 0 et ne pas dépasser 1",
            "DOD должен быть больше 0 и не больше 1"
        )
        m["batteryPrice"] = arrayOf(
            "Battery price must be greater than zero",
            "يجب أن يكون سعر البطارية أكبر من صفر",
            "Le prix de la batterie doit être positif",
            "Цена аккумулятора должна быть больше нуля"
        )
        // The order is strict: equal minimum and maximum coverage fail under this wording.
        m["loadCoverageRange"] = arrayOf(
            "Maximum load coverage must be greater than minimum coverage",
            "يجب أن يكون الحد الأعلى لتغطية الحمل أكبر من الحد الأدنى",
            "La couverture maximale doit dépasser la minimale",
            "Максимальное покрытие должно превышать минимальное"
        )
        m["positiveArea"] = arrayOf(
            "Available area and panel area must be greater than zero",
            "يجب أن تكون المساحة المتاحة ومساحة اللوح أكبر من صفر",
            "Les surfaces disponible et du panneau doivent être positives",
            "Доступная площадь и площадь панели должны быть положительными"
        )
        m["noResults"] = arrayOf(
            "There are no results within the selected options",
            "لا توجد نتائج ضمن الخيارات المحددة",
            "Aucun résultat ne correspond aux options",
            "Нет результатов для выбранных параметров"
        )

        // ── Calculation methodology notice ─────────────────────────────────────
        m["methodologyTitle"] = arrayOf(
            "Calculation Methodology Notice",
            "تنبيه المنهجية الحسابية",
            "Avis sur la méthodologie de calcul",
            "Уведомление о методике расчёта"
        )
        // The methodology notice is a single string per language, with no placeholders and no line
        // breaks.
        m["methodologyMessage"] = arrayOf(
            "MySun is based on energy and power balance principles and established solar-system design methods, with a calculation algorithm developed specifically for the app to determine and compare component sizes and configurations. Results are indicative and intended for preliminary estimation and selection. Their accuracy depends on correct inputs and their conformity with actual equipment specifications and site conditions. Installation, protection, and local code requirements must be verified before final design approval.",
            "يعتمد MySun على مبادئ موازنة الطاقة والقدرة ومنهجيات تصميم المنظومات الشمسية المعروفة، مع خوارزمية حسابية مطورة خاصة بالتطبيق لتحديد أحجام وتكوينات مكونات النظام والمفاضلة بينها. النتائج استرشادية لأغراض التقدير والاختيار الأولي، وتعتمد دقتها على صحة المدخلات ومطابقتها للمواصفات الفعلية للمعدات وظروف الموقع. يجب التحقق من متطلبات التنفيذ والحماية والكود المحلي قبل اعتماد التصميم النهائي.",
            "MySun repose sur les principes d’équilibre de l’énergie et de la puissance ainsi que sur les méthodes reconnues de conception des systèmes solaires, avec un algorithme développé pour déterminer et comparer les dimensions et configurations. Les résultats sont indicatifs et destinés à l’estimation préliminaire. Leur précision dépend des données saisies, des équipements et du site. Les exigences d’installation, de protection et du code local doivent être vérifiées avant l’approbation finale.",
            "MySun основан на принципах баланса энергии и мощности и общепринятых методах проектирования солнечных систем. Специальный алгоритм определяет и сравнивает размеры и конфигурации компонентов. Результаты являются ориентировочными и предназначены для предварительной оценки. Их точность зависит от введённых данных, оборудования и условий объекта. Перед окончательным утверждением необходимо проверить требования к монтажу, защите и местным нормам."
        )
        m["doNotShowAgain"] = arrayOf(
            "I understand. Do not show this notice again.",
            "فهمت، لا تُظهر هذه الرسالة مرة أخرى",
            "J’ai compris. Ne plus afficher cet avis.",
            "Понятно. Больше не показывать это уведомление."
        )

        // ── Help advisories ─────────────────────────────────────────────────────
        m["inverterHelpTitle"] = arrayOf(
            "Inverter Selection Advice",
            "نصيحة اختيار العاكس",
            "Conseil pour l’onduleur",
            "Совет по выбору инвертора"
        )
        // The figures are literal in each translation: 5000 / 0.70 ≈ 7143 W, rounded up to 7.2 kW,
        // with 7.5 kW as the next size. Changing the 70% rule means editing 70%, 0.70, 7,143, 7.2
        // and 7.5 in all four texts. The French and Russian texts write 0,70 and 5 000.
        m["inverterHelp"] = arrayOf(
            "It is recommended to choose an inverter so that the maximum simultaneous load does not exceed 70% of its continuous rated power. The minimum inverter power is calculated by dividing the maximum load by 0.70. Example: if the maximum load is 5,000 W, the required inverter power is approximately 7,143 W; therefore, choose an inverter rated at least 7.2 kW, preferably the next higher standard size, such as 7.5 kW. Also consider the surge power required by motor-driven appliances such as refrigerators, pumps, and air conditioners.",
            "يُوصى باختيار عاكس بحيث لا يتجاوز الحمل الأقصى المتزامن 70% من قدرته المستمرة الاسمية. تُحسب قدرة العاكس الدنيا بقسمة الحمل الأقصى على 0.70. مثال: إذا كان الحمل الأقصى 5000 واط، فإن قدرة العاكس المطلوبة تساوي تقريبًا 7143 واط؛ لذلك يُختار عاكس بقدرة 7.2 كيلوواط على الأقل، ويفضل أقرب سعة قياسية أعلى مثل 7.5 كيلوواط. يجب أيضًا مراعاة قدرة الإقلاع للأجهزة ذات المحركات، مثل الثلاجات والمضخات والمكيفات.",
            "Il est recommandé de choisir un onduleur de sorte que la charge simultanée maximale ne dépasse pas 70 % de sa puissance nominale continue. La puissance minimale de l’onduleur se calcule en divisant la charge maximale par 0,70. Exemple : si la charge maximale est de 5 000 W, la puissance requise de l’onduleur est d’environ 7 143 W ; choisissez donc un onduleur d’au moins 7,2 kW, de préférence la puissance normalisée immédiatement supérieure, par exemple 7,5 kW. Tenez également compte de la puissance de démarrage des appareils à moteur, tels que les réfrigérateurs, les pompes et les climatiseurs.",
            "Рекомендуется выбирать инвертор так, чтобы максимальная одновременная нагрузка не превышала 70 % его номинальной длительной мощности. Минимальная мощность инвертора рассчитывается делением максимальной нагрузки на 0,70. Например, при максимальной нагрузке 5 000 Вт требуемая мощность инвертора составляет примерно 7 143 Вт; поэтому следует выбрать инвертор мощностью не менее 7,2 кВт, предпочтительно ближайшего большего стандартного номинала, например 7,5 кВт. Также необходимо учитывать пусковую мощность приборов с электродвигателями, таких как холодильники, насосы и кондиционеры."
        )
        m["batteryHelpTitle"] = arrayOf(
            "Battery Selection Advice",
            "نصيحة اختيار البطارية",
            "Conseil pour les batteries",
            "Совет по аккумуляторам"
        )
        // The recommended values are literal: efficiency of at least 0.85, DOD 0.50 for lead-acid
        // and 0.80 to 0.90 for lithium. French and Russian write them with decimal commas.
        m["batteryHelp"] = arrayOf(
            "Enter the battery efficiency as specified by the manufacturer, and preferably choose a battery with an efficiency of at least 0.85. In this app, DOD represents the usable fraction of the battery's nominal capacity. A value of 0.50 is recommended for lead-acid batteries and a value from 0.80 to 0.90 for lithium batteries, without exceeding the limit permitted by the manufacturer and the battery management system (BMS). Entering a DOD value above the permitted limit may result in calculating fewer batteries than required and may shorten their service life.",
            "أدخل كفاءة البطارية وفقًا لبيانات الشركة المصنّعة، ويفضل اختيار بطارية بكفاءة لا تقل عن 0.85. في هذا البرنامج تمثل قيمة DOD الجزء المتاح للاستخدام من السعة الاسمية للبطارية. يُنصح باستخدام قيمة 0.50 لبطاريات الرصاص، وقيمة من 0.80 إلى 0.90 لبطاريات الليثيوم، بشرط عدم تجاوز القيمة التي تسمح بها الشركة المصنّعة ونظام إدارة البطارية BMS. قد يؤدي إدخال قيمة DOD أعلى من المسموح إلى حساب عدد بطاريات أقل من المطلوب وتقليل عمرها التشغيلي.",
            "Saisissez le rendement de la batterie conformément aux données du fabricant et privilégiez une batterie dont le rendement est d’au moins 0,85. Dans cette application, la valeur DOD représente la part utilisable de la capacité nominale de la batterie. Il est conseillé d’utiliser 0,50 pour les batteries au plomb et une valeur comprise entre 0,80 et 0,90 pour les batteries au lithium, sans dépasser la limite autorisée par le fabricant et le système de gestion de batterie BMS. Une valeur DOD supérieure à la limite autorisée peut conduire au calcul d’un nombre de batteries inférieur au besoin réel et réduire leur durée de vie.",
            "Введите КПД аккумулятора в соответствии с данными производителя; предпочтительно выбирать аккумулятор с КПД не ниже 0,85. В этой программе DOD обозначает долю номинальной ёмкости аккумулятора, доступную для использования. Рекомендуется использовать значение 0,50 для свинцово-кислотных аккумуляторов и 0,80–0,90 для литиевых, не превышая значение, разрешённое производителем и системой управления аккумулятором BMS. Ввод DOD выше допустимого может привести к расчёту меньшего количества аккумуляторов, чем требуется, и сократить срок их службы."
        )
        m["panelHelpTitle"] = arrayOf(
            "Solar Panel Advice",
            "نصيحة اختيار الألواح",
            "Conseil pour les panneaux",
            "Совет по солнечным панелям"
        )
        // The environmental factor range 0.75 to 0.85 is literal. The text places wiring losses in
        // the electrical efficiency factor, which electricalEfficiency in part6 labels.
        m["panelHelp"] = arrayOf(
            "Enter the panel's maximum rated power Pmax and its operating voltage at maximum power Vmp as stated in the manufacturer's datasheet. The app automatically calculates the number of panels connected in series so that the string voltage remains within the inverter's safe PVDC input range. To account for heat, dust, ageing, and weather conditions in preliminary calculations, use an environmental factor between 0.75 and 0.85, or a more accurate value when site and manufacturer data are available. Do not include wiring losses in this factor because they are entered separately in the electrical efficiency field.",
            "أدخل قدرة اللوح الاسمية القصوى Pmax وجهد التشغيل عند القدرة القصوى Vmp وفقًا لورقة بيانات الشركة المصنّعة. سيحسب البرنامج تلقائيًا عدد الألواح المتصلة على التوالي بحيث تبقى فولتية السلسلة ضمن المجال الآمن لمدخل PVDC الخاص بالعاكس. ولأخذ تأثير الحرارة والغبار والتقادم والظروف الجوية في الحسابات الأولية، يُنصح باستخدام عامل بيئي يتراوح بين 0.75 و0.85، أو استخدام قيمة أدق عند توفر بيانات الموقع والشركة المصنّعة. لا تُضمّن خسائر الأسلاك في هذا العامل؛ لأنها تُدخل بصورة مستقلة في خانة معامل الكفاءة الكهربائية.",
            "Saisissez la puissance nominale maximale du panneau Pmax et sa tension de fonctionnement au point de puissance maximale Vmp, conformément à la fiche technique du fabricant. L’application calcule automatiquement le nombre de panneaux raccordés en série afin que la tension de la chaîne reste dans la plage d’entrée PVDC sûre de l’onduleur. Pour tenir compte de la chaleur, de la poussière, du vieillissement et des conditions météorologiques dans les calculs préliminaires, utilisez un facteur environnemental compris entre 0,75 et 0,85, ou une valeur plus précise si les données du site et du fabricant sont disponibles. N’incluez pas les pertes de câblage dans ce facteur, car elles sont saisies séparément dans le champ du facteur d’efficacité électrique.",
            "Введите максимальную номинальную мощность панели Pmax и рабочее напряжение в точке максимальной мощности Vmp согласно техническому паспорту производителя. Приложение автоматически рассчитывает количество последовательно соединённых панелей, чтобы напряжение строки оставалось в безопасном диапазоне входа PVDC инвертора. Для предварительного учёта нагрева, пыли, старения и погодных условий используйте коэффициент окружающей среды от 0,75 до 0,85 либо более точное значение при наличии данных производителя и места установки. Не включайте потери в проводке в этот коэффициент, поскольку они вводятся отдельно в поле коэффициента электрической эффективности."
        )
        m["environmentHelpTitle"] = arrayOf(
            "Environment and Losses Advice",
            "نصيحة الظروف والفواقد",
            "Conseil environnement et pertes",
            "Совет по условиям и потерям"
        )
        // 0.85 efficiency equals 15% losses because 1 − 0.85 = 0.15. The coverage minimum of 1
        // matches chargingAtLeastOne in part7.
        m["environmentHelp"] = arrayOf(
            "Peak sun hours are the equivalent daily hours of solar irradiance at 1,000 W/m², not the actual number of daylight hours. The user should determine the appropriate peak sun hours for the installation area using reliable specialist sources. The electrical efficiency factor should preferably be at least 0.85; a value of 0.85 means electrical losses are 15%. The charging coverage factor is the ratio of net solar energy reaching the batteries to usable energy drawn from them, and it must be at least 1. Increasing the required limit increases the number of panels and the system cost.",
            "ساعات ذروة الشمس هي عدد الساعات اليومية المكافئة لإشعاع شمسي قدره 1000 واط/م²، وليست عدد ساعات سطوع الشمس الفعلية. يجب على المستخدم تحديد عدد ساعات الذروة المناسب لمنطقته بالاستعانة بالمواقع المتخصصة والموثوقة. يُنصح بألّا يقل معامل الكفاءة الكهربائية عن 0.85؛ فالقيمة 0.85 تعني أن الفواقد الكهربائية تساوي 15%. عامل تغطية الشحن هو نسبة الطاقة الشمسية الصافية الواصلة إلى البطاريات إلى الطاقة القابلة للسحب منها، ويجب ألّا يقل عن 1. تؤدي زيادة الحد المطلوب إلى زيادة عدد الألواح ورفع كلفة النظام.",
            "Les heures de soleil de pointe correspondent au nombre d’heures quotidiennes équivalentes à un rayonnement solaire de 1 000 W/m² ; elles ne représentent pas la durée réelle d’ensoleillement. L’utilisateur doit déterminer la valeur adaptée à la zone d’installation à l’aide de sources spécialisées fiables. Il est conseillé que le facteur d’efficacité électrique soit au moins égal à 0,85 ; une valeur de 0,85 correspond à des pertes électriques de 15 %. Le facteur de couverture de recharge est le rapport entre l’énergie solaire nette arrivant aux batteries et l’énergie utilisable qui en est prélevée ; il doit être au moins égal à 1. L’augmentation de la limite requise accroît le nombre de panneaux et le coût du système.",
            "Пиковые солнечные часы — это эквивалентное количество часов в сутки при солнечной облучённости 1 000 Вт/м², а не фактическая продолжительность светового дня. Пользователь должен определить подходящее значение для места установки по надёжным специализированным источникам. Коэффициент электрической эффективности рекомендуется задавать не ниже 0,85; значение 0,85 означает электрические потери 15 %. Коэффициент покрытия зарядной энергии — это отношение чистой солнечной энергии, поступающей к аккумуляторам, к используемой энергии, отбираемой от них; он должен быть не меньше 1. Увеличение требуемого предела повышает количество панелей и стоимость системы."
        )
        m["lowestCostTitle"] = arrayOf(
            "Lowest-Cost System",
            "النظام الأقل كلفة",
            "Système au coût minimal",
            "Система минимальной стоимости"
        )
        m["selectedCurrency"] = arrayOf(
            "Selected Currency",
            "العملة المحددة",
            "Devise sélectionnée",
            "Выбранная валюта"
        )
        m["currencySaved"] = arrayOf(
            "This selection is saved automatically.",
            "يُحفظ هذا الاختيار تلقائيًا.",
            "Ce choix est enregistré automatiquement.",
            "Этот выбор сохраняется автоматически."
        )

        // ── Input labels ────────────────────────────────────────────────────────
        m["requiredDesignData"] = arrayOf(
            "Required Design Data",
            "بيانات التصميم المطلوبة",
            "Données de conception requises",
            "Необходимые проектные данные"
        )
        m["availablePanels"] = arrayOf(
            "Available Solar Panels",
            "الألواح الشمسية المتاحة",
            "Panneaux disponibles",
            "Доступные панели"
        )
        m["availableBatteries"] = arrayOf(
            "Available Batteries",
            "البطاريات المتاحة",
            "Batteries disponibles",
            "Доступные аккумуляторы"
        )
        m["unitPrice"] = arrayOf(
            "Unit Price",
            "سعر الوحدة",
            "Prix unitaire",
            "Цена за единицу"
        )
        m["installationCost"] = arrayOf(
            "Installation Cost per Panel",
            "كلفة تركيب اللوح الواحد",
            "Coût d’installation par panneau",
            "Монтаж одной панели"
        )
        m["costControls"] = arrayOf(
            "Cost and Optimization Controls",
            "ضوابط الكلفة والتحسين",
            "Contrôles de coût et d’optimisation",
            "Настройки стоимости и оптимизации"
        )
        m["loadCoverageControl"] = arrayOf(
            "Load Energy Coverage Control",
            "ضبط تغطية طاقة الحمل",
            "Contrôle de couverture de charge",
            "Настройка покрытия нагрузки"
        )
        m["requireAtLeastOne"] = arrayOf(
            "Require coverage ≥ 1",
            "اشتراط تغطية ≥ 1",
            "Exiger une couverture ≥ 1",
            "Требовать покрытие ≥ 1"
        )
        m["specifiedRange"] = arrayOf(
            "Use a specified interval",
            "استخدام مجال محدد",
            "Utiliser un intervalle",
            "Использовать диапазон"
        )
        // This pairs with maximum below. Both are identical in English and French, and each
        // language still fills its own slot.
        m["minimum"] = arrayOf(
            "Minimum",
            "الحد الأدنى",
            "Minimum",
            "Минимум"
        )
        m["maximum"] = arrayOf(
            "Maximum",
            "الحد الأعلى",
            "Maximum",
            "Максимум"
        )
        // The French text equals the French text of loadCoverageControl, so in French these two
        // controls share a title.
        m["chargingControl"] = arrayOf(
            "Charging Coverage Control",
            "ضبط تغطية الشحن",
            "Contrôle de couverture de charge",
            "Настройка покрытия заряда"
        )
        m["customMinimum"] = arrayOf(
            "Use a custom minimum",
            "استخدام حد أدنى مخصص",
            "Utiliser un minimum personnalisé",
            "Задать собственный минимум"
        )
        m["availableArea"] = arrayOf(
            "Available Panel Area",
            "المساحة المتاحة للألواح",
            "Surface disponible",
            "Доступная площадь"
        )
        m["unlimitedArea"] = arrayOf(
            "Do not apply an area limit",
            "عدم تطبيق حد للمساحة",
            "Sans limite de surface",
            "Без ограничения площади"
        )
        // This pairs with unlimitedArea above. onePanelArea below is the per-panel area that
        // mcErrPanelArea requires when the area is limited.
        m["limitedArea"] = arrayOf(
            "Apply an available-area limit",
            "تطبيق حد للمساحة المتاحة",
            "Appliquer une limite",
            "Ограничить площадь"
        )
        m["onePanelArea"] = arrayOf(
            "Area of One Panel (m²)",
            "مساحة اللوح الواحد (m²)",
            "Surface d’un panneau (m²)",
            "Площадь панели (м²)"
        )
        m["calculateLowestCost"] = arrayOf(
            "Calculate Lowest Cost",
            "حساب أقل كلفة",
            "Calculer le coût minimal",
            "Рассчитать минимальную стоимость"
        )
    }

    // Fills the text map with localized labels for the financial summary, the panel and
    // battery setup, areas, PDF export and the currency and custom item dialogs.

    private fun part9(m: HashMap<String, Array<String>>) {
        // The columns are aligned with spaces before the equals sign. The spacing has no effect,
        // and each line is one assignment into the map.
        m["financialSummary"]     = arrayOf("Financial Summary","الملخص المالي","Résumé financier","Финансовая сводка")
        m["minimumTotalCost"]     = arrayOf("Minimum Total Cost","أقل كلفة كلية","Coût total minimal","Минимальная общая стоимость")
        m["batteryConfiguration"] = arrayOf("Battery Configuration","تكوين البطاريات","Configuration des batteries","Конфигурация аккумуляторов")
        m["panelConfiguration"]   = arrayOf("Solar Panel Configuration","تكوين الألواح الشمسية","Configuration des panneaux","Конфигурация панелей")
        m["batteryUnitPrice"]     = arrayOf("Battery Unit Price","سعر البطارية الواحدة","Prix unitaire de la batterie","Цена аккумулятора")
        m["panelUnitPrice"]       = arrayOf("Panel Unit Price","سعر اللوح الواحد","Prix unitaire du panneau","Цена панели")
        // These area labels carry no unit. The unit m² appears in other labels, such as
        // onePanelArea.
        m["installationArea"]     = arrayOf("Installation Area","مساحة التركيب","Surface d’installation","Площадь установки")
        m["usedArea"]             = arrayOf("Used Area","المساحة المستخدمة","Surface utilisée","Использованная площадь")
        m["areaUtilization"]      = arrayOf("Area Utilization","استغلال المساحة","Utilisation de la surface","Использование площади")
        m["exportPDF"]            = arrayOf("Export Report to PDF","تصدير التقرير إلى PDF","Exporter le rapport PDF","Экспортировать PDF")
        // Each text ends with a full stop and starts with a wait request followed by an ellipsis
        // character.
        m["creatingPDF"]          = arrayOf("Please wait… Creating the PDF report.","الرجاء الانتظار… يجري إنشاء تقرير PDF.","Veuillez patienter… Création du rapport PDF.","Подождите… Создаётся PDF-отчёт.")

        // currency & custom item
        m["searchCurrencies"]     = arrayOf("Search currencies","البحث عن عملة","Rechercher une devise","Поиск валюты")
        m["noCurrency"]           = arrayOf("No matching currency found","لم يتم العثور على عملة مطابقة","Aucune devise correspondante","Подходящая валюта не найдена")
        // The custom item titles take no placeholder. French and Russian shorten them by dropping
        // the word for custom.
        m["addCustomPanel"]       = arrayOf("Add Custom Panel","إضافة لوح مخصص","Ajouter un panneau","Добавить панель")
        m["addCustomBattery"]     = arrayOf("Add Custom Battery","إضافة بطارية مخصصة","Ajouter une batterie","Добавить аккумулятор")
    }
}
