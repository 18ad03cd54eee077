/*
 * Holds the single trial endpoint, which the client requires to be HTTPS.
 */
package com.example.mysun.licensing

object TrialApiConfig {
    const val ENDPOINT = "https://licensing.example/a7f2/trial.php"
}
