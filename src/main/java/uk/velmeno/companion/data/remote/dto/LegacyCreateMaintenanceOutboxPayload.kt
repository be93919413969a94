/*
 * Holds a maintenance entry's fields as a value that kotlinx serialization can encode and decode.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Because they have defaults, clearsSnagId and documentUrls may be left out of decoded input.
 */
@Serializable
data class LegacyCreateMaintenanceOutboxPayload(
    val aircraftId: String,
    val date: String,
    val hoursAtMinutes: Int,
    val summary: String,
    val org: String,
    val clearsSnagId: String? = null,
    val documentUrls: List<String> = emptyList()
)
