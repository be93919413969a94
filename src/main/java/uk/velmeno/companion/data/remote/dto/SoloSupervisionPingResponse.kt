/*
 * Wraps one required session object; kotlinx decoding fails when the session key is absent.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SoloSupervisionPingResponse(
    val session: SoloSupervisionSessionDto
)
