/*
 * Checks the snag and maintenance capture presenters. toState combines the aircraft id, the
 * aircraft entity if it is on the device, the pilots or open snags, and the raw form into a UI
 * state. toDraft turns that state into a SnagDraft or MaintenanceDraft, or into a validation
 * error. The message helper unwraps that error, so each test can assert which field is checked
 * first.
 */
package uk.velmeno.companion.maintenance

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.repo.MaintenanceDraft
import uk.velmeno.companion.data.repo.SnagDraft

/** The save edges of the snag and maintenance forms. */
class CapturePresentationTest {

    /**
     * A local aircraft whose id matches the ac-1 the forms are opened with.
     */
    private val aircraft = AircraftEntity(
        id = "ac-1", tenantId = "t-1", reg = "G-ABCD", type = "PA-28", serial = "1", base = "EGKB",
        authority = "UK CAA", status = "airworthy", airframeMinutes = 600, engineTsmohMinutes = 0,
        propTsnMinutes = 0, landings = 0, arcExpiry = null,
    )
    private val today = LocalDate.parse("2026-09-18")

    /**
     * The casts fail the test if the result is Ok or the error is not a validation error.
     */
    private fun message(result: Result<*>) = ((result as Result.Err).error as AppError.Validation).message

    @Test
    fun snagDraftNeedsTheAircraftThenTheFieldsInFormOrder() {
        // With no entity for ac-9, the draft fails on the missing aircraft before any field is
        // checked.
        val missing = CaptureSnagPresentation.toState("ac-9", null, emptyList(), CaptureSnagForm(), online = true)
        assertEquals("Aircraft not on this device", message(CaptureSnagPresentation.toDraft(missing)))

        // The blank title is reported before the bad date, though validate flags the date too.
        val blank = CaptureSnagPresentation.toState("ac-1", aircraft, emptyList(), CaptureSnagForm(date = "18/09/2026"), true, today)
        assertEquals("Enter a title", message(CaptureSnagPresentation.toDraft(blank)))
        assertEquals("Use an ISO date (YYYY-MM-DD)", CaptureSnagPresentation.validate(blank).date)
    }

    @Test
    fun snagDraftKeepsOnlyAKnownReporterAndTrimsText() {
        // The pilot's second id, crew-7, is the one the form's reporterId matches and the draft
        // carries.
        val pilot = PilotEntity("p-local", "crew-7", "t-1", "Jane", "j@x.example", "member", "PPL", null, 1, SyncState.SYNCED)
        val form = CaptureSnagForm(title = " Oil leak ", description = " cowl ", severity = "grounding", reporterId = "crew-7")
        val state = CaptureSnagPresentation.toState("ac-1", aircraft, listOf(pilot), form, online = false, today = today)
        // Offline, the save label warns that the snag syncs later.
        assertEquals("Save — will sync later", state.saveLabel)
        val draft = (CaptureSnagPresentation.toDraft(state) as Result.Ok<SnagDraft>).value
        // Title and description are trimmed, and the draft's date equals the today passed to
        // toState.
        assertEquals(SnagDraft("ac-1", "Oil leak", "cowl", "grounding", "2026-09-18", raisedByCrewMemberId = "crew-7"), draft)

        // A reporterId that matches no pilot shows Not specified and is dropped from the draft.
        val stranger = CaptureSnagPresentation.toState("ac-1", aircraft, listOf(pilot), form.copy(reporterId = "nobody"), true, today)
        assertEquals("Not specified", stranger.reporterLabel)
        assertNull((CaptureSnagPresentation.toDraft(stranger) as Result.Ok<SnagDraft>).value.raisedByCrewMemberId)
    }

    @Test
    fun maintenanceDraftNeedsTheSignatureAndCarriesTheAttestation() {
        // An open snag whose second id, s-1, is the one the form's clearsSnagId names.
        val snag = SnagEntity("s-l", "s-1", "t-1", "ac-1", "Jane", "2026-09-10", "Leak", "", "minor", "open", SyncState.SYNCED)
        val form = CaptureMaintenanceForm(
            hoursAt = "12:05", summary = "Annual", org = "LAA", engineerName = " A. Engineer ",
            engineerReference = "UK.66.1", clearsSnagId = "s-1",
        )
        val state = CaptureMaintenancePresentation.toState("ac-1", aircraft, listOf(snag), form, online = true, today = today)
        // An empty signature URI blocks the save with this message.
        assertEquals("Draw the engineer signature", message(CaptureMaintenancePresentation.toDraft(state, signaturePngUri = "")))

        val draft = (CaptureMaintenancePresentation.toDraft(state, "file:///sig.png") as Result.Ok<MaintenanceDraft>).value
        // Hours at 12:05 become 12 × 60 + 5 = 725 minutes.
        assertEquals(725, draft.hoursAtMinutes)
        assertEquals("s-1", draft.clearsSnagId)
        // The engineer name is trimmed on its way into the attestation.
        assertEquals("A. Engineer", draft.engineerAttestation!!.engineerName)
        assertEquals("file:///sig.png", draft.engineerAttestation!!.signaturePngUri)

        // A snag that is no longer open is dropped from the form rather than cleared.
        val stale = CaptureMaintenancePresentation.toState("ac-1", aircraft, emptyList(), form, true, today)
        assertNull((CaptureMaintenancePresentation.toDraft(stale, "file:///sig.png") as Result.Ok<MaintenanceDraft>).value.clearsSnagId)
    }
}
