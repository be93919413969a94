/*
 * Serializable object with no arguments that stands for the About navigation route.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
object AboutRoute
