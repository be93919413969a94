/*
 * Renders an operating-accounts hub for one aircraft as a scrolling column: a header, an intro
 * card, three coloured navigation cards and a sync tip. OperatingAccountsRouteScreen gets a
 * TenancyLabelsViewModel from Hilt, collects its labels as lifecycle-aware state and passes the
 * current value to OperatingAccountsScreen, which holds no state and only draws. Navigation stays
 * with the caller, since each hub card runs one of the three callbacks it was given. Only the
 * intro text and the register card's title come from the labels; every other string is fixed in
 * the code.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.billing.TenancyLabels

@Composable
fun OperatingAccountsRouteScreen(
    name: String,
    aircraftReg: String,
    onOpenRegisterAccounting: () -> Unit,
    onOpenBookingCharges: () -> Unit,
    onOpenSyndicateLedger: () -> Unit,
    modifier: Modifier = Modifier,
    labelsViewModel: TenancyLabelsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new labels value recomposes
    // the screen with the updated text.
    val labels by labelsViewModel.labels.collectAsStateWithLifecycle()
    OperatingAccountsScreen(
        name = name,
        aircraftReg = aircraftReg,
        labels = labels,
        onOpenRegisterAccounting = onOpenRegisterAccounting,
        onOpenBookingCharges = onOpenBookingCharges,
        onOpenSyndicateLedger = onOpenSyndicateLedger,
        modifier = modifier,
    )
}

/**
 * The default TenancyLabels() lets callers draw this screen without a view model, so the two
 * label-driven texts then show whatever that default object holds.
 */
@Composable
fun OperatingAccountsScreen(
    name: String,
    aircraftReg: String,
    labels: TenancyLabels = TenancyLabels(),
    onOpenRegisterAccounting: () -> Unit,
    onOpenBookingCharges: () -> Unit,
    onOpenSyndicateLedger: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Text colours come from the theme, while the card colours below are fixed ARGB values that do
    // not follow the theme.
    val colors = AirframeTheme.colors
    // Each hub card has its own accent and tonal surface.
    val registerAccent = Color(0xFF2D8F6F)
    val registerSurface = Color(0xFFDFF3EE)
    val bookingAccent = Color(0xFF4A7FD4)
    val bookingSurface = Color(0xFFE8EEF8)
    val ledgerAccent = Color(0xFF6B7280)
    val ledgerSurface = Color(0xFFF3F4F6)
    // There are five items in all. Spacing between items is 10dp, so the smaller gaps inside the
    // header come from the subtitle's own padding.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text(
                AirframeTextFormat.headerCaps("Operating accounts"),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            // The name and registration are joined by a middle dot, so name "Alpha" and reg
            // "G-ABCD" give "Alpha · G-ABCD". An empty name still leaves the leading " · ".
            Text(
                "$name · $aircraftReg",
                style = AirframeTheme.typography.body,
                color = colors.muted,
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
            )
        }
        item {
            // The intro card's body is taken from the labels, so its wording can differ between
            // tenants.
            RecordCard {
                Text(
                    "Workspace register",
                    style = AirframeTheme.typography.bodyStrong,
                    color = colors.ink,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    labels.operatingAccountsIntro,
                    style = AirframeTheme.typography.body,
                    color = colors.muted,
                )
            }
        }
        // Each hub card passes its accent colour twice, once as the card accent and once as the
        // icon tint, with the lighter surface colour behind the icon.
        item {
            SyndicateColouredHubCard(
                title = labels.operatingRegisterAccountingTitle,
                subtitle = "Native provision hub — income, expenses, recurring schedules, confirm provisionals",
                accent = registerAccent,
                onClick = onOpenRegisterAccounting,
                icon = Icons.Outlined.Payments,
                iconBackground = registerSurface,
                iconTint = registerAccent,
            )
        }
        // The booking card's title and subtitle are fixed text, not labels.
        item {
            SyndicateColouredHubCard(
                title = "Booking charges",
                subtitle = "Hire rates, ledger estimates, turnaround rules, and no-show fees",
                accent = bookingAccent,
                onClick = onOpenBookingCharges,
                icon = Icons.Outlined.CalendarMonth,
                iconBackground = bookingSurface,
                iconTint = bookingAccent,
            )
        }
        // The ledger card follows the same pattern with a grey accent. Its click only runs
        // onOpenSyndicateLedger.
        item {
            SyndicateColouredHubCard(
                title = "Syndicate ledger",
                subtitle = "UK business accounts — sole trader or limited company books",
                accent = ledgerAccent,
                onClick = onOpenSyndicateLedger,
                icon = Icons.Outlined.MenuBook,
                iconBackground = ledgerSurface,
                iconTint = ledgerAccent,
            )
        }
        // fillMaxWidth lets the caption wrap across the full column width rather than only its
        // text width.
        item {
            Text(
                "Tip: sync after editing the ledger on the web so this device shows the latest entries.",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
            )
        }
    }
}
