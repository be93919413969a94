package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** People hub. [filter] is the filter key the route carries; it defaults to
 *  `all` and is only encoded when it differs from that default. */
@Serializable
public data class PeopleRoute(val filter: String = "all")
