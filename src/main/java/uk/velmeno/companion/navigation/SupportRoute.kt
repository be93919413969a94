/*
 * Argument-free serializable singleton route; being a data object gives it readable toString and
 * equality.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable data object SupportRoute
