/*
 * Immutable state for the instructor training screen; defaults start loading and online, with no
 * bookings, no busy booking and no error.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.billing.TenancyLabels

data class InstructorTrainingUiState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val online: Boolean = true,
    val labels: TenancyLabels = TenancyLabels(),
    val bookings: List<InstructorTrainingBookingUi> = emptyList(),
    val busyBookingId: String? = null,
    val error: String? = null,
)
