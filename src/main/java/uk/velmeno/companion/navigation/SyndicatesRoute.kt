/*
 * Serializable data object route that takes no arguments, so every use is one instance.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SyndicatesRoute
