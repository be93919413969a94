package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * The Document Archive route. Carries the `aircraftId` the archive is scoped to
 * and the aircraft's `reg`; both default to empty.
 */
@Serializable
data class DocumentArchiveRoute(val aircraftId: String = "", val reg: String = "")
