/*
 * Serializable route with no arguments; as a data object, every reference is the same single
 * instance.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object MarketplaceBrowseRoute
