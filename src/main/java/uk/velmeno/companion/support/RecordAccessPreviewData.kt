/*
 * Preview fixtures with two synced requests for one aircraft, one pending and one approved, passed
 * through the real presentation mapping.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity

object RecordAccessPreviewData {
    /**
     * This is the only fixture that can be reviewed, because its status is pending and it is
     * synced.
     */
    private val pending = RecordAccessRequestEntity(
        id = "rar-1",
        tenantId = "tenant-1",
        listingId = "list-1",
        aircraftId = "ac-1",
        aircraftRegistration = "G-ABCD",
        firstName = "Pat",
        lastName = "Buyer",
        location = "Kent",
        email = "pat@example.com",
        status = "pending",
        createdAt = "2026-09-18T10:00:00.000Z",
        reviewedAt = "",
        syncState = SyncState.SYNCED,
    )

    private val approved = RecordAccessRequestEntity(
        id = "rar-2",
        tenantId = "tenant-1",
        listingId = "list-1",
        aircraftId = "ac-1",
        aircraftRegistration = "G-ABCD",
        firstName = "Sam",
        lastName = "Viewer",
        location = "Sussex",
        email = "sam@example.com",
        status = "approved",
        createdAt = "2026-09-17T09:00:00.000Z",
        reviewedAt = "2026-09-17T11:00:00.000Z",
        syncState = SyncState.SYNCED,
    )

    /**
     * Sorting puts the pending request first, so pendingCount is 1. The cast holds because a
     * non-empty list always yields Ready.
     */
    val ready: RecordAccessUiState.Ready =
        RecordAccessPresentation.toState(listOf(pending, approved)) as RecordAccessUiState.Ready
}
