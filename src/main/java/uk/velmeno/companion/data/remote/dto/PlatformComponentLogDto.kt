/*
 * Carries one component-log record for kotlinx serialization; input must supply id, and any other
 * missing field takes its default.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Dates and hours stay plain strings here, and removedAt is the only field that may be null.
 */
@Serializable
data class PlatformComponentLogDto(
    val id: String,
    val aircraftId: String = "",
    val componentType: String = "",
    val makeModel: String = "",
    val serialNumber: String = "",
    val installedAt: String = "",
    val hoursAtInstall: String = "",
    val removedAt: String? = null,
    val status: String = "active",
    val position: String = "",
)
