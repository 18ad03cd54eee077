package com.example.mysun.spec

class SpecTexts {

    // Each entry holds the text in English, Arabic, French and Russian, in that order.
    private fun part5(m: HashMap<String, Array<String>>) {
        // Quick calculation
        m["mcQPriceNote"] = arrayOf("Enter the price of a battery and of a panel that you know from the market. These two prices only set the price per kWh and per watt; the calculation still compares all battery sizes and all panel types and picks the lowest-cost combination.",
            "أدخل سعر بطارية وسعر لوح تعرفهما من السوق. هذان السعران يحددان سعر الكيلوواط ساعة وسعر الواط فقط؛ والحساب مع ذلك يقارن كل أحجام البطاريات وكل طرازات الألواح ويختار التوليفة الأقل كلفة.",
            "Saisissez le prix d’une batterie et d’un panneau que vous connaissez sur le marché. Ces deux prix fixent seulement le prix par kWh et par watt ; le calcul compare toujours toutes les tailles de batterie et tous les types de panneaux et retient la combinaison la moins chère.",
            "Введите цену батареи и панели, известные вам на рынке. Эти две цены задают только цену за кВт·ч и за ватт; расчёт по-прежнему сравнивает все размеры батарей и все типы панелей и выбирает самый дешёвый вариант.")
        m["mcQInstallation"] = arrayOf("Installation cost per panel ({0}) — optional",
            "كلفة تركيب اللوح الواحد ({0}) — اختياري",
            "Coût d’installation par panneau ({0}) — facultatif",
            "Стоимость монтажа одной панели ({0}) — необязательно")
        m["mcQCalculate"] = arrayOf("Quick calculation", "احسب حساباً مختصراً", "Calcul rapide", "Быстрый расчёт")
        m["mcQDetailed"] = arrayOf("Detailed calculation…", "الحساب المفصل…", "Calcul détaillé…", "Подробный расчёт…")
        m["mcQDetailedTip"] = arrayOf("Open the detailed lowest-cost window filled with these values, where every default can be replaced by datasheet data.",
            "يفتح نافذة الكلفة الأقل المفصلة معبأة بهذه القيم، وفيها تُستبدل كل قيمة افتراضية ببيانات الورقة الفنية.",
            "Ouvre la fenêtre détaillée du coût minimal remplie avec ces valeurs, où chaque valeur par défaut peut être remplacée par les données de la fiche.",
            "Открывает подробное окно минимальной стоимости с этими значениями, где каждое значение по умолчанию можно заменить данными паспорта.")
        // This hint goes with a quick result that admits no design. It points to the detailed mode
        // because the quick limits are the defaults listed under mcQDefaultsTitle.
        m["mcQNoSolutionHint"] = arrayOf("In the quick calculation the inverter limits are conservative defaults; the detailed calculation with the real inverter data may admit a design.",
            "في الحساب المختصر حدود الإنفيرتر قيم افتراضية محافظة؛ قد يقبل الحساب المفصل ببيانات الإنفيرتر الحقيقية تصميماً.",
            "Dans le calcul rapide, les limites de l’onduleur sont des valeurs prudentes ; le calcul détaillé avec les données réelles peut admettre une conception.",
            "В быстром расчёте пределы инвертора — осторожные значения; подробный расчёт с реальными данными может допустить проект.")
        m["mcQDefaultsTitle"] = arrayOf("Quick-calculation defaults (confirm before installation)",
            "القيم الافتراضية للحساب المختصر (تُؤك\u064e\u0651د قبل التركيب)",
            "Valeurs par défaut du calcul rapide (à confirmer avant installation)",
            "Значения по умолчанию быстрого расчёта (подтвердить до монтажа)")
        // The limit is 24 because the hours are usage per day. Values equal to 24 are accepted and
        // only larger values get this message.
        m["mcQErrHours"] = arrayOf("Hours must not exceed 24.",
            "الساعات يجب ألا تزيد على 24.",
            "Les heures ne doivent pas dépasser 24.",
            "Часов не может быть больше 24.")
        // {1} appears twice in each language. Any new translation must also repeat {1}, or the
        // suggested inverter voltage drops out of the advice sentence. Example: if {1} is 48 and
        // {2} is 24, the text asks for a 48 V inverter in place of the 24 V one.
        m["mcQErrSystemVoltage"] = arrayOf("The daily energy {0} Wh calls for a {1} V battery bank by the procedure rule, but the inverter battery voltage is {2} V. Choose an inverter for {1} V.",
            "الطاقة اليومية {0} Wh تحتاج بنك بطاريات {1} V حسب قاعدة المنهاج، وجهد بطارية الإنفيرتر {2} V. اختر إنفيرتراً بجهد {1} V.",
            "L’énergie journalière {0} Wh demande un parc de {1} V selon la règle de la méthode, mais l’onduleur est en {2} V. Choisissez un onduleur {1} V.",
            "Суточная энергия {0} Вт·ч по правилу метода требует батарею {1} В, а напряжение батареи инвертора {2} В. Выберите инвертор на {1} В.")
        // The peak shown in {0} is twice the continuous capacity, for example 6000 W for a 3000 W
        // inverter. The "2 ×" in the text must stay in step with the factor the calculation uses,
        // and it appears again in mcQLineInverter.
        m["mcQErrPeak"] = arrayOf("The surge power exceeds the assumed peak power of the inverter ({0} W = 2 × capacity).",
            "قدرة الإقلاع أكبر من قدرة الذروة المفترضة للإنفيرتر ({0} W = 2 × السعة).",
            "La puissance de démarrage dépasse la puissance crête supposée de l’onduleur ({0} W = 2 × puissance).",
            "Пусковая мощность больше принятой пиковой мощности инвертора ({0} Вт = 2 × мощность).")
        // {0} is a power in W and {1} is the lowest battery voltage, the same floor that
        // mcQLineBatteryRange shows as {1}. All four texts must keep both slots, or the formatted
        // message loses a number.
        m["mcQErrDischarge"] = arrayOf("With the default discharge-current limit this inverter carries at most {0} W at its lowest battery voltage of {1} V. Choose a larger inverter, or use the detailed calculation with the real discharge current.",
            "مع حد تيار التفريغ الافتراضي يحمل هذا الإنفيرتر {0} W على الأكثر عند أدنى جهد بطارية {1} V. اختر إنفيرتراً أكبر، أو استعمل الحساب المفصل بتيار التفريغ الحقيقي.",
            "Avec la limite de courant de décharge par défaut, cet onduleur fournit au plus {0} W à sa tension batterie minimale de {1} V. Choisissez un onduleur plus grand ou le calcul détaillé avec le courant réel.",
            "С пределом тока разряда по умолчанию инвертор отдаёт не более {0} Вт при минимальном напряжении батареи {1} В. Выберите инвертор мощнее или подробный расчёт с реальным током.")
        // This rule follows from the default above: a short-circuit limit below the operating
        // current would contradict the factor-of-1.25 relationship, so input that breaks it is
        // reported instead of used.
        m["mcQErrIscBelowOperating"] = arrayOf("The short-circuit current limit cannot be lower than the operating current.",
            "حد تيار القصر لا يمكن أن يكون أقل من تيار التشغيل.",
            "La limite de courant de court-circuit ne peut pas être inférieure au courant de fonctionnement.",
            "Предел тока КЗ не может быть меньше рабочего тока.")
        // Zero is refused as well as negatives. Per-kWh and per-Wp prices are derived from the
        // entered price (see mcQLinePrices), so a zero price would make every size cost nothing.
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
        m["mcQLineInverter"] = arrayOf("Inverter: {0} W continuous (entered); peak {1} W (default: 2 × capacity); efficiency {2} (default).",
            "الإنفيرتر: {0} W قدرة مستمرة (مُدخلة)؛ ذروة {1} W (افتراضي: 2 × السعة)؛ كفاءة {2} (افتراضية).",
            "Onduleur : {0} W en continu (saisi) ; crête {1} W (défaut : 2 × puissance) ; rendement {2} (défaut).",
            "Инвертор: {0} Вт длительно (введено); пик {1} Вт (по умолчанию 2 × мощность); КПД {2} (по умолчанию).")
        // Worked defaults for a 48 V nominal bank: the range is 5/6 × 48 = 40 V to 5/4 × 48 = 60
        // V. For a 5000 W inverter the discharge limit is 5000 ÷ (1.1 × 40) ≈ 113.6 A. The four
        // slots must follow the order nominal, floor, ceiling, current in every language.
        m["mcQLineBatteryRange"] = arrayOf("Battery side: {0} V (entered); operating range {1}–{2} V (default: 5/6 and 5/4 of nominal); discharge-current limit {3} A (default: capacity ÷ (1.1 × V_floor)).",
            "جهة البطارية: {0} V (مُدخل)؛ مدى التشغيل {1}–{2} V (افتراضي: 5/6 و5/4 من الاسمي)؛ حد تيار التفريغ {3} A (افتراضي: السعة ÷ (1.1 × V_floor)).",
            "Côté batterie : {0} V (saisi) ; plage {1}–{2} V (défaut : 5/6 et 5/4 du nominal) ; limite de courant de décharge {3} A (défaut : puissance ÷ (1,1 × V_floor)).",
            "Сторона батареи: {0} В (введено); диапазон {1}–{2} В (по умолчанию 5/6 и 5/4 номинала); предел тока разряда {3} А (по умолчанию мощность ÷ (1,1 × V_floor)).")
        // {0} and {1} are each used twice. The same MPPT bounds are shown again as the assumed
        // start voltage and absolute maximum, which is what makes these defaults conservative. {3}
        // is the strings-per-input count, which the text labels as a default.
        m["mcQLineMppt"] = arrayOf("MPPT {0}–{1} V on {2} input(s) (entered); absolute maximum voltage taken as {1} V and start voltage as {0} V (conservative defaults); {3} string per input (default).",
            "MPPT من {0} إلى {1} V على {2} مدخل (مُدخل)؛ الجهد المطلق الأقصى اعتُبر {1} V وجهد البدء {0} V (افتراضان محافظان)؛ {3} سلسلة لكل مدخل (افتراضي).",
            "MPPT {0}–{1} V sur {2} entrée(s) (saisi) ; tension absolue max. prise à {1} V et tension de démarrage à {0} V (défauts prudents) ; {3} chaîne par entrée (défaut).",
            "MPPT {0}–{1} В на {2} вход(ах) (введено); абсолютное макс. напряжение принято {1} В, напряжение запуска {0} В (осторожные значения); {3} цепочка на вход (по умолчанию).")
        m["mcQLineCurrents"] = arrayOf("Per MPPT input: operating current {0} A (entered); short-circuit current limit {1} A ({2}).",
            "لكل مدخل MPPT: تيار التشغيل {0} A (مُدخل)؛ حد تيار القصر {1} A ({2}).",
            "Par entrée MPPT : courant de fonctionnement {0} A (saisi) ; limite de court-circuit {1} A ({2}).",
            "На вход MPPT: рабочий ток {0} А (введено); предел тока КЗ {1} А ({2}).")
        m["mcQLineCharge"] = arrayOf("Solar charge current {0} A ({1}); maximum PV power {2} W (default: {3} × capacity for a {4}).",
            "تيار الشحن الشمسي {0} A ({1})؛ أقصى قدرة ألواح {2} W (افتراضي: {3} × السعة لـ{4}).",
            "Courant de charge solaire {0} A ({1}) ; puissance PV max. {2} W (défaut : {3} × puissance pour un {4}).",
            "Ток солнечного заряда {0} А ({1}); макс. мощность PV {2} Вт (по умолчанию {3} × мощность для {4}).")
        m["mcQLineSite"] = arrayOf("Site: worst-month sun hours H_d = {0} h; P_e = {1} and η_w = {2} (defaults); charging window T_ch = H_d (default); charging factor η_ch = {3} (default for {4}).",
            "الموقع: ساعات شمس أسوأ شهر H_d = {0} ساعة؛ P_e = {1} و η_w = {2} (افتراضيان)؛ نافذة الشحن T_ch = H_d (افتراضي)؛ معامل الشحن η_ch = {3} (افتراضي لـ{4}).",
            "Site : heures de soleil du pire mois H_d = {0} h ; P_e = {1} et η_w = {2} (défauts) ; fenêtre de charge T_ch = H_d (défaut) ; facteur de charge η_ch = {3} (défaut pour {4}).",
            "Площадка: солнечные часы худшего месяца H_d = {0} ч; P_e = {1} и η_w = {2} (по умолчанию); окно заряда T_ch = H_d (по умолчанию); коэффициент заряда η_ch = {3} (по умолчанию для {4}).")
        m["mcQLineBatteries"] = arrayOf("Batteries: generic {0} units of {1} V, {2} Ah; DoD {3}; discharge / surge / charge current {4}; charge voltage {5} V per unit; at most 4 in series and 4 strings in parallel; priced at {6} per kWh. These are assumed ratings, not specific products.",
            "البطاريات: وحدات {0} عامة بجهد {1} V وسعات {2} Ah؛ عمق التفريغ {3}؛ تيار التفريغ / اللحظي / الشحن {4}؛ جهد الشحن {5} V للوحدة؛ 4 على التوالي و4 سلاسل على التوازي على الأكثر؛ بسعر {6} لكل kWh. هذه تصنيفات مفترضة وليست منتجات محددة.",
            "Batteries : unités {0} génériques de {1} V, {2} Ah ; DoD {3} ; courant de décharge / pointe / charge {4} ; tension de charge {5} V par unité ; au plus 4 en série et 4 chaînes en parallèle ; prix {6} par kWh. Caractéristiques supposées, pas des produits précis.",
            "Батареи: типовые модули {0} на {1} В, {2} А·ч; DoD {3}; ток разряда / пусковой / заряда {4}; напряжение заряда {5} В на модуль; не более 4 последовательно и 4 цепочек параллельно; цена {6} за кВт·ч. Это принятые характеристики, а не конкретные изделия.")
        m["mcQLinePanels"] = arrayOf("Panels: {0} real module types from the CEC list (SAM library 2026.7.3) — {1}; β Vmp −0.50 %/°C (default), maximum system voltage 1000 V and operating temperature 85 °C assumed; priced at {2} per Wp.",
            "الألواح: {0} طرازات حقيقية من قائمة CEC (مكتبة SAM 2026.7.3) — {1}؛ β Vmp = −0.50 %/°C (افتراضي)، وافتُرض أقصى جهد نظام 1000 V وحرارة تشغيل 85 °C؛ بسعر {2} لكل واط.",
            "Panneaux : {0} modules réels de la liste CEC (bibliothèque SAM 2026.7.3) — {1} ; β Vmp −0,50 %/°C (défaut), tension système max. 1000 V et température de fonctionnement 85 °C supposées ; prix {2} par Wc.",
            "Панели: {0} реальных модулей из списка CEC (библиотека SAM 2026.7.3) — {1}; β Vmp −0,50 %/°C (по умолчанию), макс. напряжение системы 1000 В и рабочая температура 85 °C приняты; цена {2} за Вт.")
        // U+200F is the right-to-left mark. It sits between "{0} V" and "{1} Ah" in the Arabic
        // line so that right-to-left layout keeps the voltage and the capacity in their written
        // order. The fatha-shadda escapes work as in mcQDefaultsTitle. Worked prices: a 12 V 200
        // Ah battery holds 2.4 kWh, so at 480 it gives 200 per kWh. A 400 W panel at 100 gives
        // 0.25 per Wp.
        m["mcQLinePrices"] = arrayOf("Prices: one battery of {0} V {1} Ah at {2} gives {3} per kWh of nominal energy, applied to every battery size; one panel of {4} W at {5} gives {6} per Wp, applied to every panel type; unit prices are rounded to the cent. The lowest-cost search covers all sizes and types, not only those whose price was entered.",
            "الأسعار: بطارية {0} V \u200f{1} Ah بسعر {2} تعطي {3} لكل kWh من الطاقة الاسمية، يُطب\u064e\u0651ق على كل أحجام البطاريات؛ ولوح {4} W بسعر {5} يعطي {6} لكل واط، يُطب\u064e\u0651ق على كل طرازات الألواح؛ وأسعار الوحدات مقرّبة إلى السنت. البحث عن أقل كلفة يشمل كل الأحجام والطرازات، لا التي أُدخل سعرها فقط.",
            "Prix : une batterie de {0} V {1} Ah à {2} donne {3} par kWh d’énergie nominale, appliqué à toutes les tailles ; un panneau de {4} W à {5} donne {6} par Wc, appliqué à tous les types ; prix unitaires arrondis au centime. La recherche du coût minimal couvre toutes les tailles et tous les types, pas seulement ceux dont le prix a été saisi.",
            "Цены: батарея {0} В {1} А·ч за {2} даёт {3} за кВт·ч номинальной энергии, применяется ко всем размерам; панель {4} Вт за {5} даёт {6} за Вт, применяется ко всем типам; цены единиц округлены до цента. Поиск минимальной стоимости охватывает все размеры и типы, а не только те, чья цена введена.")
        m["mcQLineInstallation"] = arrayOf("Installation cost per panel: {0}.",
            "كلفة تركيب اللوح الواحد: {0}.",
            "Coût d’installation par panneau : {0}.",
            "Стоимость монтажа одной панели: {0}.")
        // Short fragments like this and the next entry are slot values for the longer lines, not
        // sentences, so they carry no closing punctuation.
        m["mcQEntered"] = arrayOf("entered", "مُدخل", "saisi", "введено")
        // The text itself states that a missing value counts as 0, not as an unknown. The value
        // put in the number slot beside it should be 0 to match.
        m["mcQNotEntered"] = arrayOf("0 (not entered)", "0 (لم تُدخل)", "0 (non saisi)", "0 (не введено)")
        // Example: an operating current of 18 A gives a short-circuit limit of 22.5 A. This factor
        // 1.25 is written into the text, so a change to the calculation's factor must be copied
        // into all four languages.
        m["mcQDefaultIsc"] = arrayOf("default: 1.25 × operating current",
            "افتراضي: 1.25 × تيار التشغيل",
            "défaut : 1,25 × courant de fonctionnement",
            "по умолчанию 1,25 × рабочий ток")
        m["mcQDefaultCharge"] = arrayOf("default: {0} A per kW of capacity",
            "افتراضي: {0} A لكل kW من السعة",
            "défaut : {0} A par kW de puissance",
            "по умолчанию {0} А на кВт мощности")
        // The Russian forms of this entry and the next are in the genitive case, because they
        // follow "для {4}" in mcQLineCharge and mcQLineSite. They would read wrongly in any
        // nominative position.
        m["mcQHighVoltageMppt"] = arrayOf("high-voltage MPPT", "متتبع عالي الجهد", "MPPT haute tension", "высоковольтного MPPT")
        m["mcQLowVoltageMppt"] = arrayOf("low-voltage MPPT", "متتبع منخفض الجهد", "MPPT basse tension", "низковольтного MPPT")

        // Load Input screen
        m["appTitle"] = arrayOf("MySun – System Design Inputs",
            "MySun – مدخلات تصميم النظام",
            "MySun – Données de conception",
            "MySun — Входные данные системы")
        m["loadData"] = arrayOf("Load Data", "بيانات الحمل", "Données de charge", "Данные нагрузки")
        m["powerW"] = arrayOf("Power (W)", "القدرة (W)", "Puissance (W)", "Мощность (Вт)")
        m["usageHours"] = arrayOf("Usage (Hours)", "ساعات الاستخدام", "Utilisation (heures)", "Время работы (часы)")
        m["calculateEnergy"] = arrayOf("Calculate Energy & System Voltage", "حساب الطاقة وجهد النظام", "Calculer l’énergie et la tension", "Рассчитать энергию и напряжение")
        m["energyDemand"] = arrayOf("Energy Demand", "الطاقة المطلوبة", "Besoin énergétique", "Потребность в энергии")
        m["systemVoltage"] = arrayOf("System Voltage", "جهد النظام", "Tension du système", "Напряжение системы")
        // From here on, the Arabic UI says عاكس for inverter, while the quick-calculation texts
        // above transliterate it as إنفيرتر. Editors matching terms across screens should search
        // for both.
        m["inverterSpecifications"] = arrayOf("Inverter Specifications", "مواصفات العاكس", "Caractéristiques de l’onduleur", "Характеристики инвертора")
        m["inverterEfficiency"] = arrayOf("Inverter Efficiency", "كفاءة العاكس", "Rendement de l’onduleur", "КПД инвертора")
    }
}
