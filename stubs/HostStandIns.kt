// Host stand-ins: the one entry point with which the tests and the start command set up the pieces
// this machine lacks, the licensing server (LicensingServerStandIn) and the device's
// AndroidKeyStore (AndroidKeyStoreStandIn), and give the Robolectric device the ANDROID_ID a real
// device has. The app's own code neither knows nor calls them.
package com.example.mysun

import android.provider.Settings
import org.robolectric.RuntimeEnvironment

object HostStandIns {
    /**
     * Starts the licensing stand-in once per JVM and registers a new AndroidKeyStore with no keys,
     * as on a newly installed app (Robolectric gives each test new app data). Call it at the start
     * of each test, inside Robolectric.
     */
    fun install() {
        LicensingServerStandIn.startOnce()
        AndroidKeyStoreStandIn.register()
        Settings.Secure.putString(
            RuntimeEnvironment.getApplication().contentResolver,
            Settings.Secure.ANDROID_ID,
            "5f2b8c9e1a3d4f60"
        )
    }
}
