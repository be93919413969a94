/*
 * A labelled, preformatted amount with a numeric fraction, an optional caption and a tone that
 * defaults to Neutral.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

data class FinanceAmountRow(
    val label: String,
    val amountLabel: String,
    val fraction: Float,
    val caption: String = "",
    val tone: AirframeTone = AirframeTone.Neutral,
)
