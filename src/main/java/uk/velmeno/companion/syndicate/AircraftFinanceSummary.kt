/*
 * Holds one aircraft's finance figures as ready-formatted labels, keyed by syndicate and aircraft
 * IDs, with a tone for the outstanding amount.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

data class AircraftFinanceSummary(
    val syndicateId: String,
    val aircraftId: String,
    val name: String,
    val reg: String,
    val balanceHeldLabel: String,
    val paidInLabel: String,
    val spentLabel: String,
    val outstandingLabel: String,
    val outstandingTone: AirframeTone,
)
