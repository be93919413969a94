/*
 * Shows a school aircraft's accounts hub: a header and quick-capture card stacked above an
 * embedded syndicate ledger. The route composable obtains SchoolAccountsHubViewModel through Hilt,
 * collects its uiState with lifecycle awareness and hands each snapshot to the stateless screen
 * together with the navigation callbacks. The screen reads only the state it is given. It forwards
 * the capture identifiers (aircraft id, registration, syndicate id and name) to whichever callback
 * a button invokes, and passes state.ledger on to SyndicateLedgerScreen.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The view model defaults to hiltViewModel(), so a caller can supply its own instance instead of
 * the Hilt-scoped one.
 */
@Composable
fun SchoolAccountsHubRouteScreen(
    onRecordPayment: (aircraftId: String, reg: String, syndicateId: String) -> Unit,
    onRecordExpense: (aircraftId: String, reg: String) -> Unit,
    onOpenFullLedger: (syndicateId: String, aircraftId: String, syndicateName: String, reg: String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SchoolAccountsHubViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new uiState value
    // recomposes the screen below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SchoolAccountsHubScreen(
        state = state,
        onRecordPayment = onRecordPayment,
        onRecordExpense = onRecordExpense,
        onOpenFullLedger = onOpenFullLedger,
        modifier = modifier,
    )
}

/**
 * All data arrives as parameters, so this composable can be rendered from a hand-built
 * SchoolAccountsHubUiState.
 */
@Composable
internal fun SchoolAccountsHubScreen(
    state: SchoolAccountsHubUiState,
    onRecordPayment: (String, String, String) -> Unit,
    onRecordExpense: (String, String) -> Unit,
    onOpenFullLedger: (String, String, String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The button lambdas read the identifiers from c, the capture of the state this composition
    // was built from.
    val c = state.capture
    Column(
        modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                AirframeTextFormat.headerCaps(state.hubTitle),
                color = colors.ink,
                style = AirframeTheme.typography.heading,
            )
            Text(
                state.hubSubtitle,
                color = colors.muted,
                style = AirframeTheme.typography.body,
            )
            // An empty or whitespace-only message hides the card entirely rather than showing an
            // empty box.
            if (state.captureBlockedMessage.isNotBlank()) {
                RecordCard {
                    Text(
                        state.captureBlockedMessage,
                        color = colors.muted,
                        style = AirframeTheme.typography.body,
                    )
                }
            }
            RecordCard {
                Text(
                    "Quick capture",
                    color = colors.ink,
                    style = AirframeTheme.typography.bodyStrong,
                )
                Spacer(Modifier.height(10.dp))
                // The payment and expense buttons stay disabled until capture.captureReady is
                // true, so their callbacks only fire once capture is ready.
                PrimaryButton(
                    "Record payment",
                    onClick = { onRecordPayment(c.aircraftId, c.reg, c.syndicateId) },
                    Modifier.fillMaxWidth(),
                    enabled = c.captureReady,
                )
                Spacer(Modifier.height(8.dp))
                PrimaryButton(
                    "Record expense",
                    onClick = { onRecordExpense(c.aircraftId, c.reg) },
                    Modifier.fillMaxWidth(),
                    enabled = c.captureReady,
                )
                Spacer(Modifier.height(8.dp))
                // No enabled flag is passed here, so this button does not follow captureReady the
                // way the two capture buttons do.
                SecondaryButton(
                    "Open full ledger",
                    onClick = {
                        onOpenFullLedger(c.syndicateId, c.aircraftId, c.syndicateName, c.reg)
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Text(
                "Tip: pull to refresh from Sync status after heavy ledger work on the web.",
                color = colors.muted,
                style = AirframeTheme.typography.caption,
            )
        }
        // weight(1f) gives the ledger whatever height is left after the header column is measured
        // at its natural size. This only has a bounded height to share because the outer column
        // uses fillMaxSize.
        SyndicateLedgerScreen(
            state = state.ledger,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        )
    }
}
