/*
 * Serializable route with no arguments, used as a navigation destination.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Being a data object, it is one shared instance whose toString is its name.
 */
@Serializable public data object RecordAccessRoute
