/*
 * Names five license states: not started, trial, expired, activated, tampered.
 */
package com.example.mysun.licensing

enum class LicenseState { NOT_STARTED, TRIAL, EXPIRED, ACTIVATED, TAMPERED }
