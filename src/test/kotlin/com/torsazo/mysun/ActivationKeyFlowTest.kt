/*
 * Runs the licensing flow and clients inside Robolectric against the host setup that setUp
 * installs before every test. The first two tests reach a server that refuses every key. The third
 * swaps the JVM-wide default HTTPS socket factory for one that refuses every connection. It checks
 * that each client then reports a network error, and that a blank key is rejected before anything
 * is sent.
 */
package com.torsazo.mysun

import androidx.compose.runtime.mutableStateOf
import com.example.mysun.AppLanguage
import com.example.mysun.HostStandIns
import com.example.mysun.licensing.TrialActivationResult
import com.torsazo.mysun.licensing.LicenseActivationClient
import com.torsazo.mysun.licensing.LicenseActivationResult
import com.torsazo.mysun.licensing.LicenseRestoreResult
import com.torsazo.mysun.licensing.TrialActivationClient
import java.net.ConnectException
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivationKeyFlowTest {
    /**
     * As a getter, this fetches the application on each access, so it always reflects the current
     * test's Robolectric environment.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Running install before every test gives each test an empty key store and the same
     * ANDROID_ID, so no test sees keys from an earlier one.
     */
    @Before
    fun setUp() = HostStandIns.install()

    @Test
    fun keyIsRefusedAsInvalid() = runBlocking {
        var activated = false
        // Both states start at values the flow must change. A null code that becomes
        // "INVALID_KEY", and a loading flag that starts true and ends false, prove that the flow
        // wrote both.
        val messageCode = mutableStateOf<String?>(null)
        val isLoading = mutableStateOf(true)
        // The success callback only sets activated. Asserting it is still false shows that a
        // refused key never reaches that callback.
        runActivationKeyFlow(context, AppLanguage.ENGLISH, { activated = true }, "MYSUN-7F3A-19C2", messageCode, isLoading)
        assertEquals("INVALID_KEY", messageCode.value)
        assertFalse(activated)
        assertFalse(isLoading.value)
    }

    @Test
    fun serverRevokesOnValidationAndHasNothingToRestore() {
        // This uses the same key that activation refused. Here the server answers validation with
        // a revocation and has nothing stored for restore.
        assertEquals(LicenseActivationResult.Revoked, LicenseActivationClient.validate(context, "MYSUN-7F3A-19C2"))
        assertEquals(LicenseRestoreResult.NotFound, LicenseActivationClient.restore(context))
    }

    @Test
    fun withNoServerReachableClientsGiveNetworkErrorAndBlankKeySendsNothing() {
        // The default factory is global to the JVM, so it is saved here and put back in finally.
        // Later tests would otherwise have no network.
        val network = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(NoServerReachable)
        try {
            assertTrue(LicenseActivationClient.activate(context, "MYSUN-7F3A-19C2") is LicenseActivationResult.NetworkError)
            assertTrue(LicenseActivationClient.restore(context) is LicenseRestoreResult.NetworkError)
            assertTrue(TrialActivationClient.requestSevenDayTrial(context) is TrialActivationResult.NetworkError)
            assertTrue(
                com.example.mysun.licensing.TrialActivationClient.requestSevenDayTrial(context) is
                    TrialActivationResult.NetworkError
            )
            // With every connection refused, any request would have produced NetworkError. Getting
            // InvalidKey for "   " therefore shows that the blank key was rejected without a
            // request.
            assertEquals(LicenseActivationResult.InvalidKey, LicenseActivationClient.activate(context, "   "))
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(network)
        }
    }

    /** Every connection is refused, as when no server can be reached. */
    private object NoServerReachable : SSLSocketFactory() {
        /**
         * The no-argument overload throws, and each overload below calls it. Whichever overload
         * the HTTPS code picks, it ends in the same ConnectException.
         */
        override fun createSocket(): Socket = throw ConnectException("Connection refused")
        override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = createSocket()
        override fun createSocket(host: String?, port: Int): Socket = createSocket()
        override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = createSocket()
        override fun createSocket(host: InetAddress?, port: Int): Socket = createSocket()
        override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
            createSocket()
        override fun getDefaultCipherSuites(): Array<String> = emptyArray()
        override fun getSupportedCipherSuites(): Array<String> = emptyArray()
    }
}
