/*
 * Renders the syndicate overview screen for a state that is loading, empty or ready, with hub
 * shortcuts, one card per group and an optional personal summary. SyndicateRouteScreen reads the
 * view model's state and passes its content, labels and accounting flag into SyndicateScreen.
 * Apart from one remembered picker action, SyndicateScreen holds no state. Actions that need a
 * group either use the single group directly or open a picker sheet, and every navigation goes out
 * through caller-supplied callbacks. Each group card shows rate cells, a standing pill and one
 * hours row per member, and the previews cover the loading and empty states in light and dark
 * themes.
 */
package uk.velmeno.companion.syndicate

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.PersonPortrait
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.billing.TenancyLabels

/**
 * Connects the view model to the stateless screen, so the screen can be previewed or tested
 * without the view model.
 */
@Composable
fun SyndicateRouteScreen(
    onOpenSyndicate: (SyndicateCardUi) -> Unit,
    onRecordExpense: (SyndicateCardUi) -> Unit,
    onOpenAccounts: (SyndicateCardUi) -> Unit,
    onOpenFinanceTasks: (SyndicateCardUi) -> Unit,
    onOpenOperatingAccounts: (SyndicateCardUi) -> Unit,
    onOpenGroupActivity: () -> Unit,
    onOpenSchedule: () -> Unit,
    onOpenFleet: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SyndicateViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so no updates arrive while the screen is stopped, and each
    // new emission recomposes with the latest content and labels.
    val routeState by viewModel.uiState.collectAsStateWithLifecycle()
    SyndicateScreen(
        state = routeState.content,
        labels = routeState.labels,
        showAccountingHub = routeState.showAccountingHub,
        onOpenSyndicate = onOpenSyndicate,
        onRecordExpense = onRecordExpense,
        onOpenAccounts = onOpenAccounts,
        onOpenFinanceTasks = onOpenFinanceTasks,
        onOpenOperatingAccounts = onOpenOperatingAccounts,
        onOpenGroupActivity = onOpenGroupActivity,
        onOpenSchedule = onOpenSchedule,
        onOpenFleet = onOpenFleet,
        modifier = modifier,
    )
}

@Composable
fun SyndicateScreen(
    state: SyndicateUiState,
    labels: TenancyLabels = TenancyLabels(),
    showAccountingHub: Boolean = true,
    onOpenSyndicate: (SyndicateCardUi) -> Unit = {},
    onRecordExpense: (SyndicateCardUi) -> Unit = {},
    onOpenAccounts: (SyndicateCardUi) -> Unit = {},
    onOpenFinanceTasks: (SyndicateCardUi) -> Unit = {},
    onOpenOperatingAccounts: (SyndicateCardUi) -> Unit = {},
    onOpenGroupActivity: () -> Unit = {},
    onOpenSchedule: () -> Unit = {},
    onOpenFleet: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Null means no picker is open, and a non-null value both opens the sheet and says which
    // callback a choice triggers. Plain remember keeps it across recompositions but not across a
    // configuration change.
    val pickerAction = remember { mutableStateOf<SyndicateQuickAction?>(null) }

    // A single group is used directly; several groups open the picker sheet.
    fun runWithSyndicate(action: SyndicateQuickAction, onPick: (SyndicateCardUi) -> Unit) {
        // Only Ready carries groups. On Loading or Empty the action is dropped, so tapping
        // Finances on the empty screen does nothing.
        val ready = state as? SyndicateUiState.Ready ?: return
        when {
            // Example: zero groups do nothing. One group calls the callback at once with no sheet.
            // Three groups store the action, which opens the picker below.
            ready.groups.isEmpty() -> Unit
            ready.groups.size == 1 -> onPick(ready.groups.first())
            else -> pickerAction.value = action
        }
    }

    // Group activity and aircraft don't depend on a group and navigate directly. The two finance
    // actions go through group resolution first.
    val onHubAction: (SyndicateHubAction) -> Unit = { action ->
        when (action) {
            SyndicateHubAction.GroupActivity -> onOpenGroupActivity()
            SyndicateHubAction.Aircraft -> onOpenFleet()
            SyndicateHubAction.Finances -> runWithSyndicate(SyndicateQuickAction.OpenFinanceTasks, onOpenFinanceTasks)
            SyndicateHubAction.OperatingAccounts ->
                runWithSyndicate(SyndicateQuickAction.OpenOperatingAccounts, onOpenOperatingAccounts)
        }
    }

    // A Box lets the quick actions and picker sheet draw over the scrolling content.
    Box(modifier = modifier.fillMaxSize()) {
        when (state) {
            SyndicateUiState.Loading -> LoadingState(Modifier.fillMaxSize())
            // The empty layout still shows the hub, so group activity and the fleet stay reachable
            // when the user has no groups.
            SyndicateUiState.Empty -> Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SyndicateHubSection(
                    labels = labels,
                    showAccounting = showAccountingHub,
                    onHubAction = onHubAction,
                )
                EmptyState(
                    title = labels.syndicateEmptyTitle,
                    body = labels.syndicateEmptyBody,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            is SyndicateUiState.Ready -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 88.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Lazy list keys must be unique across all items, so a group id equal to this key
                // or to "personal-summary" would clash.
                item(key = "syndicate-hub") {
                    SyndicateHubSection(
                        labels = labels,
                        showAccounting = showAccountingHub,
                        onHubAction = onHubAction,
                    )
                }
                // Keying by id keeps each card's identity and scroll position when the list
                // changes. Duplicate group ids would break the lazy list.
                items(state.groups, key = { it.id }) { group ->
                    SyndicateCard(group) {
                        onOpenSyndicate(group)
                    }
                }
                // The summary is added after all group cards, and only when the state provides
                // one.
                state.personalSummary?.let { summary ->
                    item(key = "personal-summary") {
                        SyndicatePersonalSummaryPanel(summary)
                    }
                }
            }
        }

        // Quick actions appear only with loaded content, and booking goes straight to the schedule
        // without choosing a group.
        if (state is SyndicateUiState.Ready) {
            SyndicateQuickActions(
                onBookAircraft = onOpenSchedule,
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 88.dp),
            )
        }

        // The sheet shows only while an action is pending and the state is Ready. If the state
        // falls back to Loading, the sheet hides but the action stays set, so the sheet comes back
        // when content returns.
        pickerAction.value?.let { action ->
            if (state is SyndicateUiState.Ready) {
                // Two titles come from the tenancy labels and the rest are fixed English strings.
                val title = when (action) {
                    SyndicateQuickAction.RecordExpense -> "Record expense for"
                    SyndicateQuickAction.OpenAccounts -> "Accounts and usage for"
                    SyndicateQuickAction.OpenFinanceTasks -> labels.financeTasksPickerTitle
                    SyndicateQuickAction.OpenOperatingAccounts -> labels.operatingAccountsPickerTitle
                    SyndicateQuickAction.OpenSchedule -> "Scheduling for"
                }
                SyndicatePickerSheet(
                    title = title,
                    syndicates = state.groups,
                    onSelected = { group ->
                        when (action) {
                            SyndicateQuickAction.RecordExpense -> onRecordExpense(group)
                            SyndicateQuickAction.OpenAccounts -> onOpenAccounts(group)
                            SyndicateQuickAction.OpenFinanceTasks -> onOpenFinanceTasks(group)
                            SyndicateQuickAction.OpenOperatingAccounts -> onOpenOperatingAccounts(group)
                            SyndicateQuickAction.OpenSchedule -> onOpenSchedule()
                        }
                        pickerAction.value = null
                    },
                    onDismiss = { pickerAction.value = null },
                )
            }
        }
    }
}

/**
 * Draws one group as a clickable card: header, rate cells, standing and year-to-date hours, then
 * per-member utilisation.
 */
@Composable
internal fun SyndicateCard(
    group: SyndicateCardUi,
    onClick: () -> Unit,
) {
    val colors = AirframeTheme.colors
    RecordCard(
        modifier = Modifier.clickable(onClick = onClick),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The photo and its spacer appear only for a non-blank uri. Without a photo, the name
            // starts at the card's left edge.
            if (group.photoUri.isNotBlank()) {
                PortraitImage(
                    uri = group.photoUri,
                    contentDescription = group.aircraftReg,
                    modifier = Modifier.size(width = 56.dp, height = 42.dp),
                )
                Spacer(Modifier.width(12.dp))
            }
            // Weight 1 lets the name take the space left beside the fixed-width registration text.
            Text(
                text = group.name,
                modifier = Modifier.weight(1f),
                color = colors.ink,
                style = AirframeTheme.typography.heading,
            )
            Text(
                text = group.aircraftReg,
                color = colors.ink2,
                style = AirframeTheme.typography.mono,
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each cell shows its value string exactly as given. Equal weights split the row into
            // thirds.
            RateCell("Engine fund", group.wetRate, "per hour", Modifier.weight(1f))
            RateCell("Monthly", group.monthlyFixed, "running cost", Modifier.weight(1f))
            RateCell("Min hours", group.minHours, "per year", Modifier.weight(1f))
        }
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The pill's colour tone comes from the group's standing, and its text from the
            // separate label.
            Pill(text = group.standingLabel, tone = group.standing.toTone())
            Spacer(Modifier.weight(1f))
            Text(
                text = "${group.ytdHours} YTD",
                color = colors.ink,
                style = AirframeTheme.typography.mono,
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = "Fleet utilisation this year (all members)",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        Spacer(Modifier.height(8.dp))
        // With no members, a placeholder line replaces the member rows.
        if (group.members.isEmpty()) {
            Text(
                text = "No members on record.",
                color = colors.ink2,
                style = AirframeTheme.typography.body,
            )
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                group.members.forEach { ui ->
                    MemberHoursRow(ui)
                }
            }
        }
    }
}

@Composable
private fun RateCell(label: String, value: String, foot: String, modifier: Modifier = Modifier) {
    val colors = AirframeTheme.colors
    Column(modifier = modifier) {
        Text(label, color = colors.muted, style = AirframeTheme.typography.caption)
        Text(value, color = colors.ink, style = AirframeTheme.typography.mono)
        Text(foot, color = colors.ink2, style = AirframeTheme.typography.caption)
    }
}

@Composable
private fun MemberHoursRow(ui: SyndicateMemberUi) {
    val colors = AirframeTheme.colors
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PersonPortrait(uri = ui.photoUri, name = ui.name, size = 32.dp)
            Spacer(Modifier.width(8.dp))
            Text(
                text = ui.name,
                modifier = Modifier.weight(1f).widthIn(min = 72.dp),
                color = colors.ink,
                style = AirframeTheme.typography.bodyStrong,
                overflow = TextOverflow.Visible,
            )
            Text(
                text = ui.hoursYtd,
                color = colors.ink,
                style = AirframeTheme.typography.mono,
            )
        }
        Spacer(Modifier.height(4.dp))
        Meter(fraction = ui.barFraction, tone = AirframeTone.Info)
        Spacer(Modifier.height(6.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Pill(text = ui.roleLabel, tone = AirframeTone.Neutral)
            // The share text appears only when it is non-null and not blank.
            ui.shareLabel?.takeIf { it.isNotBlank() }?.let { share ->
                Text(
                    text = share,
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                    overflow = TextOverflow.Visible,
                )
            }
            // The em-dash value hides the minimum line. Any other value is shown, so "50" becomes
            // "Min 50 / yr".
            if (ui.minHours != "—") {
                Text(
                    text = "Min ${ui.minHours} / yr",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                    overflow = TextOverflow.Visible,
                )
            }
        }
    }
}

/**
 * The previews pass only a state and rely on the defaults for labels and callbacks, so the hub
 * buttons do nothing there.
 */
@Preview(name = "Syndicate — light", showBackground = true)
@Composable
private fun SyndicateLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyndicateScreen(state = SyndicateUiState.Loading)
    }
}

@Preview(name = "Syndicate — dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SyndicateDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyndicateScreen(state = SyndicateUiState.Loading)
    }
}

@Preview(name = "Syndicate empty — light", showBackground = true)
@Composable
private fun SyndicateEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyndicateScreen(state = SyndicateUiState.Empty)
    }
}

@Preview(name = "Syndicate empty — dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SyndicateEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyndicateScreen(state = SyndicateUiState.Empty)
    }
}

/**
 * This pair renders the same Loading state as the first pair of previews.
 */
@Preview(name = "Syndicate — loading (search)", showBackground = true)
@Composable
private fun SyndicateLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyndicateScreen(state = SyndicateUiState.Loading)
    }
}

@Preview(
    name = "Syndicate — loading (search) dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun SyndicateLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyndicateScreen(state = SyndicateUiState.Loading)
    }
}
