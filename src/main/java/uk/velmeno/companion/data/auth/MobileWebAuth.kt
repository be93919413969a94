/*
 * Builds portal URLs tagged with the companionApp=1 query, tells when a loaded page is a workspace
 * home, and reads the session token from a cookie header. The base URL and the host check hold the
 * portal address separately, so both must change together.
 */
package uk.velmeno.companion.data.auth

import android.net.Uri

import java.util.Locale

object MobileWebAuth {
    const val COMPANION_HOME_PATH = "/app/companion/home"
    const val COMPANION_APP_QUERY = "companionApp"

    /**
     * The trailing slash is removed so that appended paths, which start with a slash, do not give
     * a double slash.
     */
    private val baseUrl: String = "https://web-portal.example/".trimEnd('/')

    fun accountStartUrl(): String =
        Uri.parse("$baseUrl/app/get-started").buildUpon()
            .appendQueryParameter("app", "1")
            .appendQueryParameter(COMPANION_APP_QUERY, "1")
            .build()
            .toString()

    /**
     * The path is split at the first # before building. For example, " crew#roster " becomes path
     * /crew, query companionApp=1 and fragment roster. An empty or blank fragment is dropped.
     */
    fun workspaceUrl(path: String): String {
        val trimmed = path.trim()
        val hashIndex = trimmed.indexOf('#')
        val hrefPath = if (hashIndex >= 0) trimmed.substring(0, hashIndex) else trimmed
        val hashFragment = if (hashIndex >= 0) trimmed.substring(hashIndex + 1) else null
        val normalizedPath = if (hrefPath.startsWith("/")) hrefPath else "/$hrefPath"
        val builder = Uri.parse("$baseUrl$normalizedPath").buildUpon()
            .appendQueryParameter(COMPANION_APP_QUERY, "1")
        if (!hashFragment.isNullOrBlank()) {
            builder.fragment(hashFragment)
        }
        return builder
            .build()
            .toString()
    }

    fun isWorkspaceHome(url: String): Boolean {
        val parsed = Uri.parse(url)
        val host = parsed.host ?: return false
        // The host is compared without regard to case.
        if (host.lowercase(Locale.ROOT) != "web-portal.example".lowercase(Locale.ROOT)) return false
        val path = parsed.path ?: return false
        // The path must match exactly, so a trailing slash or a deeper path is rejected.
        return path == "/dashboard" || path == "/crew" || path == COMPANION_HOME_PATH
    }

    /**
     * Returns the first airframe_session value among the semicolon-separated pairs, so "a=1;
     * airframe_session=xyz" gives xyz. A missing header, cookie or value, or a blank one, gives
     * null.
     */
    fun sessionTokenFromCookieHeader(cookieHeader: String?): String? {
        if (cookieHeader.isNullOrBlank()) return null
        return cookieHeader
            .split(';')
            .asSequence()
            .map { it.trim() }
            .firstOrNull { it.startsWith("airframe_session=") }
            ?.removePrefix("airframe_session=")
            ?.takeIf { it.isNotBlank() }
    }
}
