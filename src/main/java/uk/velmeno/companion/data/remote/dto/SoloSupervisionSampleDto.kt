/*
 * Serializable location sample whose fields all have defaults, so any absent key decodes without
 * error and optional measurements stay null.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SoloSupervisionSampleDto(
    val id: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
    val accuracyM: Double? = null,
    val altitudeM: Double? = null,
    val speedMps: Double? = null,
    val heading: Double? = null,
    val recordedAt: String = "",
    val source: String = ""
)
