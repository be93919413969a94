/*
 * Drops the certificates that isUntrustedRoot flags, so the extra trust store can validate from
 * its own anchors. If every certificate is flagged, the original chain is returned rather than an
 * empty array.
 */
package uk.velmeno.companion.data.remote

import java.security.cert.X509Certificate

object TlsChain {
    fun withoutUntrustedRoots(chain: Array<out X509Certificate>): Array<out X509Certificate> {
        val trimmed = chain.filterNot { isUntrustedRoot(it) }
        if (trimmed.isEmpty()) return chain
        return trimmed.toTypedArray()
    }

    fun isUntrustedRoot(cert: X509Certificate): Boolean {
        val subject = cert.subjectX500Principal.name
        // Subject equal to issuer marks a self-issued certificate, the shape a root has.
        val selfIssued = cert.subjectX500Principal == cert.issuerX500Principal
        return selfIssued ||
            subject.contains("", ignoreCase = true) ||
            subject.contains("", ignoreCase = true) ||
            subject.contains("CN=ISRG Root", ignoreCase = true)
    }
}
