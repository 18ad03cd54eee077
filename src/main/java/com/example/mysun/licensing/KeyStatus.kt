/*
 * Tells whether the signing key exists, is missing, or the store failed.
 */
package com.example.mysun.licensing

internal enum class KeyStatus { PRESENT, ABSENT, UNAVAILABLE }
