/*
 * Holds the values of one service bulletin entry for a given aircraft.
 */
package uk.velmeno.companion.data.repo

/**
 * Only aircraftId, bulletinNumber and title must be given; dates default to empty strings, and
 * mandatory defaults to null so that unset stays distinct from false.
 */
data class ServiceBulletinDraft(
    val aircraftId: String,
    val bulletinNumber: String,
    val title: String,
    val componentScope: String = "airframe",
    val sourceKind: String = "manufacturer",
    val issuer: String = "",
    val revision: String = "",
    val issueDate: String = "",
    val effectiveDate: String = "",
    val mandatory: Boolean? = null,
    val applicability: String = "unknown",
    val embodimentStatus: String = "outstanding",
    val complianceDate: String = "",
    val notes: String = "",
    val attachmentUris: List<String> = emptyList(),
)
