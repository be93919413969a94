/*
 * Argument-free serializable route; being a data object, one instance exists.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object EngineerSignOffRoute
