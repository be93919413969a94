/*
 * Serializable payload describing a new service bulletin for an aircraft, with an optional
 * component link, dates, compliance limits, attached file ids and certifying-engineer sign-off.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only aircraftId, bulletinNumber and title have no defaults and must be supplied. Dates and hours
 * stay plain strings that default to empty. mandatory defaults to null, which is distinct from
 * false.
 */
@Serializable
data class CreateServiceBulletinRequest(
    val aircraftId: String,
    val componentScope: String = "airframe",
    val componentLogId: String? = null,
    val sourceKind: String = "manufacturer",
    val issuer: String = "",
    val bulletinNumber: String,
    val revision: String = "",
    val title: String,
    val issueDate: String = "",
    val effectiveDate: String = "",
    val mandatory: Boolean? = null,
    val applicability: String = "unknown",
    val embodimentStatus: String = "outstanding",
    val complianceDate: String = "",
    val complianceHours: String = "",
    val nextReviewDate: String = "",
    val fileIds: List<String> = emptyList(),
    val notes: String = "",
    val certifyingEngineer: String = "",
    val certifyingEngineerReference: String = "",
    val certifyingEngineerSignatureFileId: String = "",
    val certifyingEngineerSignedAt: String = "",
)
