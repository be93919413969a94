/*
 * A serializable, parameterless singleton that identifies this navigation destination.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SettingsRoute
