/*
 * Checks the bundled certificates in two ways. Loading them must give three with distinct
 * subjects, and CompositeX509TrustManager must accept a chain through its extra store only for a
 * host under its apiHost. The platform and extra delegates come from trusting(), so each outcome
 * rests only on the composite's own host rule.
 */
package uk.velmeno.companion.data.remote

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AirframeTrustManagersTest {

    @Test
    fun bundledCertificatesLoadThroughTheDataModuleIds() {
        val context = ApplicationProvider.getApplicationContext<Context>()

        val certs = AirframeTrustManagers.loadLetsEncryptGenY(context)

        assertEquals(3, certs.size)
        // Comparing distinct subject names catches the same certificate being loaded three times.
        assertEquals(3, certs.map { it.subjectX500Principal }.toSet().size)
    }

    /** The bundled store vouches for the API host alone, and never where no host is given. */
    @Test
    fun theBundledCertificatesAreTrustedForTheApiHostOnly() {
        val chain = AirframeTrustManagers.loadLetsEncryptGenY(ApplicationProvider.getApplicationContext()).toTypedArray()
        // The platform delegate refuses every chain, so any acceptance below has to come from the
        // extra store.
        val trustManager = CompositeX509TrustManager(platform = trusting(false), extra = trusting(true), apiHost = "airframe.example")

        // A host under apiHost is accepted, and the call returns a list as long as the
        // three-certificate chain.
        assertEquals(3, trustManager.checkServerTrusted(chain, "RSA", "api.airframe.example").size)
        assertThrows(CertificateException::class.java) { trustManager.checkServerTrusted(chain, "RSA", "elsewhere.example") }
        // The overload with no host name must throw instead of falling back to the extra store.
        assertThrows(CertificateException::class.java) { trustManager.checkServerTrusted(chain, "RSA") }
    }

    /**
     * Builds a trust manager that accepts every server chain or throws for every one, so each test
     * fixes the answer of each delegate.
     */
    private fun trusting(accepts: Boolean) = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) = Unit
        override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
            if (!accepts) throw CertificateException("not trusted")
        }
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
}
