/*
 * kotlinx serialization model of one maintenance entry for an aircraft; org and clearsSnagId fall
 * back to their defaults when missing from input.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MaintenanceDto(
    val id: String,
    val aircraftId: String,
    val date: String,
    val hoursAtMinutes: Int,
    val summary: String,
    val org: String = "",
    val clearsSnagId: String? = null
)
