/*
 * Holds the HTTPS endpoints for license, restore and trial requests, and the edition name.
 */
package com.torsazo.mysun.licensing

object MySunApiConfig {

    const val LICENSE_ENDPOINT = "https://vendor.example/a7f2/api.php"

    const val RESTORE_ENDPOINT = "https://vendor.example/a7f2/restore.php"

    const val TRIAL_ENDPOINT = "https://vendor.example/a7f2/trial.php"

    const val EDITION = "Ultimate"
}
