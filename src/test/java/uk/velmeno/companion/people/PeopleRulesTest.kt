/*
 * Checks the people screens' presentation rules with plain JUnit, using two pilot fixtures and a
 * fixed today. One fixture is synced and linked to session user u-1; the other is unlinked and
 * pending. Each assertion pins a single rule: who may open a row or its detail, how an expiry maps
 * to a medical status, and when the pilot form's save becomes a draft or an error.
 */
package uk.velmeno.companion.people

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.repo.PilotDraft

/** The people list's ownership gate, medical status and the pilot form's save edge. */
class PeopleRulesTest {

    private val today = LocalDate.parse("2026-09-18")
    private val jane = PilotEntity("p-jane", "crew-1", "t-1", "Jane", "jane@x.example", "member", "PPL", "2026-10-18", 3, SyncState.SYNCED, linkedUserId = "u-1")
    private val bob = PilotEntity("p-bob", "crew-2", "t-1", "Bob", "bob@x.example", "member", "PPL", null, 1, SyncState.PENDING)

    @Test
    fun onlyTheSessionUsersOwnRowOpens() {
        val ready = PeoplePresentation.toListState(listOf(jane, bob), sessionUserId = "u-1", today = today) as PeopleUiState.Ready
        assertEquals(listOf(true, false), ready.pilots.map { it.canOpen })
        assertTrue(ready.pilots[1].pending)
        assertEquals(PilotUiState.AccessDenied, PeoplePresentation.toDetailState(bob, listOf(jane, bob), "u-1", null, today))
    }

    @Test
    fun medicalStatusBoundaries() {
        // Each case moves the expiry by whole days from today. A day past is Expired, today
        // through thirty days ahead is DueSoon, thirty-one is Current, and text that is not an ISO
        // date is Unknown.
        fun status(days: Long) = PeoplePresentation.medicalStatus(today.plusDays(days).toString(), today)
        assertEquals(MedicalStatus.Expired, status(-1))
        assertEquals(MedicalStatus.DueSoon, status(0))
        assertEquals(MedicalStatus.DueSoon, status(30))
        assertEquals(MedicalStatus.Current, status(31))
        assertEquals(MedicalStatus.Unknown, PeoplePresentation.medicalStatus("soon", today))
    }

    @Test
    fun pilotSaveIsBlockedByAnOpenMergeAndSendsTheServerIdAndVersion() {
        // The conflict holds version 4 against the cached version 3. While it is open, toDraft
        // refuses the save with a Conflict error.
        val conflict = PilotConflictEntity("p-jane", "t-1", "crew-1", "Jane D", "jane@x.example", "member", "CPL", null, 4, "k-1")
        val merging = CapturePilotPresentation.toState(true, "p-jane", jane, conflict, CapturePilotForm(), online = true)
        assertTrue((CapturePilotPresentation.toDraft(merging) as Result.Err).error is AppError.Conflict)

        val badEmail = CapturePilotPresentation.toState(false, null, null, null, CapturePilotForm(touched = true, name = "Al", email = "al@", licence = "PPL"), true)
        assertEquals("Enter an email", ((CapturePilotPresentation.toDraft(badEmail) as Result.Err).error as AppError.Validation).message)

        // With no conflict the save works offline. The draft takes its id, version and medical
        // expiry from the cached entity, so the id is its crew id.
        val edit = CapturePilotPresentation.toState(true, "p-jane", jane, null, CapturePilotForm(), online = false)
        val draft = (CapturePilotPresentation.toDraft(edit) as Result.Ok<PilotDraft>).value
        assertEquals(Triple("crew-1", 3, "2026-10-18"), Triple(draft.id, draft.version, draft.medicalExpiry))
    }
}
