/*
 * A serializable singleton destination key, so navigating here needs no parameters.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SchoolPeopleHubRoute
