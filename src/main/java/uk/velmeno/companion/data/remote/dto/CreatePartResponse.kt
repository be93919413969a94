/*
 * Serializable holder for the single id string of a created part.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreatePartResponse(val id: String)
