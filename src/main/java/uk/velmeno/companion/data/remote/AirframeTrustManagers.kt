package uk.velmeno.companion.data.remote

import android.content.Context
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import uk.velmeno.companion.data.R

/**
 * Builds the [X509TrustManager] used by the app's HTTPS client: the platform default, combined with
 * the bundled ISRG Root YR / Let's Encrypt certificates from `res/raw` ([CompositeX509TrustManager]).
 */
object AirframeTrustManagers {

    /** The platform default, composed with a trust manager for the bundled certificates when any load. */
    fun create(context: Context): X509TrustManager {
        // The platform trust manager is passed first, and the bundled-certificate manager second.
        val default = platformTrustManager()
        val pins = loadLetsEncryptGenY(context)
        if (pins.isEmpty()) return default
        return CompositeX509TrustManager(
            default,
            trustManagerFor(pins),
            "airframe.example",
        )
    }

    /**
     * Null key managers means no client certificate is offered. Null SecureRandom selects the
     * default source.
     */
    fun sslContext(trustManager: X509TrustManager): SSLContext =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }

    /** Reads the bundled ISRG Root YR and Let's Encrypt intermediate certificates from `res/raw`. */
    internal fun loadLetsEncryptGenY(context: Context): List<X509Certificate> {
        val factory = CertificateFactory.getInstance("X.509")
        // Certificates are read in this fixed order. A missing or unparsable resource throws out
        // of create rather than being skipped.
        return intArrayOf(R.raw.isrg_root_yr, R.raw.letsencrypt_yr1, R.raw.letsencrypt_yr2).map { id ->
            context.resources.openRawResource(id).use { factory.generateCertificate(it) as X509Certificate }
        }
    }

    /** The platform default trust manager. */
    private fun platformTrustManager(): X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

    /** A trust manager that trusts exactly [certs], not the system store. */
    private fun trustManagerFor(certs: List<X509Certificate>): X509TrustManager {
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            // load(null) initialises an empty store. Entries cannot be added before it.
            load(null)
            // Aliases only need to be unique within this in-memory store, so they run from
            // "airframe-le-0" to "airframe-le-2".
            certs.forEachIndexed { i, cert -> setCertificateEntry("airframe-le-$i", cert) }
        }
        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()
    }

}
