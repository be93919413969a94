/*
 * Holds an id and a minute count, decoded with kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class CreateFlightResponse(
    val id: String,
    val airframeAfterMinutes: Int,
)
