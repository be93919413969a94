/*
 * Request body for a service bulletin update; every field is nullable and defaults to null, so a
 * caller can set only the fields it wants.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Dates and compliance hours are plain strings, so their format is up to the caller. A null
 * fileIds stays distinct from an empty list.
 */
@Serializable
data class UpdateServiceBulletinRequest(
    val componentScope: String? = null,
    val sourceKind: String? = null,
    val issuer: String? = null,
    val bulletinNumber: String? = null,
    val revision: String? = null,
    val title: String? = null,
    val issueDate: String? = null,
    val effectiveDate: String? = null,
    val mandatory: Boolean? = null,
    val applicability: String? = null,
    val embodimentStatus: String? = null,
    val complianceDate: String? = null,
    val complianceHours: String? = null,
    val nextReviewDate: String? = null,
    val fileIds: List<String>? = null,
    val notes: String? = null,
)
