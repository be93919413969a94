/*
 * Renders a form for recording a syndicate income entry against the aircraft registration held in
 * the UI state. The route composable collects the view model's state with lifecycle awareness,
 * forwards every field change and the save action to view model methods, and calls onSaved when
 * the state reports the entry as saved. The stateless screen only reads that state and emits
 * callbacks. Member and contribution type are chosen by tapping cards that are matched against the
 * current state, and the save button stays disabled while a save runs or no member is chosen.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Route-level Hilt wrapper — drives the stateless screen from the view model. */
@Composable
fun RecordSyndicateIncomeRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: RecordSyndicateIncomeViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on state.saved, so the effect restarts only when that flag changes value, not on every
    // recomposition. A change from false to true calls onSaved once.
    LaunchedEffect(state.saved) {
        if (state.saved) onSaved()
    }
    RecordSyndicateIncomeScreen(
        state = state,
        onSignatorySelected = viewModel::onSignatorySelected,
        onContributionTypeChange = viewModel::onContributionTypeChange,
        onAmountChange = viewModel::onAmountChange,
        onReceivedAtChange = viewModel::onReceivedAtChange,
        onNotesChange = viewModel::onNotesChange,
        onSave = viewModel::save,
        modifier = modifier,
    )
}

@Composable
fun RecordSyndicateIncomeScreen(
    state: RecordSyndicateIncomeUiState,
    onSignatorySelected: (String) -> Unit,
    onContributionTypeChange: (String) -> Unit,
    onAmountChange: (String) -> Unit,
    onReceivedAtChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The whole form scrolls, and imePadding keeps the lower fields reachable when the soft
    // keyboard takes space.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            AirframeTextFormat.headerCaps("Record income · ${state.aircraftReg}"),
            color = colors.ink,
            style = AirframeTheme.typography.heading,
        )
        // The online flag picks both the wording and the colour, so an offline entry shows the
        // queued-upload message in the warning colour.
        Text(
            if (state.online) {
                "Saved locally first. The register updates on the next successful sync."
            } else {
                "Offline — your entry is queued on this device and will upload when you reconnect."
            },
            color = if (state.online) colors.muted else colors.warn,
            style = AirframeTheme.typography.caption,
        )

        Text("Member", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        // With no members no cards are drawn, so nothing on this screen can set signatoryId, and
        // save stays disabled unless the state already carries a non-blank id.
        if (state.members.isEmpty()) {
            Text(
                "No syndicate members found in sync data. Run sync, then try again.",
                color = colors.muted,
                style = AirframeTheme.typography.body,
            )
        } else {
            state.members.forEach { option ->
                val selected = option.pilotId == state.signatoryId
                RecordCard(
                    modifier = Modifier.fillMaxWidth().clickable { onSignatorySelected(option.pilotId) },
                ) {
                    Text(
                        option.label,
                        color = if (selected) colors.brand else colors.ink,
                        style = if (selected) {
                            AirframeTheme.typography.bodyStrong
                        } else {
                            AirframeTheme.typography.body
                        },
                    )
                }
            }
        }

        Text("Contribution type", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        // Each pair sends its key to the callback and shows its label. Tapping "Fuel credit" sends
        // "fuel-credit". If state.contributionType matches no key, no card is highlighted.
        contributionTypeLabels.forEach { (value, label) ->
            val selected = value == state.contributionType
            RecordCard(
                modifier = Modifier.fillMaxWidth().clickable { onContributionTypeChange(value) },
            ) {
                Text(
                    label,
                    color = if (selected) colors.brand else colors.ink,
                    style = if (selected) {
                        AirframeTheme.typography.bodyStrong
                    } else {
                        AirframeTheme.typography.body
                    },
                )
            }
        }

        // The text fields pass raw strings straight to the view model. The screen does no parsing,
        // so the date format in the label is only a hint here.
        AirframeTextField(
            value = state.amount,
            onValueChange = onAmountChange,
            modifier = Modifier.fillMaxWidth(),
            label = "Amount",
        )
        AirframeTextField(
            value = state.receivedAt,
            onValueChange = onReceivedAtChange,
            modifier = Modifier.fillMaxWidth(),
            label = "Received date (YYYY-MM-DD)",
        )
        AirframeTextField(
            value = state.notes,
            onValueChange = onNotesChange,
            modifier = Modifier.fillMaxWidth(),
            label = "Notes",
        )

        // The error caption appears only while state.error is non-null.
        state.error?.let {
            Text(it, color = colors.crit, style = AirframeTheme.typography.caption)
        }

        Spacer(Modifier.height(8.dp))
        // With saving=false and signatoryId="", the button is disabled. With saving=true, it is
        // disabled and reads "Saving…", so repeated taps cannot start a second save.
        PrimaryButton(
            text = if (state.saving) "Saving…" else "Save income",
            onClick = onSave,
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.saving && state.signatoryId.isNotBlank(),
        )
    }
}

/**
 * List order sets the on-screen order of the cards. The first string of each pair is the value
 * stored in state, and the second is the visible label.
 */
private val contributionTypeLabels = listOf(
    "engine-fund" to "Engine fund",
    "running-cost" to "Running cost",
    "contingency" to "Contingency",
    "other" to "Other",
    "cost-share" to "Cost share",
    "fuel-credit" to "Fuel credit",
    "fuel-charge" to "Fuel charge",
)
