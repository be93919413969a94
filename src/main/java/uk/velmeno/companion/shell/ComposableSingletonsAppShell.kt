/*
 * Holds ready-made composable lambdas for the app shell as fields of one object, so every
 * reference yields the same lambda instance. The destination lambdas match the content signature
 * that navigation-compose's composable builder takes, and each draws one route screen across the
 * full space. The icon and label lambdas fill slots in menus and buttons. The sample lambdas build
 * complete scaffolds from smaller sample pieces, with fixed text and callbacks that do nothing.
 */
package uk.velmeno.companion.shell

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.core.ui.components.AirframeFab
import uk.velmeno.companion.core.ui.components.AirframeScaffold
import uk.velmeno.companion.core.ui.components.AirframeTab
import uk.velmeno.companion.core.ui.components.OfflineBanner
import uk.velmeno.companion.maintenance.EngineerSignOffRouteScreen
import uk.velmeno.companion.resources.RestoreRouteScreen
import uk.velmeno.companion.resources.SettingsRouteScreen
import uk.velmeno.companion.support.AboutRouteScreen
import uk.velmeno.companion.support.BillingRouteScreen
import uk.velmeno.companion.support.SyncStatusRouteScreen
import uk.velmeno.companion.support.TicketThreadRouteScreen

/**
 * Shared composable lambdas used by the app shell: navigation destinations,
 * menu labels and icons, and sample scaffolds.
 */
object `ComposableSingletons$AppShellKt` {
    /**
     * Draws nothing, for any composable slot that must be filled but should stay blank.
     */
    internal val emptyContent: @Composable () -> Unit = { }

    /**
     * None of the destinations reads its back stack entry, so no route arguments reach the screen.
     * Each screen gets a fillMaxSize modifier, so it takes all the space the nav host gives it.
     */
    internal val engineerSignOffDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        EngineerSignOffRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val ticketThreadDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        TicketThreadRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val syncStatusDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        SyncStatusRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val billingDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        BillingRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val aboutDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        AboutRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val settingsDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        SettingsRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val restoreDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        RestoreRouteScreen(modifier = Modifier.fillMaxSize())
    }

    /**
     * Each icon has a content description that screen readers announce. The add aircraft and log
     * flight icons use the same Add glyph and differ only in that text.
     */
    internal val addAircraftIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Add aircraft")
    }

    internal val addPilotIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.PersonAdd, contentDescription = "Add a pilot")
    }

    internal val logFlightIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Log a flight")
    }

    /**
     * The account entry uses the vertical three-dot glyph rather than a person icon.
     */
    internal val accountIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.MoreVert, contentDescription = "Account")
    }

    /**
     * The labels are plain Text with fixed English strings.
     */
    internal val workspaceToolsLabel: @Composable () -> Unit = {
        Text("Workspace tools")
    }

    internal val mobileWorkspaceHubLabel: @Composable () -> Unit = {
        Text("Mobile workspace hub")
    }

    internal val resourcesLabel: @Composable () -> Unit = {
        Text("Resources")
    }

    internal val settingsLabel: @Composable () -> Unit = {
        Text("Settings")
    }

    internal val documentArchiveLabel: @Composable () -> Unit = {
        Text("Document archive")
    }

    internal val viewOnlyAccessLabel: @Composable () -> Unit = {
        Text("View-only access")
    }

    internal val syncStatusLabel: @Composable () -> Unit = {
        Text("Sync status")
    }

    internal val supportLabel: @Composable () -> Unit = {
        Text("Support")
    }

    internal val subscriptionLabel: @Composable () -> Unit = {
        Text("Subscription")
    }

    internal val aboutLabel: @Composable () -> Unit = {
        Text("About this app")
    }

    internal val uiCatalogLabel: @Composable () -> Unit = {
        Text("UI catalog")
    }

    /**
     * This icon and the two pieces after it feed sampleShell.
     */
    internal val sampleLogFlightIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Log a flight")
    }

    /**
     * The button uses the icon above, and its click handler is empty.
     */
    internal val sampleFab: @Composable () -> Unit = {
        AirframeFab(icon = sampleLogFlightIcon, onClick = {})
    }

    /**
     * The banner always shows the same pending-change message.
     */
    internal val sampleOfflineBanner: @Composable () -> Unit = {
        OfflineBanner("3 changes waiting to sync")
    }

    /**
     * Takes the scaffold's padding and draws nothing, so the sample shows only the shell chrome.
     */
    internal val sampleEmptyContent: @Composable (PaddingValues) -> Unit = { }

    /**
     * Builds a full shell with the Fleet tab active. Every tab, add aircraft and add pilot
     * callback is empty, so taps change nothing.
     */
    internal val sampleShell: @Composable () -> Unit = {
        AirframeScaffold(
            title = "AIRCRAFT DOSSIER",
            brandName = "AIRCRAFT DOSSIER",
            appVersion = BrandDefaults.VERSION,
            activeTab = AirframeTab.Fleet,
            workspaceName = "Skyward Aero Club",
            fab = sampleFab,
            offlineBanner = sampleOfflineBanner,
            onTabSelected = {},
            onAddAircraft = {},
            onAddPilot = {},
            content = sampleEmptyContent,
        )
    }

    /**
     * This icon and the three pieces after it feed viewOnlySampleShell.
     */
    internal val viewOnlySampleLogFlightIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Log a flight")
    }

    internal val viewOnlySampleFab: @Composable () -> Unit = {
        AirframeFab(icon = viewOnlySampleLogFlightIcon, onClick = {})
    }

    /**
     * Same banner as sampleShell's, with an offline prefix and a count of one.
     */
    internal val viewOnlySampleOfflineBanner: @Composable () -> Unit = {
        OfflineBanner("Offline \u00b7 1 change waiting to sync")
    }

    internal val viewOnlySampleEmptyContent: @Composable (PaddingValues) -> Unit = { }

    /**
     * Matches sampleShell except for the workspace name, the banner text and isViewOnly set to
     * true.
     */
    internal val viewOnlySampleShell: @Composable () -> Unit = {
        AirframeScaffold(
            title = "AIRCRAFT DOSSIER",
            brandName = "AIRCRAFT DOSSIER",
            appVersion = BrandDefaults.VERSION,
            activeTab = AirframeTab.Fleet,
            workspaceName = "Ada Lovelace",
            fab = viewOnlySampleFab,
            offlineBanner = viewOnlySampleOfflineBanner,
            onTabSelected = {},
            onAddAircraft = {},
            onAddPilot = {},
            isViewOnly = true,
            content = viewOnlySampleEmptyContent,
        )
    }
}
