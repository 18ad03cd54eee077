/*
 * Holds the device hash along with app and device details for registration.
 */
package com.example.mysun.licensing

data class DeviceRegistrationData(
    val deviceHash: String,
    val appId: String,
    val appVersion: String,
    val deviceModel: String,
    val androidVersion: String
)
