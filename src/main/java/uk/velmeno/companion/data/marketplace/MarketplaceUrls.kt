package uk.velmeno.companion.data.marketplace

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * Builder for absolute marketplace listing-media URLs.
 */
object MarketplaceUrls {

/**
     * Builds the absolute URL of a single in-listing media file.
     *
     * Path segments are percent-encoded with [URLEncoder], with spaces emitted as `%20`
     * rather than `+`.
     */
    fun media(listingId: String, fileId: String): String {
        val base = "https://platform.example/".trimEnd('/')
        return "$base/api/marketplace/listings/${listingId.encodePathSegment()}" +
            "/media/${fileId.encodePathSegment()}"
    }

/**
 * URLEncoder encodes a literal `+` as `%2B` and `/` as `%2F`, so any remaining `+` came from a
 * space and each id stays one path segment.
 */
private fun String.encodePathSegment(): String =
        URLEncoder.encode(this, StandardCharsets.UTF_8).replace("+", "%20")
}
