package uk.velmeno.companion.maintenance

/**
 * Observable UI state for Capture Maintenance / Record Work.
 *
 * Pure data: no `android.*` / Compose reference, so it is trivially
 * constructible from a plain JVM unit test.
 */
data class CaptureMaintenanceUiState(
    val loading: Boolean = false,
    /** No aircraft linked. */
    val aircraftMissing: Boolean = false,
    val aircraftId: String = "",
    val aircraftReg: String = "",
    val date: String = "",
    /** Airframe hours at the work. */
    val hoursAt: String = "",
    val summary: String = "",
    /** Engineer organisation. */
    val org: String = "",
    /** Certifier name. */
    val engineerName: String = "",
    /** Engineer's own reference; blank when none was captured. */
    val engineerReference: String = "",
    /** Snag being cleared, if any (picked from [snags]). */
    val clearsSnagId: String? = null,
    val clearsSnagLabel: String = "None",
    val snags: List<CaptureMaintenanceSnagOption> = emptyList(),
    /** On-device photo URIs. */
    val photoUris: List<String> = emptyList(),
    val online: Boolean = true,
    val saveLabel: String = "Save",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val errors: CaptureMaintenanceFieldErrors = CaptureMaintenanceFieldErrors(),
    val formError: String? = null,
    val notice: String? = null,
)

/** One open snag the entry may clear: its id (blank for "None") and the label shown. */
data class CaptureMaintenanceSnagOption(val id: String, val label: String)
