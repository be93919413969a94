/*
 * Serializable snag record tied to an aircraft id; decoding fills a missing raisedBy, severity or
 * status with its default.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SnagDto(
    val id: String,
    val aircraftId: String,
    val raisedBy: String = "",
    val date: String,
    val summary: String,
    val severity: String = "info",
    val status: String = "open"
)
