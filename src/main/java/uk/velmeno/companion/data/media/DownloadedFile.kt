package uk.velmeno.companion.data.media

/** A downloaded archive file handed into [ArchiveFileStore.syncEntryFiles].
 * [mimeType] is the value declared for the download. */
data class DownloadedFile(val bytes: ByteArray, val mimeType: String) {
    // Compares the byte contents rather than array identity.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadedFile) return false
        return bytes.contentEquals(other.bytes) && mimeType == other.mimeType
    }

    /**
     * Uses the same fields as equals, so equal instances hash equally.
     */
    override fun hashCode(): Int = bytes.contentHashCode() * 31 + mimeType.hashCode()
}
