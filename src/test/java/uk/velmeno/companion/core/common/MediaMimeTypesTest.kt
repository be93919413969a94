/*
 * Checks MediaMimeTypes.detect and extensionFor. detect prefers a type recognised from the leading
 * bytes over the declared one. When the bytes are unrecognised, it uses the declared type without
 * its parameters, or application/octet-stream if none is declared.
 */
package uk.velmeno.companion.core.common

import org.junit.Assert.assertEquals
import org.junit.Test

class MediaMimeTypesTest {
    /**
     * Takes Ints so byte values above 0x7F can be written without casts; toByte wraps them into
     * the signed range.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }

    @Test
    fun contentSignatureWinsOverTheDeclaredType() {
        val png = bytes(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A)
        assertEquals("image/png", MediaMimeTypes.detect(png, "image/jpeg"))
        assertEquals("image/jpeg", MediaMimeTypes.detect(bytes(0xFF, 0xD8, 0xFF, 0xE0)))
        assertEquals("application/pdf", MediaMimeTypes.detect(bytes(1, 2), "application/pdf; charset=binary"))
        assertEquals("application/octet-stream", MediaMimeTypes.detect(bytes(1, 2)))
    }

    @Test
    fun extensionsFollowTheType() {
        assertEquals("jpg", MediaMimeTypes.extensionFor("image/jpeg"))
        assertEquals("png", MediaMimeTypes.extensionFor("image/png"))
        assertEquals("bin", MediaMimeTypes.extensionFor("application/octet-stream"))
    }
}
