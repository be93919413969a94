/*
 * Pairs the bytes of a downloaded file with the filename that goes with them.
 */
package uk.velmeno.companion.data.repo

data class DownloadPayload(
    val bytes: ByteArray,
    val filename: String,
)
