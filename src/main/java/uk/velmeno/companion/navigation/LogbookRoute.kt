package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Logbook destination; carries no arguments. */
@Serializable
data object LogbookRoute
