/*
 * Holds passenger cost-sharing guidance text, purpose options as string pairs, a default currency
 * and whether cost sharing requires paperwork.
 */
package uk.velmeno.companion.data.logbook

data class PassengerCostShareGuidance(
    val heading: String,
    val summary: String,
    val regulatoryReference: String,
    val paperworkLabel: String,
    val paperworkHelp: String,
    val paperworkRequiredWhenCostShare: Boolean,
    val purposeOptions: List<Pair<String, String>>,
    val defaultCurrency: String,
)
