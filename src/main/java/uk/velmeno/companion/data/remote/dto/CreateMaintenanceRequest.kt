package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Request body for creating a maintenance entry.
 */
@Serializable
data class CreateMaintenanceRequest(
    val aircraftId: String,
    val date: String,
    val hoursAtMinutes: Int,
    val summary: String,
    val org: String,
    val clearsSnagId: String? = null,
    val fileIds: List<String> = emptyList(),
    val certifyingEngineer: String = "",
    val certifyingEngineerReference: String = "",
    val certifyingEngineerSignatureFileId: String = "",
    val certifyingEngineerSignedAt: String = "",
)
