/*
 * Serializable body for updating a scheduling reservation; every field is nullable and defaults to
 * null, so callers may set any subset.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSchedulingReservationRequest(
    val startAt: String? = null,
    val endAt: String? = null,
    val purpose: String? = null,
    val notes: String? = null,
    val status: String? = null
)
