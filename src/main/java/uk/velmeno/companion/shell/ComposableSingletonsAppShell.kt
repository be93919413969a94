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
     * An empty composable that draws nothing. Use it where a slot needs a value but should stay
     * blank.
     */
    internal val `lambda$-1954332198`: @Composable () -> Unit = { }

    /**
     * Every destination lambda ignores backStackEntry, so route arguments never reach the screen.
     * Each screen receives only a fill-size modifier.
     */
    internal val `lambda$-292227128`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        EngineerSignOffRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$-1836604830`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        TicketThreadRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$-461100807`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        SyncStatusRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$-154754053`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        BillingRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$2145902972`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        AboutRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$-1230024062`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        SettingsRouteScreen(modifier = Modifier.fillMaxSize())
    }

    internal val `lambda$-929790048`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
        RestoreRouteScreen(modifier = Modifier.fillMaxSize())
    }

    /**
     * Add aircraft and Log a flight use the same Add icon. Only contentDescription tells them
     * apart for screen readers, so keep the descriptions distinct.
     */
    internal val `lambda$504767381`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Add aircraft")
    }

    internal val `lambda$326909708`: @Composable () -> Unit = {
        Icon(Icons.Outlined.PersonAdd, contentDescription = "Add a pilot")
    }

    internal val `lambda$-1515839539`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Log a flight")
    }

    internal val `lambda$1963735663`: @Composable () -> Unit = {
        Icon(Icons.Outlined.MoreVert, contentDescription = "Account")
    }

    internal val `lambda$-490881256`: @Composable () -> Unit = {
        Text("Workspace tools")
    }

    internal val `lambda$-101821718`: @Composable () -> Unit = {
        Text("Mobile workspace hub")
    }

    internal val `lambda$887184463`: @Composable () -> Unit = {
        Text("Resources")
    }

    internal val `lambda$-1347860336`: @Composable () -> Unit = {
        Text("Settings")
    }

    internal val `lambda$1958100779`: @Composable () -> Unit = {
        Text("Document archive")
    }

    internal val `lambda$1132249570`: @Composable () -> Unit = {
        Text("View-only access")
    }

    internal val `lambda$712062161`: @Composable () -> Unit = {
        Text("Sync status")
    }

    internal val `lambda$-1522982638`: @Composable () -> Unit = {
        Text("Support")
    }

    internal val `lambda$536939859`: @Composable () -> Unit = {
        Text("Subscription")
    }

    internal val `lambda$-1698104940`: @Composable () -> Unit = {
        Text("About this app")
    }

    internal val `lambda$-276944020`: @Composable () -> Unit = {
        Text("UI catalog")
    }

    /**
     * This Log a flight icon is a separate instance from the one above, and only the sample FAB
     * uses it.
     */
    internal val `lambda$397991924`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Log a flight")
    }

    internal val `lambda$-1192481397`: @Composable () -> Unit = {
        AirframeFab(icon = `lambda$397991924`, onClick = {})
    }

    /**
     * The change count is fixed text, not read from any pending-sync queue.
     */
    internal val `lambda$-226918580`: @Composable () -> Unit = {
        OfflineBanner("3 changes waiting to sync")
    }

    /**
     * An empty content slot means the scaffold draws only its chrome around nothing.
     */
    internal val `lambda$1093245227`: @Composable (PaddingValues) -> Unit = { }

    /**
     * Sample shell in its normal state. Every callback is a no-op, so tapping tabs, add buttons or
     * the FAB does nothing. isViewOnly is not passed here, so the scaffold uses its own default
     * for it.
     */
    internal val `lambda$-48531352`: @Composable () -> Unit = {
        AirframeScaffold(
            title = "AIRCRAFT DOSSIER",
            brandName = "AIRCRAFT DOSSIER",
            appVersion = BrandDefaults.VERSION,
            activeTab = AirframeTab.Fleet,
            workspaceName = "Skyward Aero Club",
            fab = `lambda$-1192481397`,
            offlineBanner = `lambda$-226918580`,
            onTabSelected = {},
            onAddAircraft = {},
            onAddPilot = {},
            content = `lambda$1093245227`,
        )
    }

    internal val `lambda$-905230668`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Add, contentDescription = "Log a flight")
    }

    internal val `lambda$-956536259`: @Composable () -> Unit = {
        AirframeFab(icon = `lambda$-905230668`, onClick = {})
    }

    internal val `lambda$-1618125732`: @Composable () -> Unit = {
        OfflineBanner("Offline \u00b7 1 change waiting to sync")
    }

    internal val `lambda$-1852634467`: @Composable (PaddingValues) -> Unit = { }

    /**
     * Same shell as the sample above, but with isViewOnly = true and a one-change offline banner.
     * Keep the two calls aligned so they differ only in these inputs and the workspace name.
     */
    internal val `lambda$-226897984`: @Composable () -> Unit = {
        AirframeScaffold(
            title = "AIRCRAFT DOSSIER",
            brandName = "AIRCRAFT DOSSIER",
            appVersion = BrandDefaults.VERSION,
            activeTab = AirframeTab.Fleet,
            workspaceName = "Ada Lovelace",
            fab = `lambda$-956536259`,
            offlineBanner = `lambda$-1618125732`,
            onTabSelected = {},
            onAddAircraft = {},
            onAddPilot = {},
            isViewOnly = true,
            content = `lambda$-1852634467`,
        )
    }
}
