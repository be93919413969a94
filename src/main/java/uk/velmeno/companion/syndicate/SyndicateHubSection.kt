/*
 * Builds the Syndicate landing section: a capitalised title, a lead line, then a column of
 * tappable coloured cards with 10dp spacing. The text for the title, lead and most card labels
 * comes from the supplied TenancyLabels. hubCards decides which cards appear from showAccounting.
 * Each card carries a SyndicateHubAction, and a tap passes that action to the caller's onHubAction
 * callback, so this section does no navigation itself.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.billing.TenancyLabels

/** Syndicate product landing — section header + card actions. */
@Composable
fun SyndicateHubSection(
    labels: TenancyLabels,
    showAccounting: Boolean,
    onHubAction: (SyndicateHubAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = AirframeTextFormat.headerCaps(labels.hubTitle),
            style = AirframeTheme.typography.heading,
            color = colors.ink,
        )
        Text(labels.hubLead, style = AirframeTheme.typography.body, color = colors.muted)
        // Cards are drawn in the order hubCards returns them. Each row's click lambda captures its
        // own card, so a tap reports that card's action and no other.
        hubCards(labels, showAccounting).forEach { card ->
            SyndicateHubCardRow(card) { onHubAction(card.action) }
        }
    }
}

@Composable
private fun SyndicateHubCardRow(card: SyndicateHubCard, onClick: () -> Unit) {
    SyndicateColouredHubCard(
        title = card.title,
        subtitle = card.subtitle,
        accent = card.accent,
        onClick = onClick,
    )
}

/**
 * Group activity and aircraft cards always come first. With showAccounting true, the finances and
 * operating-accounts cards are appended in that order, giving four cards instead of two.
 */
private fun hubCards(labels: TenancyLabels, showAccounting: Boolean): List<SyndicateHubCard> {
    val groupActivity = SyndicateHubCard(
        title = labels.groupActivityTitle,
        subtitle = labels.groupActivityCardSubtitle,
        action = SyndicateHubAction.GroupActivity,
        accent = Color(0xFF3DAF7C),
    )
    val aircraft = SyndicateHubCard(
        title = "Aircraft",
        subtitle = "Fleet overview and utilisation",
        action = SyndicateHubAction.Aircraft,
        accent = Color(0xFF4A7FD4),
    )
    // Returns early so that the accounting cards are never built when accounting is hidden.
    if (!showAccounting) return listOf(groupActivity, aircraft)
    return listOf(
        groupActivity,
        aircraft,
        SyndicateHubCard(
            title = labels.hubFinancesTitle,
            subtitle = labels.hubFinancesSubtitle,
            action = SyndicateHubAction.Finances,
            accent = Color(0xFFE8A43A),
        ),
        SyndicateHubCard(
            title = labels.hubOperatingTitle,
            subtitle = labels.hubOperatingSubtitle,
            action = SyndicateHubAction.OperatingAccounts,
            accent = Color(0xFF6B7280),
        ),
    )
}
