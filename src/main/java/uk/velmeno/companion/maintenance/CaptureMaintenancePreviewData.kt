/*
 * Builds fixed screen states for previews and layout tests by passing a sample aircraft, one open
 * snag and a filled form through the same toState used at runtime. The other fixtures are copies
 * of that result or direct constructions.
 */
package uk.velmeno.companion.maintenance

import java.time.LocalDate
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/** Fixed-state fixtures for previews/layout tests. */
object CaptureMaintenancePreviewData {
    /**
     * The airframe minutes only affect the state when the form leaves hours-at unset, which the
     * ready fixture does not.
     */
    private val archer = AircraftEntity(
        id = "ac-1", tenantId = "tenant-1", reg = "G-ABCD", type = "PA-28-181 Archer",
        serial = "28-123", base = "EGKB", authority = "UK CAA", status = "airworthy",
        airframeMinutes = 725, engineTsmohMinutes = 210, propTsnMinutes = 120, landings = 184,
        arcExpiry = "2026-10-12",
    )
    /**
     * This snag has a non-blank id, so it becomes a selectable option labelled "2026-09-10 · Oil
     * leak at filter".
     */
    private val snag = SnagEntity(
        localId = "s-1", id = "s-1", tenantId = "tenant-1", aircraftId = "ac-1", raisedBy = "Jane",
        date = "2026-09-10", summary = "Oil leak at filter", description = "", severity = "minor",
        status = "open", syncState = SyncState.SYNCED,
    )
    /**
     * today is fixed so the fixture does not depend on the clock. The form's snag id matches the
     * snag option, so toState keeps the selection.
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
     * copy bypasses toState, so the save label and snag label are set here by hand to match an
     * offline state with no snag selected.
     */
    val offline = ready.copy(
        online = false,
        saveLabel = CaptureMaintenancePresentation.saveLabel(false),
        clearsSnagId = CaptureMaintenancePresentation.NONE_SNAG_ID,
        clearsSnagLabel = "None",
        photoUris = emptyList(),
    )

    /** The aircraft is not on this device. */
    val empty = CaptureMaintenancePresentation.toState(
        aircraftId = "ac-1",
        aircraft = null,
        snags = emptyList(),
        form = CaptureMaintenanceForm(),
        online = true,
    )

    /** Before the first combined emission. */
    val loading = CaptureMaintenanceUiState(loading = true)
}
