package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A buyer's request to see an aircraft's records from a sale listing. Only id is required; the
 * mapper trims every text field, so missing ones decode to empty.
 */
@Serializable
data class RecordAccessRequestDto(
    val id: String,
    val listingId: String = "",
    val aircraftId: String = "",
    val aircraftRegistration: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val location: String = "",
    val email: String = "",
    val status: String = "",
    val createdAt: String = "",
    val reviewedAt: String? = null,
)
