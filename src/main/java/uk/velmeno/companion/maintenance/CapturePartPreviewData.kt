package uk.velmeno.companion.maintenance

import java.time.LocalDate

import uk.velmeno.companion.data.local.entity.AircraftEntity

/**
 * Static preview fixtures for the installed-part capture screen.
 */
public object CapturePartPreviewData {

    /**
     * toState takes the rendered aircraftId from this entity, not from its aircraftId argument, so
     * this id is the one the preview states carry; it matches the "ac-1" passed alongside. Of
     * these fields only id and reg reach the rendered state.
     */
    private val archer = AircraftEntity(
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
     * New-part capture — online, ready to save, with a filled form on the cycles
     * life basis and one attached photo.
     */
    public val ready: CapturePartUiState = CapturePartPresentation.toState(
        aircraftId = "ac-1",
        aircraft = archer,
        form = CapturePartForm(
            name = "Main tyre",
            partNo = "T-1",
            serial = "SN123",
            fittedDate = "2026-09-18",
            lifeBasis = "cycles",
            photoUris = listOf("preview://release-1"),
        ),
        online = true,
        // A fixed "today" so previews render the same state on every run.
        today = LocalDate.parse("2026-09-18"),
    )

    /**
     * Offline variant — the same filled state without photos and with
     * reachability dropped, so the save label carries the "will sync later" clause.
     */
    public val offline: CapturePartUiState = ready.copy(
        photoUris = emptyList(),
        online = false,
        saveLabel = CapturePartPresentation.saveLabel(false),
    )
}
