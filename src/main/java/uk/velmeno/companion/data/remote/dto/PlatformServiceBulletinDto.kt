/*
 * Holds one service bulletin as exchanged with the remote platform. Only id is required; every
 * other property has a default, so a payload missing a key still decodes, falling back to empty
 * strings, fixed labels such as "outstanding", null, or an empty list.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Under the default Json configuration, properties equal to their defaults are left out when
 * encoding.
 */
@Serializable
data class PlatformServiceBulletinDto(
    val id: String,
    val aircraftId: String = "",
    val componentScope: String = "airframe",
    val componentLogId: String? = null,
    val sourceKind: String = "manufacturer",
    val issuer: String = "",
    val bulletinNumber: String = "",
    val revision: String = "",
    val title: String = "",
    val issueDate: String = "",
    val effectiveDate: String = "",
    val mandatory: Boolean? = null,
    val applicability: String = "unknown",
    val embodimentStatus: String = "outstanding",
    val complianceDate: String = "",
    val complianceHours: String = "",
    val nextReviewDate: String = "",
    val supersededByBulletinId: String? = null,
    val linkedRecordId: String? = null,
    val referenceCatalogId: String? = null,
    val fileIds: List<String> = emptyList(),
    val notes: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
)
