/*
 * A serializable singleton with no arguments, used as a navigation destination key.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SchoolAccountsHubRoute
