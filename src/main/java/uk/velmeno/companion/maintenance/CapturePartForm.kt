package uk.velmeno.companion.maintenance

/**
 * The user-entered form state for the installed-part capture screen.
 *
 * Every text field starts blank, and `fittedDate`/`lifeBasis` start unset: an unset
 * fitted date defaults to today and an unset or unrecognised life basis falls back
 * to hours when [CapturePartPresentation.toState] builds the rendered state.
 *
 * [lifeBasis] is the **life basis** for the part — hours / cycles / calendar.
 *
 * @property photoUris photo URIs attached to this part, in order. Optional —
 *   [CapturePartPresentation.validate] never requires one.
 */
public data class CapturePartForm(
    val name: String = "",
    val partNo: String = "",
    val serial: String = "",
    val fittedDate: String? = null,
    val lifeBasis: String? = null,
    val notes: String = "",
    val photoUris: List<String> = emptyList(),
)
