/*
 * Display fields for one record-access request, built by toRow. canReview, pending and failed come
 * from the status and the sync state.
 */
package uk.velmeno.companion.support

import uk.velmeno.companion.core.ui.theme.AirframeTone

data class RecordAccessRowUi(
    val id: String,
    val name: String,
    val email: String,
    val aircraftLabel: String,
    val location: String,
    val requestedAtLabel: String,
    val statusLabel: String,
    val statusTone: AirframeTone,
    val canReview: Boolean,
    val pending: Boolean,
    val failed: Boolean,
)
