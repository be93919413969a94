/*
 * Serializable request body naming a student; reservationId falls back to an empty string when the
 * JSON omits it.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartSoloSupervisionRequest(
    val studentUserId: String,
    val reservationId: String = "",
)
