/*
 * Carries one support message for kotlinx.serialization; any absent field decodes as an empty
 * string.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlatformSupportMessageDto(
    val id: String = "",
    val body: String = "",
    val authorType: String = "",
    val authorName: String = "",
    val createdAt: String = "",
)
