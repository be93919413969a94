package uk.velmeno.companion.maintenance

import java.time.LocalDate
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/** Fixed-state fixtures for previews/layout tests. */
object CaptureMaintenancePreviewData {
    /**
     * A fixed aircraft so previews render the same state on every run.
     */
    private val archer = AircraftEntity(
        id = "ac-1", tenantId = "tenant-1", reg = "G-ABCD", type = "PA-28-181 Archer",
        serial = "28-123", base = "EGKB", classApproved = "UK CAA", status = "airworthy",
        hoursDecimal = 725, engineMinutes = 210, propMinutes = 120, nextCheckMinutes = 184,
        arcExpiry = "2026-10-12",
    )
    /**
     * Its aircraftId matches the fixture aircraft, and it has a non-blank id, so it appears as a
     * selectable option.
     */
    private val snag = SnagEntity(
        id = "s-1", remoteId = "s-1", tenantId = "tenant-1", aircraftId = "ac-1", pilot = "Jane",
        date = "2026-09-10", summary = "Oil leak at filter", notes = "", severity = "minor",
        status = "open", syncState = SyncState.SYNCED,
    )
    /**
     * The form's clearsSnagId matches the fixture snag, so it survives the option check. today is
     * pinned so any date fallback stays stable.
     */
    val ready = CaptureMaintenancePresentation.toState(
        aircraftId = "ac-1",
        aircraft = archer,
        snags = listOf(snag),
        form = CaptureMaintenanceForm(
            date = "2026-09-18",
            hoursAt = "12:05",
            summary = "Annual inspection",
            org = "LAA inspector",
            clearsSnagId = "s-1",
            photoUris = listOf("preview://doc-1"),
        ),
        online = true,
        today = LocalDate.parse("2026-09-18"),
    )
    /**
     * copy skips toState, so the save label and the None selection are set by hand to match what
     * toState would produce.
     */
    val offline = ready.copy(
        online = false,
        saveLabel = CaptureMaintenancePresentation.saveLabel(false),
        clearsSnagId = CaptureMaintenancePresentation.NONE_SNAG_ID,
        clearsSnagLabel = "None",
        photoUris = emptyList(),
    )
}
