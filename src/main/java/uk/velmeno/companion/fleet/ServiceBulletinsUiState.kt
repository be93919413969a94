/*
 * Immutable screen state for an aircraft's service bulletin list and its capture form; scope and
 * status start as "airframe" and "outstanding", and online starts true.
 */
package uk.velmeno.companion.fleet

data class ServiceBulletinsUiState(
    val aircraftReg: String = "",
    val items: List<ServiceBulletinItemUi> = emptyList(),
    val showCapture: Boolean = false,
    val bulletinNumber: String = "",
    val title: String = "",
    val issuer: String = "",
    val componentScope: String = "airframe",
    val embodimentStatus: String = "outstanding",
    val notes: String = "",
    val online: Boolean = true,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)
