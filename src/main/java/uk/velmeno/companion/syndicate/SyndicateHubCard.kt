/*
 * Pairs a hub card's title and subtitle with its action and accent colour.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.ui.graphics.Color

internal data class SyndicateHubCard(
    val title: String,
    val subtitle: String,
    val action: SyndicateHubAction,
    val accent: Color,
)
