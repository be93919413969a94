/*
 * Shows the group activity hub as a scrolling list of a header and action cards.
 * GroupActivityRouteScreen collects the view model's UI state and passes its labels and
 * instruction flag to the stateless GroupActivityScreen. GroupActivityScreen builds the list: a
 * title and lead text, three fixed cards that call onOpenSchedule with a mode string, and an
 * instruction card that appears only when both the flag is set and a callback exists. All
 * navigation leaves through the callbacks, so the screen itself holds no state.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Login
import androidx.compose.material.icons.outlined.Logout
import androidx.compose.material.icons.outlined.School
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.billing.TenancyLabels

@Composable
fun GroupActivityRouteScreen(
    onOpenSchedule: (mode: String) -> Unit,
    onOpenInstruction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    viewModel: GroupActivityViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates pause while the screen is in the background.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // The flag is ANDed with the callback's presence so that a view-model flag alone never asks
    // for a card that would have nowhere to navigate.
    GroupActivityScreen(
        labels = ui.labels,
        showInstruction = ui.showInstruction && onOpenInstruction != null,
        onOpenSchedule = onOpenSchedule,
        onOpenInstruction = onOpenInstruction,
        modifier = modifier,
    )
}

@Composable
fun GroupActivityScreen(
    labels: TenancyLabels,
    showInstruction: Boolean,
    onOpenSchedule: (mode: String) -> Unit,
    onOpenInstruction: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // palette is also a remember key below, so a theme colour change rebuilds the list content.
    val palette = AirframeTheme.colors
    // Shared panel colours for every action card on this screen.
    val dark = Color(0xFF3DAF7C)
    // lightBlue fills each card's icon background and steel tints each icon.
    val lightBlue = Color(0xFFDFF3EE)
    val steel = Color(0xFF2D8F6F)

    // The list builder is recreated only when one of these keys changes; if a caller passes a new
    // lambda instance on every recomposition, the key differs each time and the block is rebuilt.
    val content: LazyListScope.() -> Unit = remember(
        labels, showInstruction, palette, onOpenSchedule, onOpenInstruction,
    ) {
        {
            // The title and lead share one item, so the 10dp list spacing falls below the lead
            // text rather than between the two texts.
            item {
                Text(
                    text = AirframeTextFormat.headerCaps(labels.groupActivityTitle),
                    style = AirframeTheme.typography.heading,
                    color = palette.ink,
                )
                Text(
                    text = labels.groupActivityLead,
                    style = AirframeTheme.typography.body,
                    color = palette.muted,
                    modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                )
            }

            // Each schedule card passes a fixed mode ("book", "checkout" or "checkin") to
            // onOpenSchedule, and whatever handles it must recognise these exact strings.
            item {
                SyndicateColouredHubCard(
                    title = "Book aircraft",
                    subtitle = labels.bookAircraftSubtitle,
                    accent = dark,
                    onClick = { onOpenSchedule("book") },
                    icon = Icons.Outlined.CalendarMonth,
                    iconBackground = lightBlue,
                    iconTint = steel,
                )
            }
            item {
                SyndicateColouredHubCard(
                    title = "Check-out aircraft",
                    subtitle = "Before flight \u2014 fuel and handover at departure",
                    accent = dark,
                    onClick = { onOpenSchedule("checkout") },
                    icon = Icons.Outlined.Logout,
                    iconBackground = lightBlue,
                    iconTint = steel,
                )
            }
            item {
                SyndicateColouredHubCard(
                    title = "Check-in aircraft",
                    subtitle = "On return \u2014 complete the booking and fuel handover",
                    accent = dark,
                    onClick = { onOpenSchedule("checkin") },
                    icon = Icons.Outlined.Login,
                    iconBackground = lightBlue,
                    iconTint = steel,
                )
            }
            // The check is repeated here because GroupActivityScreen can be called directly with
            // showInstruction true but no callback, and onOpenInstruction must be non-null to use
            // it as onClick.
            if (showInstruction && onOpenInstruction != null) {
                item {
                    SyndicateColouredHubCard(
                        title = labels.instructionTitle,
                        subtitle = labels.instructionSubtitle,
                        accent = dark,
                        onClick = onOpenInstruction,
                        icon = Icons.Outlined.School,
                        iconBackground = lightBlue,
                        iconTint = steel,
                    )
                }
            }
        }
    }

    // The 16dp content padding surrounds the whole list, and spacedBy puts 10dp between
    // consecutive items only, not before the first or after the last.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content,
    )
}
