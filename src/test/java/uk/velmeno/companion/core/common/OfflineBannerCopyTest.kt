/*
 * Covers all four pairings of online state and outbox count. Online with nothing queued gives no
 * banner (null), and a count of one uses the singular "change".
 */
package uk.velmeno.companion.core.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OfflineBannerCopyTest {

    @Test
    fun bannerShowsOnlyWhenOfflineOrChangesWait() {
        assertNull(OfflineBannerCopy.text(isOnline = true, outboxCount = 0))
        assertEquals("3 changes waiting to sync", OfflineBannerCopy.text(isOnline = true, outboxCount = 3))
        assertEquals("Offline · 1 change waiting to sync", OfflineBannerCopy.text(isOnline = false, outboxCount = 1))
        assertEquals("Offline — showing last-synced data.", OfflineBannerCopy.text(isOnline = false, outboxCount = 0))
    }
}
