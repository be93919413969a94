/*
 * Serializable response carrying a session plus a resumed flag, which falls back to false when the
 * JSON omits it.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StartSoloSupervisionResponse(
    val session: SoloSupervisionSessionDto,
    val resumed: Boolean = false,
)
