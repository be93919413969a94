/*
 * Builds fixed capture-snag screen states for previews by running a sample aircraft and pilot
 * through CaptureSnagPresentation.toState, so the fixtures go through the same option sorting and
 * fallbacks as live state. The offline fixture copies the ready one, so its saveLabel must be
 * reset by hand; copy does not rerun toState. previewState replaces photoUris entirely, so the
 * ready fixture's photo is dropped unless passed back in. previewErrors validates a default
 * CaptureSnagUiState.
 */
package uk.velmeno.companion.maintenance

import java.time.LocalDate

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/** Shared preview fixtures for the capture-snag state. */
object CaptureSnagPreviewData {

    /**
     * Being non-null keeps toState off the aircraft-missing path, and toState copies only id and
     * reg from it, so aircraftId becomes "ac-1" and aircraftReg becomes "G-ABCD".
     */
    private val archer: AircraftEntity = AircraftEntity(
        id = "ac-1",
        tenantId = "tenant-1",
        reg = "G-ABCD",
        type = "PA-28-181 Archer",
        serial = "28-123",
        base = "EGKB",
        authority = "UK CAA",
        status = "airworthy",
        airframeMinutes = 725,
        engineTsmohMinutes = 210,
        propTsnMinutes = 120,
        landings = 184,
        arcExpiry = "2026-10-12",
    )

    /**
     * Its id "p-1" matches the form's reporterId, so toState resolves the reporter label to
     * "Jane". A null or blank id would drop the pilot from the options, and the reporter would
     * fall back to "Not specified".
     */
    private val jane: PilotEntity = PilotEntity(
        localId = "p-jane",
        id = "p-1",
        tenantId = "tenant-1",
        name = "Jane",
        email = "jane@example.com",
        role = "member",
        licence = "PPL",
        medicalExpiry = "2027-01-01",
        version = 1,
        syncState = SyncState.SYNCED,
    )

    /** Online, reporter + photo pre-selected. */
    val ready: CaptureSnagUiState = CaptureSnagPresentation.toState(
        aircraftId = "ac-1",
        aircraft = archer,
        pilots = listOf(jane),
        form = CaptureSnagForm(
            title = "Oil leak at filter",
            description = "Fresh oil on the cowl after the last flight.",
            severity = CaptureSnagPresentation.SEVERITY_MINOR,
            date = "2026-09-18",
            reporterId = "p-1",
            photoUris = listOf("file:///android_asset/snag.jpg"),
        ),
        online = true,
        today = LocalDate.parse("2026-09-18"),
    )

    /** Offline — the save label says the snag will sync later. */
    val offline: CaptureSnagUiState = ready.copy(
        online = false,
        saveLabel = CaptureSnagPresentation.saveLabel(online = false),
    )
}

/** The ready fixture (or the offline one) with the given field [errors] and [photos]. */
internal fun previewState(
    errors: CaptureSnagFieldErrors = CaptureSnagFieldErrors(),
    photos: List<String> = emptyList(),
    offline: Boolean = false,
): CaptureSnagUiState =
    (if (offline) CaptureSnagPreviewData.offline else CaptureSnagPreviewData.ready)
        .copy(errors = errors, photoUris = photos)

/** The field errors an untouched form gets from validation. */
internal fun previewErrors(): CaptureSnagFieldErrors = CaptureSnagPresentation.validate(CaptureSnagUiState())
