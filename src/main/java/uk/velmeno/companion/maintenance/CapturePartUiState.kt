/*
 * Holds one immutable snapshot of the part-capture form: aircraft context, the part's text fields,
 * the chosen life basis with its shown label, photo URIs, connectivity, save progress and field or
 * form errors.
 */
package uk.velmeno.companion.maintenance

/**
 * A fresh instance is a blank, online, idle form on the hours basis; being a data class, each
 * change is made with copy().
 */
data class CapturePartUiState(
    val loading: Boolean = false,
    val aircraftMissing: Boolean = false,
    val aircraftId: String = "",
    val aircraftReg: String = "",
    val name: String = "",
    val partNo: String = "",
    val serial: String = "",
    val fittedDate: String = "",
    val lifeBasis: String = "hours",
    val lifeBasisLabel: String = "Hours",
    val lifeBases: List<CapturePartLifeBasisOption> = CapturePartPresentation.LIFE_BASES,
    val notes: String = "",
    val photoUris: List<String> = emptyList(),
    val online: Boolean = true,
    val saveLabel: String = "Save",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val errors: CapturePartFieldErrors = CapturePartFieldErrors(),
    val formError: String? = null,
    val notice: String? = null,
)

/** One life basis in the picker: [id] is stored on the part, [label] is shown. */
data class CapturePartLifeBasisOption(val id: String, val label: String)
