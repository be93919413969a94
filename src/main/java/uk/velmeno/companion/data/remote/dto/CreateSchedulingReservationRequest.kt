/*
 * Holds the fields of a new aircraft reservation as a kotlinx.serialization request body; only the
 * aircraft and the start and end times must be given.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Start and end are plain strings, so the caller decides their format; the nullable ids default to
 * null.
 */
@Serializable
data class CreateSchedulingReservationRequest(
    val aircraftId: String,
    val startAt: String,
    val endAt: String,
    val purpose: String = "",
    val notes: String = "",
    val passengerNames: List<String> = emptyList(),
    val passengersSafetyBriefedConfirmed: Boolean = false,
    val hireBasis: String? = null,
    val linkedSignatoryId: String? = null,
    val linkedCrewMemberId: String? = null,
    val reservedForUserId: String? = null,
)
