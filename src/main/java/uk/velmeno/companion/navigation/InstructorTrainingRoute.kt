package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Instructor training destination; carries no arguments. */
@Serializable
data object InstructorTrainingRoute
