/*
 * Holds the fields of a new aircraft issue report as a class that kotlinx.serialization can
 * encode.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Properties left at their defaults, such as status "open", are left out of the encoded output
 * unless the Json instance sets encodeDefaults.
 */
@Serializable
data class CreateAircraftIssueRequest(
    val aircraftId: String,
    val title: String,
    val description: String,
    val severity: String,
    val status: String = "open",
    val reportedAt: String,
    val reportedByCrewMemberId: String? = null,
    val flightRecordId: String? = null,
    val fileIds: List<String> = emptyList(),
)
