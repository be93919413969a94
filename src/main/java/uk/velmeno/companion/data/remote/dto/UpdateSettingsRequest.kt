/*
 * Serializable body for updating settings; all three fields default to null, so any subset may be
 * set.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSettingsRequest(
    val authority: String? = null,
    val reminderDays: Int? = null,
    val reminderHours: Int? = null
)
