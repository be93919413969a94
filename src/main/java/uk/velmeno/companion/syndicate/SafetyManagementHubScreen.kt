/*
 * Shows the safety management hub, where a route composable collects the view model's UI state and
 * passes it, with references to view-model methods, into a screen that keeps no state of its own.
 * While loading, the screen shows only a full-size loading indicator. Otherwise it shows a
 * scrolling list with a header, sync and log buttons, an open-count card, and either a placeholder
 * card or one card per issue. When showLogDialog is set, an alert dialog with four text fields is
 * drawn; each edit, dismissal and submit goes back to the view model, which holds the form values,
 * saving flag and error text.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextButton
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

@Composable
fun SafetyManagementHubRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: SafetyManagementHubViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and each
    // new state recomposes the screen below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SafetyManagementHubScreen(
        state = state,
        onSyncNow = viewModel::onSyncNow,
        onOpenLog = viewModel::openLogDialog,
        onDismissLog = viewModel::dismissLogDialog,
        onTitleChange = viewModel::onTitleChange,
        onDescriptionChange = viewModel::onDescriptionChange,
        onLocationChange = viewModel::onLocationChange,
        onPriorityChange = viewModel::onPriorityChange,
        onSubmit = viewModel::submitIssue,
        modifier = modifier,
    )
}

/**
 * Everything drawn comes from state and every user action leaves through a callback, so the caller
 * decides what each event does.
 */
@Composable
fun SafetyManagementHubScreen(
    state: SafetyManagementHubUiState,
    onSyncNow: () -> Unit,
    onOpenLog: () -> Unit,
    onDismissLog: () -> Unit,
    onTitleChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onLocationChange: (String) -> Unit,
    onPriorityChange: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The early return skips the dialog too, so a true showLogDialog has no visible effect while
    // loading is true.
    if (state.loading) {
        LoadingState(modifier = modifier.fillMaxSize())
        return
    }
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) lets the list take the Column's remaining height so it scrolls inside the
        // screen.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Grouping the heading, blurb and both buttons in one lazy item makes them scroll as a
            // single block.
            item {
                Text(
                    AirframeTextFormat.headerCaps("Safety management"),
                    color = colors.ink,
                    style = AirframeTheme.typography.heading,
                )
                Text(
                    "Hazards and occurrences synced from your workspace. " +
                        "Log new issues on this device — they upload on the next sync.",
                    color = colors.muted,
                    style = AirframeTheme.typography.body,
                    modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                )
                // While state.syncing is true the button is disabled and reads "Syncing…", so taps
                // are ignored until the view model clears the flag.
                PrimaryButton(
                    text = if (state.syncing) "Syncing…" else "Sync now",
                    onClick = onSyncNow,
                    enabled = !state.syncing,
                )
                SecondaryButton(
                    text = "Log safety issue",
                    onClick = onOpenLog,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
            item {
                RecordCard {
                    Text(
                        "Open issues",
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                    // openCount is shown exactly as the view model supplies it; it is not counted
                    // from state.issues here.
                    Text(
                        "${state.openCount} open",
                        color = colors.muted,
                        style = AirframeTheme.typography.body,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
            // An empty issues list yields one placeholder card instead of issue cards.
            if (state.issues.isEmpty()) {
                item {
                    RecordCard {
                        Text(
                            "No safety issues on this device yet. Sync when online or log a new hazard.",
                            color = colors.muted,
                            style = AirframeTheme.typography.body,
                        )
                    }
                }
            } else {
                // Items are keyed by localId, so each localId must be unique in the list;
                // LazyColumn rejects duplicate keys.
                items(state.issues, key = { it.localId }) { ui ->
                    RecordCard {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text(
                                ui.title,
                                color = colors.ink,
                                style = AirframeTheme.typography.bodyStrong,
                            )
                            // Every underscore becomes a space, so a stage of "under_review"
                            // displays as "under review".
                            val stageLabel = ui.stage.replace('_', ' ')
                            // A blank reportedAt, including one of only spaces, is shown as "No
                            // date".
                            Text(
                                "Stage: $stageLabel · ${ui.reportedAt.ifBlank { "No date" }}",
                                color = colors.muted,
                                style = AirframeTheme.typography.caption,
                            )
                            // The label only uppercases the first character, while the tone check
                            // ignores case. "HIGH" displays as "HIGH" with the Warn tone, "low"
                            // becomes "Low" with Neutral, and any other value, such as "medium" or
                            // an empty string, gets Info.
                            Pill(
                                ui.priority.replaceFirstChar { it.uppercase() },
                                when (ui.priority.lowercase()) {
                                    "high" -> AirframeTone.Warn
                                    "low" -> AirframeTone.Neutral
                                    else -> AirframeTone.Info
                                },
                            )
                            // Issues with pending set get a second Warn pill next to the priority.
                            if (ui.pending) {
                                Pill("Pending sync", AirframeTone.Warn)
                            }
                        }
                    }
                }
            }
        }
    }
    // The dialog sits outside the Column, so it overlays the list. A dismiss request and the
    // Cancel button both call onDismissLog, and Save calls onSubmit but is disabled and reads
    // "Saving…" while state.saving is true.
    if (state.showLogDialog) {
        AlertDialog(
            onDismissRequest = onDismissLog,
            confirmButton = {
                AirframeTextButton(
                    text = if (state.saving) "Saving…" else "Save",
                    onClick = onSubmit,
                    enabled = !state.saving,
                )
            },
            dismissButton = {
                AirframeTextButton(
                    text = "Cancel",
                    onClick = onDismissLog,
                )
            },
            title = { Text("Log safety issue") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each field is controlled: it shows the state's value, so typed text appears
                    // only after the view model puts the new value back into state.
                    OutlinedTextField(
                        value = state.titleInput,
                        onValueChange = onTitleChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Title") },
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = state.descriptionInput,
                        onValueChange = onDescriptionChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Description") },
                        minLines = 3,
                    )
                    OutlinedTextField(
                        value = state.locationInput,
                        onValueChange = onLocationChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Location") },
                        singleLine = true,
                    )
                    // Priority is free text; the list later matches it case-insensitively against
                    // "high" and "low", and any other entry gets the Info tone.
                    OutlinedTextField(
                        value = state.priorityInput,
                        onValueChange = onPriorityChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Priority") },
                        singleLine = true,
                    )
                    // The error text appears only inside the dialog and only when it holds a
                    // non-blank character.
                    if (state.error.isNotBlank()) {
                        Text(
                            state.error,
                            color = colors.warn,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                }
            },
        )
    }
}
