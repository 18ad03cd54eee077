package com.example.mysun.spec

/**
 * Holds the app's display strings, one array per key, with the languages in a fixed order shared
 * by every entry.
 */
class SpecTexts {

    /**
     * Fills the given map in place. Each value holds exactly four strings: English at index 0,
     * Arabic at 1, French at 2 and Russian at 3. A lookup by language index only works while every
     * array keeps that length and that order. Assignment replaces any earlier value under the same
     * key, so reusing a key here or in another fill method silently drops the older text.
     */
    private fun part1(map: HashMap<String, Array<String>>) {
        // The French text puts a space before the colon, following French typography. Keep that
        // space when editing the French entries.
        map["mcErrMpptWindow"] = arrayOf(
            "MPPT window: minimum must be greater than 0 and less than maximum.",
            "نافذة المتتبع: الحد الأدنى أكبر من صفر وأقل من الأعلى.",
            "Fenêtre MPPT : le minimum doit être > 0 et < maximum.",
            "Окно MPPT: минимум > 0 и меньше максимума.")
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
        // The {0} placeholder appears once in every language, so the single argument shows up in
        // each translation, and any new translation must keep it. The quoted checkbox label uses
        // each language's quote style: curly quotes in English, guillemets in the other three.
        map["mcErrUnknownLimit"] = arrayOf(
            "A limit is unknown ({0}): enter the datasheet value or tick “no documented limit”.",
            "حد غير معروف ({0}): أدخل قيمة ورقة المصنّع أو اختر «لا قيد موثق».",
            "Limite inconnue ({0}) : saisissez la valeur ou cochez « aucune limite documentée ».",
            "Неизвестный предел ({0}): введите значение или отметьте «предел не указан».")
        // This entry is lower case with no closing full stop, unlike the error messages, so it
        // reads as a fragment inside a longer sentence. The same holds for mcFieldMaxPvPower
        // below.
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
        // The range rule is strict: the highest voltage must exceed V_floor, so two equal values
        // break the rule as the text states it.
        map["mcErrBatteryRange"] = arrayOf(
            "Enter the inverter battery voltage range: the lowest operating voltage V_floor and the highest battery voltage (highest greater than lowest).",
            "أدخل مدى جهد البطارية في الإنفيرتر: أدنى جهد تشغيل V_floor وأعلى جهد بطارية (الأعلى أكبر من الأدنى).",
            "Saisissez la plage de tension batterie de l’onduleur : tension min. de fonctionnement V_floor et tension max. (max. > min.).",
            "Введите диапазон напряжения батареи инвертора: минимальное рабочее V_floor и максимальное (максимум больше минимума).")
        // The text allows 0 < T_ch ≤ 24 hours. Zero is out, and a full 24-hour day is in.
        map["mcErrChargingWindow"] = arrayOf(
            "Charging window T_ch must be greater than 0 and not more than 24 hours.",
            "نافذة الشحن T_ch يجب أن تكون أكبر من 0 ولا تزيد على 24 ساعة.",
            "La fenêtre de charge T_ch doit être entre 0 et 24 heures.",
            "Окно заряда T_ch должно быть от 0 до 24 часов.")
        // The text allows 0 < η_ch ≤ 1. Zero is out, and exactly 1 is in.
        map["mcErrChargingFactor"] = arrayOf(
            "Charging factor η_ch must be greater than 0 and not more than 1.",
            "معامل الشحن η_ch يجب أن يكون أكبر من 0 ولا يزيد على 1.",
            "Le facteur de charge η_ch doit être entre 0 et 1.",
            "Коэффициент заряда η_ch должен быть от 0 до 1.")
        // Panel messages take the panel's identifier as {0} in all four languages. Battery
        // messages below follow the same pattern.
        map["mcErrPanelSystemVoltage"] = arrayOf(
            "Panel {0}: enter the maximum system voltage from the datasheet (e.g. 1000 or 1500 V).",
            "اللوح {0}: أدخل أقصى جهد نظام من ورقة اللوح (مثل 1000 أو 1500 V).",
            "Panneau {0} : saisissez la tension système max. de la fiche (ex. 1000 ou 1500 V).",
            "Панель {0}: введите макс. напряжение системы из паспорта (напр. 1000 или 1500 В).")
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
        // DoD is given as a fraction from 0 to 1, so a depth of 80% is entered as 0.8.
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
        // Each example stays inside the stated 10% band. 12 × 1.1 = 13.2, so 12.8 fits. 24 × 1.1 =
        // 26.4 covers 25.6, and 48 × 1.1 = 52.8 covers 51.2. French and Russian write the same
        // numbers with decimal commas, matching local number style.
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
        // The example uses the typographic minus sign, not a hyphen, in every language.
        map["mcFieldCoefficientSign"] = arrayOf(
            "A temperature coefficient is negative (e.g. −0.35).",
            "معامل الحرارة سالب (مثل −0.35).",
            "Un coefficient de température est négatif (ex. −0,35).",
            "Температурный коэффициент отрицателен (напр. −0,35).")
        map["mcFieldLimitOrNoLimit"] = arrayOf(
            "Enter the datasheet limit or tick “no documented limit”.",
            "أدخل حد المصنّع أو اختر «لا قيد موثق».",
            "Saisissez la limite ou cochez « aucune limite documentée ».",
            "Введите предел или отметьте «предел не указан».")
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
        // Unit symbols stay Latin in English, Arabic and French but are Cyrillic in Russian (Вт,
        // В, А). Keep that split when adding labels.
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
}
