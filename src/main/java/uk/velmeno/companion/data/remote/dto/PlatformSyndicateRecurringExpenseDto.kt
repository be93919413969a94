/*
 * Describes one recurring expense record that kotlinx.serialization converts to and from its
 * serialized form.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so it is the one field a decoded payload must contain; any absent field
 * takes the value given here.
 */
@Serializable
data class PlatformSyndicateRecurringExpenseDto(
    val id: String,
    val aircraftId: String = "",
    val description: String = "",
    val vendor: String = "",
    val amount: String = "",
    val currency: String = "GBP",
    val category: String = "other",
    val notes: String = "",
    val recurrenceMonths: Int = 1,
    val nextDueDate: String = "",
    val active: Boolean = true,
    val syncState: String? = null,
)
