/*
 * Editable aircraft details, with an optional photo URI that defaults to none.
 */
package uk.velmeno.companion.data.repo

data class AircraftDraft(
    val registration: String,
    val make: String,
    val model: String,
    val serialNumber: String,
    val homeBase: String,
    val photoUri: String? = null,
)
