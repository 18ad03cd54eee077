package com.example.mysun.spec

import java.util.HashMap

// Fills a map with note, result and quick-calculation text entries, each stored as an array of translations.
@Suppress("UNCHECKED_CAST")
class SpecTexts {

    /**
     * Each call to set writes into the caller's map and replaces any earlier value stored under
     * the same key, so a key reused from another batch keeps only the last array written.
     */
    private fun part4(m: HashMap<String, Array<String>>) {

// Every array lists English, Arabic, French and Russian in that order. All keys here keep that
// order, so a new language needs one more element in every array, at the same position.
m["mcNoteOneVoltage"] = arrayOf(
    "Only one system voltage is examined (from the daily energy). If the inverter accepts other battery voltages, repeat the calculation for each.",
    "يُدرس جهد منظومة واحد فقط (من الطاقة اليومية). إن كان الإنفيرتر يقبل جهود بطارية أخرى، كرّر الحساب لكل منها.",
    "Une seule tension système est étudiée (selon l’énergie journalière). Si l’onduleur accepte d’autres tensions, refaites le calcul pour chacune.",
    "Рассматривается одно напряжение системы (по суточной энергии). Если инвертор допускает другие, повторите расчёт для каждого.",)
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
// The wording describes an even split of strings with one series count for all inputs. It must
// stay in step with that meaning in all four languages.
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
    // These keys carry no placeholders, so they can be shown as they are.
    m["mcNoSolution"] = arrayOf(
        "No combination satisfies the constraints and the safety checks.",
        "لا توجد توليفة تحقق المحددات وفحوص السلامة.",
        "Aucune combinaison ne satisfait les contraintes et les contrôles de sécurité.",
        "Ни один вариант не удовлетворяет ограничениям и проверкам безопасности.",)
    m["mcMainReasons"] = arrayOf(
        "Main reasons:", "أهم الأسباب:", "Principales raisons :", "Основные причины:",)

    // ============ QUICK CALCULATION ============
    m["mcQTitle"] = arrayOf(
        "Quick calculation", "حساب مختصر", "Calcul rapide", "Быстрый расчёт",)
    m["mcQResultTitle"] = arrayOf(
        "Quick calculation — preliminary estimate",
        "حساب مختصر — تقدير أولي",
        "Calcul rapide — estimation préliminaire",
        "Быстрый расчёт — предварительная оценка",)
    // Each translation is one string built with + across lines, so the array still holds four
    // elements. A missing + would split a translation into extra elements and shift every later
    // language by one slot.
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
    m["mcQHours"] = arrayOf(
        "Operating hours T_L (h/day)", "ساعات التشغيل T_L (ساعة/يوم)", "Heures de fonctionnement T_L (h/j)", "Часы работы T_L (ч/сут)",)
    m["mcQSurge"] = arrayOf(
        "Start-up surge power (W)", "قدرة الإقلاع (W)", "Puissance de démarrage (W)", "Пусковая мощность (Вт)",)
    m["mcQSunHours"] = arrayOf(
        "Sun hours of the worst month (h)", "ساعات الشمس لأسوأ شهر (ساعة)", "Heures de soleil du mois le plus défavorable (h)", "Солнечные часы худшего месяца (ч)",)
    // The hint names a 4 h default in all four languages. Any change to that number has to be made
    // in every translation so the languages stay in agreement.
    m["mcQSunHoursHint"] = arrayOf(
        "Default 4 h. Using the worst month keeps the batteries charged all year; enter the site value if you know it.",
        "الافتراضي 4 ساعات. أسوأ شهر يضمن الشحن طوال السنة؛ أدخل قيمة الموقع إن كنت تعرفها.",
        "Par défaut 4 h. Le mois le plus défavorable garantit la charge toute l’année ; saisissez la valeur du site si vous la connaissez.",
        "По умолчанию 4 ч. Худший месяц обеспечивает заряд круглый год; введите значение площадки, если оно известно.",)
    m["mcQInverterPower"] = arrayOf(
        "Inverter capacity (W)", "سعة الإنفيرتر (W)", "Puissance de l’onduleur (W)", "Мощность инвертора (Вт)",)
    m["mcQBatteryVoltage"] = arrayOf(
        "Inverter battery voltage", "جهد بطارية الإنفيرتر", "Tension batterie de l’onduleur", "Напряжение батареи инвертора",)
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
    m["mcQIsc"] = arrayOf(
        "Max short-circuit current per MPPT input (A)",
        "أقصى تيار قصر لكل مدخل MPPT (A)",
        "Courant de court-circuit max. par entrée MPPT (A)",
        "Макс. ток КЗ на вход MPPT (А)",)
    // battery config
    m["mcQChemistry"] = arrayOf(
        "Battery type", "نوع البطارية", "Type de batterie", "Тип батареи",)
    m["mcQLithium"] = arrayOf(
        "LiFePO4 (lithium)", "LiFePO4 (ليثيوم)", "LiFePO4 (lithium)", "LiFePO4 (литий)",)
    m["mcQLead"] = arrayOf(
        "Lead-acid (gel/AGM)", "رصاص حامضي (جل/AGM)", "Plomb (gel/AGM)", "Свинцово-кислотная (гель/AGM)",)
    // battery price + reference: {0} = currency
    m["mcQBatteryPrice"] = arrayOf(
        "Price of one battery ({0})", "سعر بطارية واحدة ({0})", "Prix d’une batterie ({0})", "Цена одной батареи ({0})",)
    // A per-kWh rate needs the reference energy V × Ah / 1000. For example, 12 V × 100 Ah gives
    // 1.2 kWh, and a price of 600 then reads as 500 per kWh. "Its" in this label and the next one
    // refers back to the battery price label.
    m["mcQBatteryRefVoltage"] = arrayOf(
        "Its voltage (V)", "جهدها (V)", "Sa tension (V)", "Её напряжение (В)",)
    m["mcQBatteryRefAh"] = arrayOf(
        "Its capacity (Ah)", "سعتها (Ah)", "Sa capacité (Ah)", "Её ёмкость (А·ч)",)
    // panel price + reference: {0} = currency
    m["mcQPanelPrice"] = arrayOf(
        "Price of one panel ({0})", "سعر لوح واحد ({0})", "Prix d’un panneau ({0})", "Цена одной панели ({0})",)
    // "Its" refers back to the panel price label, so this label reads correctly only next to it.
    m["mcQPanelRefWatts"] = arrayOf(
        "Its power (W)", "قدرته (W)", "Sa puissance (W)", "Её мощность (Вт)",)
    // derived rate lines: {0} = rate, {1} = label / panel count, {2} = value used
    m["mcQRateBattery"] = arrayOf(
        "= {0} per kWh — applied to every {1} size: {2} Ah",
        "= {0} لكل kWh — يُطبَّق على كل أحجام {1}: {2} Ah",
        "= {0} par kWh — appliqué à toutes les tailles {1} : {2} Ah",
        "= {0} за кВт·ч — применяется ко всем размерам {1}: {2} А·ч",)
    // A per-Wp rate is the panel price over its rated watts. For example, a price of 150 for a 500
    // W panel gives 0.3 per Wp, and that rate then scales to every panel type listed.
    m["mcQRatePanel"] = arrayOf(
        "= {0} per Wp — applied to all {1} panel types ({2} W)",
        "= {0} لكل واط — يُطبَّق على كل طرازات الألواح الـ{1} ({2} W)",
        "= {0} par Wc — appliqué aux {1} types de panneaux ({2} W)",
        "= {0} за Вт — применяется ко всем {1} типам панелей ({2} Вт)",)

    }
}
