package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** Legacy outbox payload for creating a part. */
@Serializable
data class LegacyCreatePartOutboxPayload(
    val aircraftId: String,
    val name: String,
    val partNo: String = "",
    val serial: String = "",
    val fittedDate: String? = null,
    val lifeBasis: String = "hours",
    val documentUrls: List<String> = emptyList(),
)
