/*
 * Shows an aircraft's recurring expense schedules as a scrolling list. The route composable reads
 * state from a Hilt-provided view model and passes it to a stateless screen. The screen shows a
 * loading placeholder until the state is loaded. After that it shows a header with an Add button,
 * then either an empty-state message or one card for each schedule row. Tapping Add is not handled
 * here; it is passed up through onAdd.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun RecurringExpensesRouteScreen(
    onAdd: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: RecurringExpensesViewModel = hiltViewModel(),
) {
    // Collects the view model's state flow only while the lifecycle is at least STARTED, so
    // updates pause while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    RecurringExpensesScreen(state = state, onAdd = onAdd, modifier = modifier)
}

@Composable
fun RecurringExpensesScreen(
    state: RecurringExpensesUiState,
    onAdd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning early means the header and Add button are also hidden while loading, not just the
    // rows.
    if (state.loading) {
        LoadingState(modifier = modifier)
        return
    }
    val colors = AirframeTheme.colors
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Header, subtitle and button share a single lazy item, so they scroll as one block. The
        // 10dp spacedBy gap applies only between items, so spacing inside this block comes from
        // the subtitle's padding.
        item {
            Text(
                text = AirframeTextFormat.headerCaps("Recurring expenses"),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            Text(
                text = "${state.aircraftReg} · schedules provisioned outgoings on the register",
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                style = AirframeTheme.typography.body,
                color = colors.muted,
            )
            PrimaryButton(
                text = "Add recurring expense",
                onClick = onAdd,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // An empty list still shows the header and Add button above this message, so the user can
        // create the first schedule.
        if (state.rows.isEmpty()) {
            item {
                Text(
                    text = "No recurring schedules on this device. " +
                        "Add one to materialise provisional rows on each due date.",
                    style = AirframeTheme.typography.body,
                    color = colors.muted,
                )
            }
        } else {
            // Keying by id keeps each card's identity stable when rows are added or reordered. Ids
            // must be unique within the list, because LazyColumn rejects duplicate keys.
            items(state.rows, key = { it.id }) { row ->
                RecordCard {
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = androidx.compose.ui.Alignment.Top,
                    ) {
                        // weight(1f) gives the description column whatever width the amount label
                        // leaves. A long description then wraps instead of pushing the amount off
                        // the card.
                        Column(Modifier.weight(1f)) {
                            Text(
                                text = row.description,
                                style = AirframeTheme.typography.bodyStrong,
                                color = colors.ink,
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = row.scheduleLabel,
                                style = AirframeTheme.typography.caption,
                                color = colors.muted,
                            )
                        }
                        Text(
                            text = row.amountLabel,
                            style = AirframeTheme.typography.bodyStrong,
                            color = colors.ink,
                        )
                    }
                    // syncFailed is checked first, so a row with both flags set shows only the
                    // failure badge. A row with neither flag gets no badge and no extra spacer.
                    if (row.syncFailed) {
                        Spacer(Modifier.height(8.dp))
                        PendingBadge(text = "Sync failed — retry sync")
                    } else if (row.pendingSync) {
                        Spacer(Modifier.height(8.dp))
                        PendingBadge(text = "Awaiting register")
                    }
                }
            }
        }
    }
}
