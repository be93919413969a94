/*
 * Builds fixed sample pilots and precomputed People list and detail states by calling
 * PeoplePresentation with a fixed today, so previews show the same medical statuses on every run.
 */
package uk.velmeno.companion.people

import java.time.LocalDate

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PilotEntity

/** Preview fixtures for People. */
object PeoplePreviewData {
    /**
     * A fixed today keeps the medical statuses stable: Bob's expiry is 13 days later, giving
     * DueSoon, and Jane's is 105 days later, giving Current.
     */
    val today: LocalDate = LocalDate.parse("2026-09-18")

    val jane =
        PilotEntity(
            localId = "p-jane",
            id = "p-1",
            tenantId = "tenant-1",
            name = "Jane",
            // Synthetic address.
            email = "jane@example.com",
            role = "member",
            licence = "PPL",
            medicalExpiry = "2027-01-01",
            version = 1,
            syncState = SyncState.SYNCED,
            linkedUserId = "preview-user",
            photoUri = "preview://pilot-jane",
        )

    val bob =
        PilotEntity(
            localId = "p-bob",
            id = "p-2",
            tenantId = "tenant-1",
            name = "Bob",
            email = "bob@example.com",
            role = "treasurer",
            licence = "CPL",
            medicalExpiry = "2026-10-01",
            version = 1,
            syncState = SyncState.PENDING,
        )

    /**
     * The cast throws if the mapping returns anything other than Ready. The rows keep the input
     * order because the default filter is all.
     */
    val listReady: PeopleUiState.Ready =
        PeoplePresentation.toListState(
            listOf(bob, jane),
            sessionUserId = "preview-user",
            sessionEmail = "jane@example.com",
            today = today,
        ) as PeopleUiState.Ready

    /**
     * The cast throws unless Jane passes the ownership check against this two-pilot roster.
     */
    val detailReady: PilotUiState.Ready =
        PeoplePresentation.toDetailState(
            pilot = jane,
            allPilots = listOf(jane, bob),
            sessionUserId = "preview-user",
            sessionEmail = "jane@example.com",
            today = today,
        ) as PilotUiState.Ready
}
