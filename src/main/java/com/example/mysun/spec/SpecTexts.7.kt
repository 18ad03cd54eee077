package com.example.mysun.spec

/**
 * Each key maps to one array holding all translations of a message.
 */
object SpecTexts {
    // Adds translated activation, licensing and input-validation messages to the map,
    // each as an array of English, Arabic, French and Russian text.
    private fun part7(target: HashMap<String, Array<String>>) {
        // The array order is fixed as English, Arabic, French, Russian, so the position in the
        // array selects the language. Adding a language means adding an argument here and to every
        // call below.
        fun put(key: String, en: String, ar: String, fr: String, ru: String) {
            // Indexing into the HashMap replaces any entry already stored under the same key, so a
            // repeated key keeps only the last texts written.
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
        put("activationInvalid", "The activation key is invalid.", "مفتاح التفعيل غير صحيح.", "La clé d’activation est invalide.", "Недействительный ключ активации.")
        put("activationUsed", "This key is already linked to another device.", "هذا المفتاح مرتبط مسبقًا بجهاز آخر.", "Cette clé est déjà liée à un autre appareil.", "Этот ключ уже привязан к другому устройству.")
        // The edition name stays untranslated in every language so that it matches the product
        // name.
        put("activationWrongEdition", "This key belongs to a different MySun edition.", "هذا المفتاح مخصص لإصدار آخر من MySun.", "Cette clé correspond à une autre édition de MySun.", "Этот ключ предназначен для другой редакции MySun.")
        put("activationOffline", "The activation server could not be reached. Check the Internet connection and try again.", "تعذر الوصول إلى خادم التفعيل. تحقق من اتصال الإنترنت وحاول مجددًا.", "Le serveur d’activation est inaccessible. Vérifiez Internet et réessayez.", "Сервер активации недоступен. Проверьте Интернет и повторите попытку.")
        put("activationServerError", "The activation service is temporarily unavailable. Try again later.", "خدمة التفعيل غير متاحة مؤقتًا. حاول لاحقًا.", "Le service d’activation est temporairement indisponible.", "Служба активации временно недоступна.")
        put("licenseExpired", "The trial period has ended. Enter an activation key to continue.", "انتهت الفترة التجريبية. أدخل مفتاح التفعيل للمتابعة.", "La période d’essai est terminée. Saisissez une clé pour continuer.", "Пробный период закончился. Введите ключ активации.")
        put("licenseTampered", "The local trial record or system clock is inconsistent. Online activation is required.", "بيانات التجربة المحلية أو ساعة النظام غير متسقة. يلزم التفعيل عبر الإنترنت.", "Les données d’essai locales ou l’horloge système sont incohérentes. Une activation en ligne est requise.", "Локальные данные пробного периода или системное время некорректны. Нужна онлайн-активация.")
        put("licenseRestoreOffline", "The previous activation could not be restored because the server is unreachable. Connect to the Internet and try again.", "تعذرت استعادة التفعيل السابق لأن الخادم غير متاح. اتصل بالإنترنت وحاول مجددًا.", "Impossible de restaurer l’activation précédente car le serveur est inaccessible.", "Не удалось восстановить активацию: сервер недоступен.")
        put("licenseOfflineGraceExpired", "The offline grace period has ended. Connect to the Internet to verify the license.", "انتهت مهلة العمل دون اتصال. اتصل بالإنترنت للتحقق من الترخيص.", "La période de grâce hors connexion est terminée. Connectez-vous pour vérifier la licence.", "Льготный период без сети закончился. Подключитесь для проверки лицензии.")
        put("licenseRevoked", "The stored license is no longer valid for this edition. Enter a valid activation key.", "الترخيص المحفوظ لم يعد صالحًا لهذا الإصدار. أدخل مفتاح تفعيل صالحًا.", "La licence enregistrée n’est plus valide pour cette édition.", "Сохранённая лицензия больше не действительна для этой редакции.")
        put("licenseAlreadyActivated", "This edition is already activated on this computer.", "هذا الإصدار مفعّل بالفعل على هذا الحاسوب.", "Cette édition est déjà activée sur cet ordinateur.", "Эта редакция уже активирована на данном компьютере.")
        // Each language keeps the {0} placeholder in its own string, at a different position (last
        // in Russian), so an edited translation must still contain it or the count will not appear
        // in that language.
        put("trialDaysRemaining", "Trial: {0} day(s) remaining", "الفترة التجريبية: متبقي {0} يوم", "Essai : {0} jour(s) restant(s)", "Пробный период: осталось дней — {0}")

        // ── Shared dialogue labels ──────────────────────────────────────────
        put("ok", "OK", "موافق", "OK", "ОК")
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
        put("pvdcOrder", "PVDC Max must be greater than PVDC Min", "يجب أن يكون أقصى PVDC أكبر من أدنى PVDC", "PVDC max. doit dépasser PVDC min.", "Макс. PVDC должен превышать мин. PVDC")
        // The allowed voltages are spelled out in all four texts, so changing the accepted set
        // means editing each translation.
        put("batteryVoltageOptions", "Battery voltage must be 12, 24, or 48 V", "يجب أن يكون جهد البطارية 12 أو 24 أو 48 فولت", "La tension de batterie doit être 12, 24 ou 48 V", "Напряжение аккумулятора: 12, 24 или 48 В")
        put("batteryVoltageSystem", "Battery voltage must not exceed system voltage", "يجب ألا يتجاوز جهد البطارية جهد النظام", "La tension de batterie ne doit pas dépasser celle du système", "Напряжение аккумулятора не должно превышать системное")
        // This is stricter than the rule in batteryVoltageSystem. With a 48 V system, 12 V
        // batteries (four in series) satisfy both rules, while a 48 V battery in a 24 V system
        // breaks both.
        put("batteryVoltageDividesSystem", "Battery voltage must form the selected system voltage exactly", "يجب أن يكوّن جهد البطارية جهد النظام بصورة صحيحة", "La tension de batterie doit former exactement la tension système", "Напряжение батареи должно точно формировать системное напряжение")
        // This is a lower bound of 1, not 0 as in greaterThanZero, so a coverage of 0.5 is
        // rejected even though it is positive.
        put("chargingAtLeastOne", "Charging coverage must be at least 1", "يجب ألا يقل معامل تغطية الشحن عن 1", "La couverture de charge doit être au moins égale à 1", "Покрытие заряда должно быть не меньше 1")
        put("enterAllValues", "Enter all required design values", "أدخل جميع قيم التصميم المطلوبة", "Saisissez toutes les données requises", "Введите все необходимые данные")
        // Worked example of this rule: Min 100 and Max 140 give 120 > 112, so no PVDC value is
        // left; Min 100 and Max 160 give 120 ≤ 128, which is valid. The French text writes the
        // factors with decimal commas.
        put("correctedPvdcEmpty", "The corrected PVDC interval is empty (1.2 × Min > 0.8 × Max)", "مجال PVDC المصحح فارغ (1.2 × الأدنى أكبر من 0.8 × الأقصى)", "La plage PVDC corrigée est vide (1,2 × min. > 0,8 × max.)", "Скорректированный диапазон PVDC пуст (1,2 × мин. > 0,8 × макс.)")
        put("positiveSolarValues", "Check panel, sun-hours, and efficiency values", "تحقق من قيم اللوح وساعات الذروة والكفاءات", "Vérifiez le panneau, les heures solaires et les rendements", "Проверьте панель, солнечные часы и КПД")
        put("positiveBaseValues", "Load, usage, energy, and system voltage must be greater than zero", "يجب أن تكون قيم الحمل والاستخدام والطاقة وجهد النظام أكبر من صفر", "La charge, l’utilisation, l’énergie et la tension doivent être positives", "Нагрузка, время, энергия и напряжение должны быть положительными")
        put("checkEfficiencies", "Check efficiencies, electrical factor, and peak sun hours", "تحقق من الكفاءات والمعامل الكهربائي وساعات الذروة", "Vérifiez les rendements, le facteur électrique et les heures solaires", "Проверьте КПД, электрический коэффициент и солнечные часы")
        put("installationNonNegative", "Installation cost cannot be negative", "لا يمكن أن تكون كلفة التركيب سالبة", "Le coût d’installation ne peut pas être négatif", "Стоимость монтажа не может быть отрицательной")
    }
}
