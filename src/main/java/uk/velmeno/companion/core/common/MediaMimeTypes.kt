package uk.velmeno.companion.core.common

import java.io.File

/**
 * Media types for photos and attachments. Content bytes are trusted over names and headers,
 * because pickers and servers often report a generic or wrong type.
 */
object MediaMimeTypes {
    private const val OCTET_STREAM = "application/octet-stream"

    private val BY_EXTENSION = mapOf(
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "webp" to "image/webp",
        "gif" to "image/gif",
        "heic" to "image/heic",
        "pdf" to "application/pdf",
    )

    /**
     * The type the bytes' signature shows; else [declared] when it names a real type (parameters
     * such as "; charset" dropped); else application/octet-stream.
     */
    fun detect(bytes: ByteArray, declared: String? = null): String {
        sniff(bytes)?.let { return it }
        val fromHeader = declared?.substringBefore(';')?.trim()?.lowercase()
        return if (fromHeader.isNullOrEmpty()) OCTET_STREAM else fromHeader
    }

    /** File extension for a type, e.g. "image/jpeg" gives "jpg"; unknown types give "bin". */
    fun extensionFor(mimeType: String): String {
        val type = mimeType.substringBefore(';').trim().lowercase()
        if (type == "image/jpeg") return "jpg"
        return BY_EXTENSION.entries.firstOrNull { it.value == type }?.key ?: "bin"
    }

    /** Type of a stored attachment: its first bytes, else its extension, else any type. */
    fun resolveAttachmentMimeType(file: File): String {
        val head = runCatching { file.inputStream().use { it.readNBytes(16) } }.getOrDefault(ByteArray(0))
        return sniff(head) ?: BY_EXTENSION[file.extension.lowercase()] ?: "*/*"
    }

    private fun sniff(bytes: ByteArray): String? {
        fun at(index: Int, vararg values: Int) =
            bytes.size >= index + values.size &&
                values.withIndex().all { (i, v) -> bytes[index + i] == v.toByte() }
        return when {
            at(0, 0xFF, 0xD8, 0xFF) -> "image/jpeg"
            at(0, 0x89, 0x50, 0x4E, 0x47) -> "image/png"
            at(0, 0x52, 0x49, 0x46, 0x46) && at(8, 0x57, 0x45, 0x42, 0x50) -> "image/webp"
            at(0, 0x47, 0x49, 0x46, 0x38) -> "image/gif"
            at(4, 0x66, 0x74, 0x79, 0x70, 0x68, 0x65, 0x69) -> "image/heic"
            at(0, 0x25, 0x50, 0x44, 0x46) -> "application/pdf"
            else -> null
        }
    }
}
