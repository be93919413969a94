/*
 * Builds the resources hub screen. A route composable collects the state of ResourcesHubViewModel
 * and passes it, with thirteen navigation callbacks, to a stateless screen. The screen shows a
 * loading indicator until the state is Ready, then a lazy list of intro text followed by grouped
 * sections, and hides two of those sections for logbook-only accounts. Each section is a header
 * above a card that opens a dropdown menu; choosing an entry closes the menu and then calls that
 * entry's callback. Each section keeps its own remembered open flag, so opening one menu has no
 * effect on the others.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Resources hub wired to [ResourcesHubViewModel]. */
@Composable
fun ResourcesHubRouteScreen(
    onOpenMobileWorkspace: () -> Unit,
    onMaintenanceDashboard: () -> Unit,
    onMaintenanceWorksReport: () -> Unit,
    onSyncHours: () -> Unit,
    onMarketplaceBrowse: () -> Unit,
    onManageSaleListings: () -> Unit,
    onRecordAccess: () -> Unit,
    onBackupRestore: () -> Unit,
    onSettings: () -> Unit,
    onSyncStatus: () -> Unit,
    onSupport: () -> Unit,
    onBilling: () -> Unit,
    onAbout: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ResourcesHubViewModel = hiltViewModel(),
) {
    // Reading .value here subscribes the composition to the flow, so the screen recomposes on each
    // new state; collection pauses while the lifecycle is below STARTED.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    ResourcesHubScreen(
        state = uiState,
        onOpenMobileWorkspace = onOpenMobileWorkspace,
        onMaintenanceDashboard = onMaintenanceDashboard,
        onMaintenanceWorksReport = onMaintenanceWorksReport,
        onSyncHours = onSyncHours,
        onMarketplaceBrowse = onMarketplaceBrowse,
        onManageSaleListings = onManageSaleListings,
        onRecordAccess = onRecordAccess,
        onBackupRestore = onBackupRestore,
        onSettings = onSettings,
        onSyncStatus = onSyncStatus,
        onSupport = onSupport,
        onBilling = onBilling,
        onAbout = onAbout,
        modifier = modifier,
    )
}

/**
 * Takes the state as a plain parameter instead of a view model, so it renders whatever state it is
 * handed; all navigation is left to the caller's callbacks.
 */
@Composable
fun ResourcesHubScreen(
    state: ResourcesHubUiState,
    onOpenMobileWorkspace: () -> Unit,
    onMaintenanceDashboard: () -> Unit,
    onMaintenanceWorksReport: () -> Unit,
    onSyncHours: () -> Unit,
    onMarketplaceBrowse: () -> Unit,
    onManageSaleListings: () -> Unit,
    onRecordAccess: () -> Unit,
    onBackupRestore: () -> Unit,
    onSettings: () -> Unit,
    onSyncStatus: () -> Unit,
    onSupport: () -> Unit,
    onBilling: () -> Unit,
    onAbout: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading is matched as a single value and Ready by type, because only Ready carries the
    // logbookOnly flag read below; both branches fill the whole available size with the caller's
    // modifier.
    when (state) {
        ResourcesHubUiState.Loading -> LoadingState(modifier = modifier.fillMaxSize())
        is ResourcesHubUiState.Ready -> LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Stable string keys keep each item's remembered state, such as a section's open flag,
            // attached to the right section when logbookOnly changes and sections are inserted or
            // removed above it.
            item(key = "intro") {
                Text(
                    text = stringResource(R.string.resources_hub_intro),
                    style = AirframeTheme.typography.body,
                    color = AirframeTheme.colors.ink,
                )
            }

            // Logbook-only accounts don't get the mobile workspace or marketplace sections.
            if (!state.logbookOnly) {
                item(key = "mobile-workspace-section") {
                    HubSection(
                        title = "Mobile workspace",
                        items = listOf(
                            HubItem("Mobile workspace hub", onOpenMobileWorkspace),
                        ),
                    )
                }
            }

            item(key = "maintenance-section") {
                HubSection(
                    title = "Maintenance & engineering",
                    items = listOf(
                        HubItem("Maintenance dashboard", onMaintenanceDashboard),
                        HubItem("Maintenance works report", onMaintenanceWorksReport),
                        HubItem("Sync engine hours", onSyncHours),
                    ),
                )
            }

            // With logbookOnly true the list holds four items (intro, maintenance, backup,
            // account); with it false it holds six.
            if (!state.logbookOnly) {
                item(key = "marketplace-section") {
                    HubSection(
                        title = "Marketplace",
                        items = listOf(
                            HubItem("Browse for sale", onMarketplaceBrowse),
                            HubItem("Manage sale adverts", onManageSaleListings),
                            HubItem("View-only access requests", onRecordAccess),
                        ),
                    )
                }
            }

            item(key = "backup-section") {
                HubSection(
                    title = "Backup & export",
                    items = listOf(
                        HubItem("Backup & restore workspace", onBackupRestore),
                    ),
                )
            }

            item(key = "account-section") {
                HubSection(
                    title = "Account",
                    items = listOf(
                        HubItem("Settings", onSettings),
                        HubItem("Sync status", onSyncStatus),
                        HubItem("Support", onSupport),
                        HubItem("Subscription", onBilling),
                        HubItem("About this app", onAbout),
                    ),
                )
            }
        }
    }
}

/**
 * Lists a section's entries in a dropdown rather than as visible rows, so each section takes one
 * card's height whatever its entry count.
 */
@Composable
private fun HubSection(title: String, items: List<HubItem>) {
    // Starts closed and is plain remember, not saved state, so the menu is closed again whenever
    // this item's composition is rebuilt, for example after a configuration change.
    var expanded by remember { mutableStateOf(false) }
    val colors = AirframeTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionHeader(title = title)
        // Tapping anywhere on the card opens the menu; the header row below repeats the same
        // action, so a tap on the row or on the rest of the card has the same effect.
        RecordCard(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = true },
        ) {
            Column {
                RowMenuHeader(
                    label = "Open menu",
                    expanded = expanded,
                    onClick = { expanded = true },
                )
                // The menu is positioned against this inner Column; tapping outside it or pressing
                // back triggers onDismissRequest, which only closes it.
                DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    // Entries appear in list order. For example, choosing "Support" in the Account
                    // section first sets expanded to false and then calls onSupport, so the menu
                    // is already closed if the user comes back to this screen.
                    items.forEach { item ->
                        DropdownMenuItem(
                            text = { Text(item.label) },
                            onClick = {
                                expanded = false
                                item.onClick()
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws the "Open menu" row inside each section card; it owns no state and reports taps through
 * onClick only.
 */
@Composable
private fun RowMenuHeader(
    label: String,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    // SpaceBetween pushes the label to the start and the chevron to the end of the full-width row,
    // and the padding keeps the tap target taller than the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = AirframeTheme.colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        // The null content description marks the chevron as decorative, so accessibility services
        // announce only the label; the icon does not change with expanded.
        Icon(
            imageVector = Icons.Outlined.ExpandMore,
            contentDescription = null,
            tint = AirframeTheme.colors.muted,
        )
    }
}
