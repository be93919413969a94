package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Server tallies: rows applied, rows deleted, and per-row error messages.
 */
@Serializable
data class ResyncEngineHoursResponse(
    val applied: Int = 0,
    val deleted: Int = 0,
    val errors: List<String> = emptyList(),
)
