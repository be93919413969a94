/*
 * Serializable data object route with no arguments, so it encodes to no fields.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object UiCatalogRoute
