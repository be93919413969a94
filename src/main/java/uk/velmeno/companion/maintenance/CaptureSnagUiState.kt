package uk.velmeno.companion.maintenance

/**
 * The default severity and severityLabel must match, as must the empty reporterId and its "Not
 * specified" label. Change each pair together.
 */
data class CaptureSnagUiState(
  val loading: Boolean = false,
  val aircraftMissing: Boolean = false,
  val aircraftId: String = "",
  val aircraftReg: String = "",
  val title: String = "",
  val description: String = "",
  val severity: String = "minor",
  val severityLabel: String = "Minor",
  val severities: List<CaptureSnagSeverityOption> = CaptureSnagPresentation.SEVERITIES,
  val date: String = "",
  val reporterId: String = "",
  val reporterLabel: String = "Not specified",
  val reporters: List<CaptureSnagReporterOption> = emptyList(),
  val photoUris: List<String> = emptyList(),
  val online: Boolean = true,
  val saveLabel: String = "Save",
  val saving: Boolean = false,
  val saved: Boolean = false,
  val errors: CaptureSnagFieldErrors = CaptureSnagFieldErrors(),
  val formError: String? = null,
  val notice: String? = null,
)

/** One severity in the picker: [id] is stored on the snag, [label] is shown. */
data class CaptureSnagSeverityOption(val id: String, val label: String)

/** One reporter in the picker: a pilot's id (blank for "Not specified") and the label shown. */
data class CaptureSnagReporterOption(val id: String, val label: String)
