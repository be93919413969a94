/*
 * Serializable data object route taking no arguments; only one instance ever exists for it.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable data object SyncHoursRoute
