/*
 * Holds fixed sample data for one syndicate and builds a ready UI state from it. The sample data
 * is two pilots, one aircraft and a group with two members. The ready value first runs the group
 * through SyndicatePresentation.toState. It then attaches a personal summary from
 * SyndicatePersonalSummaryPresentation.build. Both calls get the same lists and the same fixed
 * date, so the two parts of the state agree.
 */
package uk.velmeno.companion.syndicate

import java.time.LocalDate

import uk.velmeno.companion.data.auth.AuthSession
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity
import uk.velmeno.companion.data.repo.SyndicateAccountingSnapshot

internal object SyndicatePreviewData {
    /**
     * The same fixed date goes to both presentation calls, so any output that depends on the date
     * is the same on every run.
     */
    val today = LocalDate.parse("2026-09-18")

    /**
     * Jane's email is reused as the session email in ready, and she is the only pilot given an
     * avatarUrl.
     */
    val jane = PilotEntity(
        id = "p-jane", serverId = "p-1", tenantId = "tenant-1", displayName = "Jane",
        email = "jane@example.com", role = "member", pilotLicence = "PPL", airframePrefs = null,
        serverRowVersion = 1, syncState = SyncState.SYNCED,
        avatarUrl = "preview://pilot-jane", lastSeenAt = 1500,
    )
    val bob = PilotEntity(
        id = "p-bob", serverId = "p-2", tenantId = "tenant-1", displayName = "Bob",
        email = "bob@example.com", role = "member", pilotLicence = "PPL", airframePrefs = null,
        serverRowVersion = 1, syncState = SyncState.SYNCED, lastSeenAt = 1500,
    )
    val archer = AircraftEntity(
        id = "ac-1", tenantId = "tenant-1", registration = "G-ABCD", type = "PA-28-181 Archer",
        msn = "28-123", homeBase = "EGKB", airworthinessAuthority = "UK CAA", status = "airworthy",
        tbohHours = 725, tboAirframe = 210, tboEngine = 120,
        tboPropeller = 184, baseCostPerHour = null, avatarUrl = "preview://aircraft-archer",
    )
    /**
     * Member pilotId values equal the pilots' serverId values (p-1, p-2), not their local id.
     * Jane's membership has treasurer permissions and Bob's has member permissions.
     */
    private val group = SyndicateWithMembers(
        syndicate = SyndicateEntity(
            id = "sy-1", tenantId = "tenant-1", aircraftId = "ac-1", name = "Archer syndicate",
            costPerHour = 18_500, bufferTarget = 12_000, bufferCurrentCached = 25,
        ),
        members = listOf(
            SyndicateMemberEntity(
                syndicateId = "sy-1",
                pilotId = "p-1",
                tenantId = "tenant-1",
                role = "equal",
                permissions = "treasurer",
                bufferShareCached = 360,
            ),
            SyndicateMemberEntity(
                syndicateId = "sy-1",
                pilotId = "p-2",
                tenantId = "tenant-1",
                role = "equal",
                permissions = "member",
                bufferShareCached = 180,
            ),
        ),
    )

    val ready: SyndicateUiState.Ready = run {
        val base = SyndicatePresentation.toState(listOf(group), listOf(jane, bob), listOf(archer), today = today)
        // The cast throws ClassCastException if toState returns any state other than Ready for
        // this data.
        val base2 = base as SyndicateUiState.Ready
        val pd = SyndicatePersonalSummaryPresentation.build(
            session = AuthSession(tenantId = "tenant-1", email = jane.email, pilotId = null),
            groups = listOf(group),
            pilots = listOf(jane, bob),
            aircraft = listOf(archer),
            projections = emptyList(),
            snapshot = SyndicateAccountingSnapshot(),
            today = today,
        )

        // copy keeps every field that toState produced and replaces only personalSummary.
        base2.copy(personalSummary = pd)
    }
}
