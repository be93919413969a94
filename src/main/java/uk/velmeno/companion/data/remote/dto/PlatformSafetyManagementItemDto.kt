package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoded with the bootstrap snapshot, but the app stores and shows none of its fields.
 */
@Serializable
class PlatformSafetyManagementItemDto
