package com.example.mysun.spec

/**
 * Each value array holds exactly four texts in a fixed index order: 0 English, 1 Arabic, 2 French,
 * 3 Russian. Reading a shorter array by index throws an index-out-of-bounds error, and reordering
 * one silently shows the wrong language.
 */
class SpecTexts {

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
        // Assigning to an existing HashMap key replaces its value without warning. A key repeated
        // here, or in another method that fills the same map, keeps only the last text written.
        m["selectBattery"] = arrayOf(
            "Select at least one battery",
            "اختر نوعًا واحدًا من البطاريات على الأقل",
            "Sélectionnez au moins une batterie",
            "Выберите хотя бы один аккумулятор"
        )
        // Both voltage and price must be valid for every selected panel. One panel missing either
        // value is enough to show this text.
        m["panelPriceVoltage"] = arrayOf(
            "Every selected panel needs a valid voltage and price",
            "أدخل جهدًا وسعرًا صحيحين لكل لوح محدد",
            "Chaque panneau sélectionné doit avoir une tension et un prix valides",
            "Для каждой панели укажите корректные напряжение и цену"
        )
        // The allowed DOD interval is (0, 1]. Zero is rejected and exactly 1 is accepted. The
        // values batteryHelp recommends, 0.50 and 0.80 to 0.90, all fall inside this interval.
        m["batteryDodRange"] = arrayOf(
            "Battery DOD must be greater than 0 and not greater than 1",
            "يجب أن تكون قيمة DOD أكبر من صفر ولا تتجاوز 1",
            "Le DOD doit être supérieur à 0 et ne pas dépasser 1",
            "DOD должен быть больше 0 и не больше 1"
        )
        // The price must be strictly positive, so a price of zero is rejected.
        m["batteryPrice"] = arrayOf(
            "Battery price must be greater than zero",
            "يجب أن يكون سعر البطارية أكبر من صفر",
            "Le prix de la batterie doit être positif",
            "Цена аккумулятора должна быть больше нуля"
        )
        // The maximum must be strictly greater, so a maximum equal to the minimum is rejected. The
        // bounds are the values entered under the minimum and maximum labels, which are grouped
        // with loadCoverageControl.
        m["loadCoverageRange"] = arrayOf(
            "Maximum load coverage must be greater than minimum coverage",
            "يجب أن يكون الحد الأعلى لتغطية الحمل أكبر من الحد الأدنى",
            "La couverture maximale doit dépasser la minimale",
            "Максимальное покрытие должно превышать минимальное"
        )
        // Both areas must be strictly positive, and a zero in either one is rejected. These are
        // the values entered under limitedArea and onePanelArea.
        m["positiveArea"] = arrayOf(
            "Available area and panel area must be greater than zero",
            "يجب أن تكون المساحة المتاحة ومساحة اللوح أكبر من صفر",
            "Les surfaces disponible et du panneau doivent être positives",
            "Доступная площадь и площадь панели должны быть положительными"
        )
        // This text covers the case where the selected options leave nothing to show.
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
        // The app name MySun stays untranslated in all four texts, including inside the
        // right-to-left Arabic text. The texts differ in length, so any layout has to fit the
        // longest one.
        m["methodologyMessage"] = arrayOf(
            "MySun is based on energy and power balance principles and established solar-system design methods, with a calculation algorithm developed specifically for the app to determine and compare component sizes and configurations. Results are indicative and intended for preliminary estimation and selection. Their accuracy depends on correct inputs and their conformity with actual equipment specifications and site conditions. Installation, protection, and local code requirements must be verified before final design approval.",
            "يعتمد MySun على مبادئ موازنة الطاقة والقدرة ومنهجيات تصميم المنظومات الشمسية المعروفة، مع خوارزمية حسابية مطورة خاصة بالتطبيق لتحديد أحجام وتكوينات مكونات النظام والمفاضلة بينها. النتائج استرشادية لأغراض التقدير والاختيار الأولي، وتعتمد دقتها على صحة المدخلات ومطابقتها للمواصفات الفعلية للمعدات وظروف الموقع. يجب التحقق من متطلبات التنفيذ والحماية والكود المحلي قبل اعتماد التصميم النهائي.",
            "MySun repose sur les principes d’équilibre de l’énergie et de la puissance ainsi que sur les méthodes reconnues de conception des systèmes solaires, avec un algorithme développé pour déterminer et comparer les dimensions et configurations. Les résultats sont indicatifs et destinés à l’estimation préliminaire. Leur précision dépend des données saisies, des équipements et du site. Les exigences d’installation, de protection et du code local doivent être vérifiées avant l’approbation finale.",
            "MySun основан на принципах баланса энергии и мощности и общепринятых методах проектирования солнечных систем. Специальный алгоритм определяет и сравнивает размеры и конфигурации компонентов. Результаты являются ориентировочными и предназначены для предварительной оценки. Их точность зависит от введённых данных, оборудования и условий объекта. Перед окончательным утверждением необходимо проверить требования к монтажу, защите и местным нормам."
        )
        // This text tells the user that hiding the methodology notice is a lasting choice.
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
        // The inverter advice works one example: minimum inverter power = maximum load / 0.70, so
        // 5,000 W / 0.70 ≈ 7,143 W, which rounds up to at least 7.2 kW. All four translations
        // repeat these figures, each with its own digit grouping and decimal mark (5,000 / 5000 /
        // 5 000, 0.70 / 0,70). A change to the ratio or the example has to be made in every
        // language.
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
        // DOD here is the usable fraction of nominal capacity, the same quantity batteryDodRange
        // bounds to (0, 1]. For example, a DOD of 0.50 counts half the nominal capacity as usable.
        // The recommended efficiency floor of 0.85 is separate from DOD.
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
        // The environmental factor of 0.75 to 0.85 must exclude wiring losses. The text assigns
        // those losses to the electrical efficiency field described in environmentHelp, so the two
        // help texts need to agree on which losses go where.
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
        // An electrical efficiency of 0.85 is equated with 15% losses (1 − 0.85 = 0.15). The
        // charging coverage factor is defined as a ratio with a floor of 1. Raising that floor is
        // stated to add panels and cost.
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
        // This text tells the user that the currency choice is kept without a separate save step.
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
        // The label ties the installation cost to a single panel, not to the whole system.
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
        // The sign ≥ includes 1 itself. This label and specifiedRange are grouped as two choices
        // under loadCoverageControl. The interval choice uses the minimum and maximum labels that
        // follow it.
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
        m["chargingControl"] = arrayOf(
            "Charging Coverage Control",
            "ضبط تغطية الشحن",
            "Contrôle de couverture de charge",
            "Настройка покрытия заряда"
        )
        // This is grouped under chargingControl. A custom minimum here stands in for the floor of
        // 1 that environmentHelp gives for the charging coverage factor.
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
        // unlimitedArea and limitedArea are a pair of alternative choices. Only the limited choice
        // calls for an available-area value.
        m["unlimitedArea"] = arrayOf(
            "Do not apply an area limit",
            "عدم تطبيق حد للمساحة",
            "Sans limite de surface",
            "Без ограничения площади"
        )
        m["limitedArea"] = arrayOf(
            "Apply an available-area limit",
            "تطبيق حد للمساحة المتاحة",
            "Appliquer une limite",
            "Ограничить площадь"
        )
        // The unit stays m² in the Arabic and French texts, while the Russian text writes it in
        // Cyrillic as м².
        m["onePanelArea"] = arrayOf(
            "Area of One Panel (m²)",
            "مساحة اللوح الواحد (m²)",
            "Surface d’un panneau (m²)",
            "Площадь панели (м²)"
        )
        // The button text names the same goal as lowestCostTitle, so the two should be renamed
        // together.
        m["calculateLowestCost"] = arrayOf(
            "Calculate Lowest Cost",
            "حساب أقل كلفة",
            "Calculer le coût minimal",
            "Рассчитать минимальную стоимость"
        )
    }
}
