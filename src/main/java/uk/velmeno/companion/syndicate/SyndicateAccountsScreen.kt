/*
 * Renders a syndicate's accounts and each pilot's aircraft usage as one scrolling Compose list.
 * The route composable collects the view model's UI state with lifecycle awareness and passes it
 * to the stateless screen. The screen shows a loading indicator until the state stops loading,
 * then lays out its sections in a fixed order: a totals card, the income entries or an empty
 * message, a usage header, a rate card with the minimum-hours standing, and one card per member or
 * an empty message. Amounts, rates and hours arrive as preformatted strings, so these composables
 * only arrange text and do no arithmetic.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PersonPortrait
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import androidx.compose.ui.tooling.preview.Preview

/**
 * Navigation entry point. The view model comes from Hilt by default, and
 * collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the screen
 * stops taking updates while it is in the background.
 */
@Composable
fun SyndicateAccountsRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: SyndicateAccountsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SyndicateAccountsScreen(state = state, modifier = modifier)
}

/**
 * Depends only on the state passed in, so the preview below can drive it with a hand-built
 * SyndicateAccountsUiState and no view model.
 */
@Composable
fun SyndicateAccountsScreen(
    state: SyndicateAccountsUiState,
    modifier: Modifier = Modifier,
) {
    // Loading short-circuits the whole screen, so a half-filled state is never drawn. The caller's
    // modifier goes to LoadingState so the indicator fills the same slot as the list.
    if (state.loading) {
        LoadingState(modifier = modifier)
        return
    }

    val c = AirframeTheme.colors
    // The arrangement puts 12dp between every lazy item, so sections only need their own spacers
    // inside a single item.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            RecordCard {
                Text(state.name, style = AirframeTheme.typography.heading, color = c.ink)
                Text(state.aircraftReg, style = AirframeTheme.typography.mono, color = c.ink2)
                Spacer(Modifier.height(12.dp))

                Text(
                    "Syndicate accounts",
                    style = AirframeTheme.typography.bodyStrong,
                    color = c.ink,
                )
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Giving each cell weight(1f) splits the row into equal thirds, whatever the
                    // length of each label or value.
                    SummaryCell("Income", state.totalIncomeLabel, Modifier.weight(1f))
                    SummaryCell("Expenses", state.totalExpensesLabel, Modifier.weight(1f))
                    SummaryCell("Net", state.netBalanceLabel, Modifier.weight(1f))
                }
                Spacer(Modifier.height(8.dp))
                // The counts are interpolated as they are, with no plural handling; the preview
                // values render as "2 income · 1 expenses".
                Text(
                    "${state.incomeCount} income · ${state.expenseCount} expenses",
                    style = AirframeTheme.typography.caption,
                    color = c.muted,
                )
            }
        }

        item {
            Text(
                "Income received",
                style = AirframeTheme.typography.bodyStrong,
                color = c.ink,
            )
        }

        // An empty list gets a single placeholder item instead of no items, so the "Income
        // received" header never stands alone.
        if (state.contributions.isEmpty()) {
            item {
                Text(
                    "No income entries synced yet.",
                    style = AirframeTheme.typography.body,
                    color = c.muted,
                )
            }
        } else {
            // Keying on id keeps each card's identity across updates, so scroll position follows
            // the entry rather than its index. Lazy lists reject duplicate keys, so ids must be
            // unique within contributions.
            items(state.contributions, key = { it.id }) { contribution ->
                ContributionCard(contribution)
            }
        }

        item {
            // This 4dp adds to the list's 12dp item spacing, so the usage section sits slightly
            // further from the income entries above it.
            Spacer(Modifier.height(4.dp))
            Text(
                "Pilot aircraft usage",
                style = AirframeTheme.typography.bodyStrong,
                color = c.ink,
            )
            Text(
                "Year-to-date hours on ${state.aircraftReg} from the flight log.",
                style = AirframeTheme.typography.caption,
                color = c.muted,
            )
        }

        item {
            RecordCard {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // These cells share the width equally, like the summary cells. The third
                    // argument is a footer line that supplies the unit under each value.
                    RateCell("Engine fund", state.wetRate, "per hour", Modifier.weight(1f))
                    RateCell("Monthly", state.monthlyFixed, "running cost", Modifier.weight(1f))
                    RateCell("Min hours", state.minHours, "per year", Modifier.weight(1f))
                }
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The pill text comes from standingLabel and its colour from standing through
                    // toTone; in the preview, Met is paired with "Over min".
                    Pill(state.standingLabel, tone = state.standing.toTone())
                    // A weighted spacer takes all the free width, which pushes the YTD hours to
                    // the right edge of the row.
                    Spacer(Modifier.weight(1f))
                    Text("${state.ytdHours} YTD", style = AirframeTheme.typography.mono, color = c.ink)
                }
            }
        }

        if (state.usageMembers.isEmpty()) {
            item {
                Text(
                    "No pilot usage recorded for this aircraft yet.",
                    style = AirframeTheme.typography.body,
                    color = c.muted,
                )
            }
        } else {
            // Same keying rule as the contributions: member keys must be unique, or the lazy list
            // rejects them.
            items(state.usageMembers, key = { it.key }) { member ->
                UsageMemberCard(member)
            }
        }
    }
}

/**
 * One card per pilot: portrait, name and fleet share on the left, hours and an optional minimum on
 * the right, then a usage bar and a role pill.
 */
@Composable
private fun UsageMemberCard(member: SyndicateUsageMemberUi) {
    val c = AirframeTheme.colors
    RecordCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PersonPortrait(member.photoUri, member.name, size = 36.dp)
            Spacer(Modifier.width(8.dp))
            // The weight lets this column take whatever width remains, so the hours column on the
            // right keeps its natural width and stays right-aligned.
            Column(modifier = Modifier.weight(1f)) {
                // The minimum width keeps at least 72dp for the name when the right column is
                // wide. Visible overflow lets the glyphs draw past the bounds rather than being
                // clipped.
                Text(
                    member.name,
                    modifier = Modifier.widthIn(min = 72.dp),
                    style = AirframeTheme.typography.bodyStrong,
                    color = c.ink,
                    overflow = TextOverflow.Visible,
                )
                Text(
                    member.fleetShareLabel,
                    style = AirframeTheme.typography.caption,
                    color = c.muted,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(member.hoursYtd, style = AirframeTheme.typography.mono, color = c.ink)
                // An em dash marks a member without a minimum-hours requirement
                if (member.minHours != "\u2014") {
                    Text(
                        "Min ${member.minHours} / yr",
                        style = AirframeTheme.typography.caption,
                        color = c.ink2,
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // The meter draws barFraction in the info tone; in the preview, 0.4f matches the "40% of
        // fleet time" label.
        Meter(member.barFraction, AirframeTone.Info)
        Spacer(Modifier.height(6.dp))
        Pill(member.roleLabel, tone = AirframeTone.Neutral)
    }
}

/**
 * A caption label above a monospaced value; the caller's modifier carries the weight that sizes
 * the cell within its row.
 */
@Composable
private fun SummaryCell(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(label, style = AirframeTheme.typography.caption, color = AirframeTheme.colors.muted)
        Text(value, style = AirframeTheme.typography.mono, color = AirframeTheme.colors.ink)
    }
}

/**
 * Same layout as SummaryCell, plus a third, lighter caption line under the value.
 */
@Composable
private fun RateCell(label: String, value: String, foot: String, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(label, style = AirframeTheme.typography.caption, color = AirframeTheme.colors.muted)
        Text(value, style = AirframeTheme.typography.mono, color = AirframeTheme.colors.ink)
        Text(foot, style = AirframeTheme.typography.caption, color = AirframeTheme.colors.ink2)
    }
}

/**
 * Light-theme preview with one contribution and one member, so both non-empty branches of the
 * screen render.
 */
@Composable
@Preview(showBackground = true)
private fun SyndicateAccountsPreview() {
    AirframeTheme(darkTheme = false) {
        SyndicateAccountsScreen(
            state = SyndicateAccountsUiState(
                name = "Falcon syndicate",
                totalIncomeLabel = "£812",
                totalExpensesLabel = "£430",
                netBalanceLabel = "+£382",
                incomeCount = 2,
                expenseCount = 1,
                contributions = listOf(
                    SyndicateContributionUi("1", "Sam Sample", "£500", "Paid", "01 Apr 2026"),
                ),
                wetRate = "£18.40",
                monthlyFixed = "£95",
                minHours = "25",
                standing = MinHoursStanding.Met,
                standingLabel = "Over min",
                ytdHours = "38.4",
                usageMembers = listOf(
                    SyndicateUsageMemberUi(
                        key = "n",
                        name = "S. Sample",
                        fleetShareLabel = "38.4 h · 40% of fleet time",
                        minHours = "25h min",
                        roleLabel = "Member",
                        barFraction = 0.4f,
                        hoursYtd = "38.4 h",
                    ),
                ),
            ),
        )
    }
}

/** One contribution: member and type on the left, amount and date on the right. */
@Composable
private fun ContributionCard(contribution: SyndicateContributionUi) {
    val c = AirframeTheme.colors
    RecordCard {
        // The weighted left column already takes the spare width, so SpaceBetween has little to
        // distribute; the right column keeps its natural width at the end of the row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // Member and type stack in a column that wraps long names instead of pushing the
            // amount off the card.
            Column(Modifier.weight(1f)) {
                Text(contribution.memberLabel, style = AirframeTheme.typography.bodyStrong, color = c.ink)
                Text(contribution.typeLabel, style = AirframeTheme.typography.caption, color = c.muted)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(contribution.amountLabel, style = AirframeTheme.typography.mono, color = c.ink)
                Text(contribution.receivedAt, style = AirframeTheme.typography.caption, color = c.muted)
            }
        }
    }
}
