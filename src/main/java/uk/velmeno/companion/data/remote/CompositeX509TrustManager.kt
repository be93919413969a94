/*
 * Combines platform trust with an extra trust manager scoped to one API host. The host-aware
 * overload of checkServerTrusted sends other hosts to the platform alone. For the API host it
 * tries the extra manager on the chain with TlsChain-flagged roots removed, then on the full
 * chain, then the platform. The first check that does not throw decides, and the chain is returned
 * unchanged.
 */
package uk.velmeno.companion.data.remote

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class CompositeX509TrustManager(
    private val platform: X509TrustManager,
    private val extra: X509TrustManager,
    private val apiHost: String,
) : X509TrustManager {

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
        platform.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
        // No host is known here, so the extra trust store, which vouches for the API host alone,
        // has no say: the platform decides.
        platform.checkServerTrusted(chain, authType)
    }

    fun checkServerTrusted(
        chain: Array<out X509Certificate>,
        authType: String,
        host: String,
    ): List<X509Certificate> {
        // With apiHost "api.example.com", "API.example.com" and "eu.api.example.com" match, but
        // "badapi.example.com" does not, because the suffix needs the leading dot.
        val isApi = host.trim().lowercase() == apiHost.trim().lowercase() ||
            host.trim().lowercase().endsWith(".${apiHost.trim().lowercase()}")
        if (!isApi) {
            platform.checkServerTrusted(chain, authType)
            return chain.toList()
        }

        try {
            extra.checkServerTrusted(TlsChain.withoutUntrustedRoots(chain), authType)
            return chain.toList()
        } catch (_: CertificateException) {
        }

        try {
            extra.checkServerTrusted(chain, authType)
            return chain.toList()
        } catch (_: CertificateException) {
        }

        // Only this last call can throw to the caller, so the error reported is the platform's.
        platform.checkServerTrusted(chain, authType)
        return chain.toList()
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> =
        platform.acceptedIssuers + extra.acceptedIssuers
}
