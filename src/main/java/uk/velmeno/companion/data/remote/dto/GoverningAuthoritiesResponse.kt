/*
 * Models the governing-authorities reply: availability flags per key, an enabled list and three
 * boolean switches.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON keys that are absent decode to empty or false instead of
 * failing.
 */
@Serializable
data class GoverningAuthoritiesResponse(
    val availability: Map<String, Boolean> = emptyMap(),
    val enabled: List<String> = emptyList(),
    val demoAccountEnabled: Boolean = false,
    val demoAccountAvailable: Boolean = false,
    val authorityLibraryEnabled: Boolean = false,
)
