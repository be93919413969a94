/*
 * Builds the workspace chrome on a Material Scaffold. The top bar is a column holding the title
 * and status row, followed by the offline banner. The bottom bar is a NavigationBar over every
 * AirframeTab entry, and the FAB slot shows fab. Callers pick the header actions by passing
 * lambdas: each action is drawn only for a non-null callback. The content lambda goes straight to
 * the Scaffold and receives its inner padding.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The workspace chrome: a header with the title, a brand · version · workspace line and an
 * online dot; the offline banner under it; the tab bar when [activeTab] is set; and the FAB.
 * Header actions appear only for the callbacks given, and the add actions are hidden in a
 * view-only workspace. [content] gets the padding the chrome takes.
 */
@Composable
fun AirframeScaffold(
    title: String,
    modifier: Modifier = Modifier,
    brandName: String = title,
    appVersion: String = BrandDefaults.VERSION,
    workspaceName: String = "",
    online: Boolean = true,
    activeTab: AirframeTab? = null,
    onTabSelected: (AirframeTab) -> Unit = {},
    showBottomNav: Boolean = true,
    fab: (@Composable () -> Unit)? = null,
    offlineBanner: (@Composable () -> Unit)? = null,
    onAddAircraft: (() -> Unit)? = null,
    onAddPilot: (() -> Unit)? = null,
    onSyncClick: (() -> Unit)? = null,
    onAccountClick: (() -> Unit)? = null,
    onSignOutClick: (() -> Unit)? = null,
    isViewOnly: Boolean = false,
    content: @Composable (PaddingValues) -> Unit,
) {
    val colors = AirframeTheme.colors
    // The body uses the canvas colour while the top and bottom bars use surface, which sets the
    // chrome apart from the content.
    Scaffold(
        modifier = modifier,
        containerColor = colors.canvas,
        topBar = {
            Column(Modifier.fillMaxWidth().background(colors.surface).statusBarsPadding()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 gives the title column all the width the actions leave, so the
                    // actions stay at the right edge and a long status line ends in an ellipsis
                    // instead of pushing them off.
                    Column(Modifier.weight(1f)) {
                        AirframeMainHeaderText(text = title)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Colour is paired with the spoken label, never used alone.
                            Spacer(
                                Modifier.size(8.dp).clip(CircleShape)
                                    .background(if (online) colors.good else colors.muted),
                            )
                            Spacer(Modifier.width(6.dp))
                            // Blank parts are dropped before joining. With brand "X", version "Y",
                            // an empty workspace name and offline, the line reads "X · Y ·
                            // Offline"; online it reads "X · Y".
                            Text(
                                text = listOf(brandName, appVersion, workspaceName, if (online) "" else "Offline")
                                    .filter(String::isNotBlank)
                                    .joinToString(" · "),
                                style = AirframeTheme.typography.caption,
                                color = colors.ink2,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // View-only mode hides only the two add actions; sync, account and sign out
                    // still show when their callbacks are given.
                    if (!isViewOnly) {
                        onAddAircraft?.let { HeaderAction(Icons.Outlined.Add, "Add aircraft", it) }
                        onAddPilot?.let { HeaderAction(Icons.Outlined.PersonAdd, "Add pilot", it) }
                    }
                    // Actions sit in a fixed order from left to right: add aircraft, add pilot,
                    // sync, account, sign out.
                    onSyncClick?.let { HeaderAction(Icons.Outlined.Sync, "Sync now", it) }
                    onAccountClick?.let { HeaderAction(Icons.Outlined.AccountCircle, "Account", it) }
                    onSignOutClick?.let { HeaderAction(Icons.Outlined.Logout, "Sign out", it) }
                }
                // The banner lives inside the top bar, so its height is counted in the padding
                // that content receives.
                offlineBanner?.invoke()
            }
        },
        bottomBar = {
            if (activeTab != null && showBottomNav) {
                // Drawn only when activeTab is non-null and showBottomNav is true; otherwise the
                // Scaffold reserves no bottom space.
                NavigationBar(containerColor = colors.surface) {
                    // Tabs appear in the enum's declaration order. Tapping the tab that is already
                    // selected still calls onTabSelected. The icon has no description because the
                    // label text names the tab.
                    AirframeTab.entries.forEach { tab ->
                        NavigationBarItem(
                            selected = tab == activeTab,
                            onClick = { onTabSelected(tab) },
                            icon = { Icon(tab.icon, contentDescription = null) },
                            label = { Text(tab.label, style = AirframeTheme.typography.caption) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = colors.brand,
                                selectedTextColor = colors.brand,
                                indicatorColor = colors.brandTint,
                                unselectedIconColor = colors.muted,
                                unselectedTextColor = colors.muted,
                            ),
                        )
                    }
                }
            }
        },
        floatingActionButton = { fab?.invoke() },
        content = content,
    )
}

/**
 * An icon-only button tinted ink2. Since it has no visible text, the label is its only accessible
 * name.
 */
@Composable
private fun HeaderAction(icon: ImageVector, label: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = label, tint = AirframeTheme.colors.ink2)
    }
}
