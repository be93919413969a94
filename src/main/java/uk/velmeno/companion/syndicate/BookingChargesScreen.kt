/*
 * Renders a booking-charges state as one scrolling list: a header, then either a lone empty
 * message or the scheduling policy, booking window, rates, worked example, no-show fee, rules,
 * notes and recent bookings. BookingChargesRouteScreen collects the view model's state and hands
 * it to BookingChargesScreen, which keeps only one piece of local state: the booking picked from
 * the recent list. Setting that selection shows a modal bottom sheet with the booking's estimate;
 * dismissing the sheet clears it. While the state reports loading, only a loading indicator is
 * drawn.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

@Composable
fun BookingChargesRouteScreen(
    modifier: Modifier = Modifier,
    model: BookingChargesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects the view model's flow only while the lifecycle is at
    // least started, and reading value here recomposes this call with each new state. The default
    // hiltViewModel argument lets callers pass their own model instead.
    BookingChargesScreen(state = model.uiState.collectAsStateWithLifecycle().value, modifier = modifier)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookingChargesScreen(state: BookingChargesUiState, modifier: Modifier = Modifier) {
    // This early return comes before the remember calls below. So while loading, the selection and
    // sheet state are not kept, and both start afresh once content shows again.
    if (state.loading) {
        LoadingState(modifier = modifier)
        return
    }

    // Holds the tapped recent booking. Null means no sheet; any non-null value opens the sheet
    // drawn after the list.
    var selected by remember { mutableStateOf<BookingChargeReservationUi?>(null) }
    // skipPartiallyExpanded makes the sheet open straight to its full height, with no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The theme colours are read once here and reused by every item lambda and by the sheet.
    val colors = AirframeTheme.colors

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The first item stacks three header lines: the capitalised title, the syndicate name and
        // aircraft registration joined by a middle dot, then the make and model.
        item {
            Text(
                AirframeTextFormat.headerCaps("Booking charges"),
                color = colors.ink,
                style = AirframeTheme.typography.heading,
            )
            Text(
                "${state.syndicateName} · ${state.aircraftReg}",
                color = colors.muted,
                style = AirframeTheme.typography.body,
            )
            Text(
                text = state.aircraftMakeModel,
                color = colors.ink2,
                style = AirframeTheme.typography.caption,
            )
        }

        // Without a synced policy only the empty message is listed.
        if (state.emptyMessage.isNotBlank() && !state.hasPolicy) {
            item {
                RecordCard {
                    Text(state.emptyMessage, color = colors.muted, style = AirframeTheme.typography.body)
                }
            }
            // This return only leaves the list builder, so no later items are added. The sheet
            // code after the LazyColumn still runs. The branch needs both a non-blank message and
            // no policy; with no policy but a blank message, the full list is built from whatever
            // the state holds.
            return@LazyColumn
        }

        item {
            RecordCard {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("Scheduling policy", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                    // Both the pill's label and its tone come from the state, so this screen has
                    // no mapping from policy to colour.
                    Pill(state.schedulingLabel, state.schedulingTone)
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    "Synced from the web register for this aircraft. Edit rates and rules there, then sync.",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
            }
        }

        item {
            RecordCard {
                Text("Booking window", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                Spacer(Modifier.height(12.dp))
                // Limits are drawn with a plain forEach inside a single card, not as lazy items,
                // so they need no keys. Each row puts the label at the left and the value at the
                // right in the mono style.
                state.limits.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 3.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            item.label,
                            color = colors.ink2,
                            style = AirframeTheme.typography.body,
                        )
                        Text(item.value, color = colors.ink, style = AirframeTheme.typography.mono)
                    }
                }
                Spacer(Modifier.height(10.dp))
                Text(
                    "Minimum vs maximum slot length",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
                Spacer(Modifier.height(6.dp))
                // The meter is always drawn in the Info tone. How full it is depends only on
                // bookingWindowFraction; the preview passes 0.72f.
                Meter(fraction = state.bookingWindowFraction, tone = AirframeTone.Info)
            }
        }

        // An empty rates list drops both the section heading and the cards, so no heading is shown
        // without rows under it.
        if (state.rates.isNotEmpty()) {
            item {
                Text("Rates & ledger estimates", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
            }
            // Rates are keyed by label. Lazy list keys must be unique, so two rates with the same
            // label would make the list throw at runtime.
            items(state.rates, key = { it.label }) { rate ->
                RecordCard {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // weight(1f) gives the label all the width the value does not need. A long
                        // label then wraps, rather than pushing the amount off the card, and the
                        // end padding keeps a 12dp gap before the amount.
                        Text(
                            rate.label,
                            color = colors.ink,
                            style = AirframeTheme.typography.bodyStrong,
                            modifier = Modifier.weight(1f).padding(end = 12.dp),
                        )
                        Text(rate.value, color = colors.ink, style = AirframeTheme.typography.mono)
                    }
                    // The hint is optional; a blank one adds no line.
                    if (rate.hint.isNotBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            rate.hint,
                            color = colors.muted,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                }
            }
        }

        // With no example in the state, this whole card is left out.
        state.example?.let { example ->
            item {
                RecordCard {
                    // The title is built from the duration: a durationLabel of "1 hr" gives
                    // "Example 1 hr booking". The breakdown is the second line. The empty lambda
                    // means this card takes no action of its own.
                    SyndicateColouredHubCard(
                        "Example ${example.durationLabel} booking",
                        example.breakdown,
                        Color(0xFF4A7FD4),
                        {},
                        icon = Icons.Outlined.Event,
                        iconBackground = Color(0xFFE8EEF8),
                        iconTint = Color(0xFF4A7FD4),
                    )
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The hire basis label gets a fixed suffix, so "Simple" shows as "Simple
                        // hire".
                        Pill("${example.hireBasisLabel} hire", AirframeTone.Info)
                        Text(example.totalLabel, color = colors.ink, style = AirframeTheme.typography.heading)
                    }
                }
            }
        }

        // Unlike the sections around it, the no-show card has no guard, so it is drawn even when
        // the label is blank.
        item {
            RecordCard {
                Text("No-show minimum fee", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                Spacer(Modifier.height(6.dp))
                Text(state.noShowFeeLabel, color = colors.ink, style = AirframeTheme.typography.mono)
            }
        }

        // All rules go into one card, one bullet-prefixed line each. An empty list hides the card
        // and its heading.
        if (state.rules.isNotEmpty()) {
            item {
                RecordCard {
                    Text("Rules", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                    Spacer(Modifier.height(8.dp))
                    state.rules.forEach { rule ->
                        Text(
                            "• $rule",
                            color = colors.ink2,
                            style = AirframeTheme.typography.body,
                        )
                    }
                }
            }
        }

        // isNotBlank means notes made only of whitespace are hidden, the same as empty notes.
        if (state.policyNotes.isNotBlank()) {
            item {
                RecordCard {
                    Text("Policy notes", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
                    Spacer(Modifier.height(8.dp))
                    Text(
                        state.policyNotes,
                        color = colors.muted,
                        style = AirframeTheme.typography.body,
                    )
                }
            }
        }

        // This heading is always shown, so the empty-list text below has a title above it.
        item {
            Text("Recent bookings with estimates", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        }

        if (state.recentBookings.isEmpty()) {
            item {
                Text(
                    "No bookings cached for this aircraft yet.",
                    color = colors.muted,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // Bookings are keyed by id, which must be unique within the list for the same reason
            // as the rate labels.
            items(state.recentBookings, key = { it.id }) { row ->
                RecordCard {
                    // The fourth argument stores this row in selected, and that is what opens the
                    // bottom sheet below. The preview and example cards pass a no-op lambda in the
                    // same position.
                    SyndicateColouredHubCard(
                        row.purpose,
                        row.startLabel,
                        Color(0xFF4A7FD4),
                        { selected = row },
                        icon = Icons.Outlined.Event,
                        iconBackground = Color(0xFFE8EEF8),
                        iconTint = Color(0xFF4A7FD4),
                    )
                    Spacer(Modifier.height(6.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(row.estimatedTotal, color = colors.ink, style = AirframeTheme.typography.heading)
                        Text(
                            row.durationLabel,
                            color = colors.muted,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                }
            }
        }
    }

    // Copying the delegated property into a local val lets Kotlin smart-cast it to non-null. A
    // property backed by a delegate cannot be smart-cast directly.
    val reservation = selected
    if (reservation != null) {
        // Clearing selected on dismiss removes the sheet from composition on the next
        // recomposition. Selecting another row while the sheet is open would swap in that row's
        // details.
        ModalBottomSheet(
            onDismissRequest = { selected = null },
            sheetState = sheetState,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // This repeats the row's purpose and start label, but with a calendar icon. Its
                // lambda does nothing, so a tap inside the sheet does not change the selection.
                SyndicateColouredHubCard(
                    reservation.purpose,
                    reservation.startLabel,
                    Color(0xFF4A7FD4),
                    {},
                    icon = Icons.Outlined.CalendarMonth,
                    iconBackground = Color(0xFFE8EEF8),
                    iconTint = Color(0xFF4A7FD4),
                )
                Text(
                    "Estimated charge",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
                Text(reservation.estimatedTotal, color = colors.ink, style = AirframeTheme.typography.heading)
                // The status pill always uses the Neutral tone, whatever the status text says.
                Pill(reservation.statusLabel, AirframeTone.Neutral)
                Text(
                    "Duration ${reservation.durationLabel}. Ends ${reservation.endLabel}.",
                    color = colors.ink2,
                    style = AirframeTheme.typography.body,
                )
            }
            // This spacer sits outside the padded column, at the end of the sheet's content, and
            // leaves 24dp of space below the details.
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun BookingChargesPreview() {
    AirframeTheme(false) {
        // hasPolicy is true, so the preview skips the empty-message branch and shows one rate, an
        // example and one booking.
        BookingChargesScreen(
            state = BookingChargesUiState(
                hasPolicy = true,
                bookingWindowFraction = 0.72f,
                rates = listOf(
                    BookingChargeRateUi(
                        label = "Hourly rate (ledger)",
                        value = "£130.00",
                        hint = "Used for ledger estimates",
                    ),
                ),
                example = BookingChargeExampleUi(
                    durationLabel = "1 hr",
                    breakdown = "£100.00 hire + £20.00 landing fees",
                    totalLabel = "£120.00",
                    hireBasisLabel = "Simple",
                ),
                recentBookings = listOf(
                    BookingChargeReservationUi(
                        id = "1",
                        purpose = "Training circuit",
                        startLabel = "Sat 19 Jul 2026",
                        endLabel = "Sat 19 Jul 2026",
                        statusLabel = "Flight completed",
                        durationLabel = "1 hr",
                        estimatedTotal = "£120.00",
                    ),
                ),
            ),
        )
    }
}
