/*
 * Describes a serializable update command; each field defaults to null, so input missing keys
 * still decodes.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CompanionUpdateCommandDto(
    val id: String? = null,
    val issuedAt: String? = null,
    val kind: String? = null
)
