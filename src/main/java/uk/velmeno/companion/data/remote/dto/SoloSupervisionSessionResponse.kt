/*
 * Holds one SoloSupervisionSessionDto under a "session" JSON key for kotlinx serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SoloSupervisionSessionResponse(
    val session: SoloSupervisionSessionDto,
)
