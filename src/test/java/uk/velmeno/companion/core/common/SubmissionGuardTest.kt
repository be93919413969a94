/*
 * A SubmissionGuard admits one tryBegin at a time, and a second call fails until end() frees it.
 */
package uk.velmeno.companion.core.common

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubmissionGuardTest {

    @Test
    fun aSecondSubmissionIsRefusedUntilTheFirstEnds() {
        val guard = SubmissionGuard()

        assertTrue(guard.tryBegin())
        assertFalse(guard.tryBegin())
        guard.end()
        assertTrue(guard.tryBegin())
    }
}
