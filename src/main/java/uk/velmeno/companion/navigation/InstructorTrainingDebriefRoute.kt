package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Instructor training debrief destination for a single reservation. */
@Serializable
data class InstructorTrainingDebriefRoute(val reservationId: String)
