/*
 * Renders a form for entering a recurring expense schedule for an aircraft and wires it to a view
 * model. The route composable collects the view model's UI state with lifecycle awareness, hands
 * each field's change handler to the stateless screen, and calls onSaved once the state reports
 * saved. The screen itself only reads state and raises callbacks, so every edit goes through the
 * view model and comes back as new state. Recurrence is chosen from a fixed list of month
 * intervals instead of being typed.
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

@Composable
fun RecordRecurringExpenseRouteScreen(onSaved: () -> Unit, modifier: Modifier = Modifier, viewModel: RecordRecurringExpenseViewModel = hiltViewModel(),) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keying on state.saved means onSaved runs when the flag changes and the effect starts, not on
    // every recomposition; it also fires straight away if the state is already saved on first
    // composition.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }
    // Handlers are passed by position, so their order must match the screen's parameter list;
    // swapping two String handlers would still compile but send edits to the wrong field.
    RecordRecurringExpenseScreen(state, viewModel::onDescriptionChange, viewModel::onVendorChange, viewModel::onAmountChange, viewModel::onCategoryChange, viewModel::onRecurrenceChange, viewModel::onNextDueChange, viewModel::onNotesChange, viewModel::save, modifier)
}

@Composable
fun RecordRecurringExpenseScreen(state: RecordRecurringExpenseUiState, onDescriptionChange: (String) -> Unit, onVendorChange: (String) -> Unit, onAmountChange: (String) -> Unit, onCategoryChange: (String) -> Unit, onRecurrenceChange: (Int) -> Unit, onNextDueChange: (String) -> Unit, onNotesChange: (String) -> Unit, onSave: () -> Unit, modifier: Modifier = Modifier) {
    val colors = AirframeTheme.colors
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).imePadding().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(AirframeTextFormat.headerCaps("Recurring expense · ${state.aircraftReg}"), style = AirframeTheme.typography.heading, color = colors.ink)
        // The caption switches to the warn colour when offline, so the upload status stands out.
        Text(if (state.online) "Queued locally until the register acknowledges the schedule." else "Offline — the schedule uploads on the next sync.", style = AirframeTheme.typography.caption, color = if (state.online) colors.muted else colors.warn)
        AirframeTextField(state.description, onDescriptionChange, Modifier.fillMaxWidth(), label = "Description")
        AirframeTextField(state.vendor, onVendorChange, Modifier.fillMaxWidth(), label = "Vendor")
        AirframeTextField(state.amount, onAmountChange, Modifier.fillMaxWidth(), label = "Amount")
        AirframeTextField(state.category, onCategoryChange, Modifier.fillMaxWidth(), label = "Category")
        Text("Recurrence", style = AirframeTheme.typography.bodyStrong, color = colors.ink)
        // Each pair is destructured into months and label; if state.recurrenceMonths holds a value
        // outside the list, no card is highlighted.
        recurrenceOptions.forEach { (months, label) ->
            val selected = months == state.recurrenceMonths
            RecordCard(modifier = Modifier.fillMaxWidth().clickable { onRecurrenceChange(months) }) {
                Text(label, style = if (selected) AirframeTheme.typography.bodyStrong else AirframeTheme.typography.body, color = if (selected) colors.brand else colors.ink)
            }
        }
        AirframeTextField(state.nextDueDate, onNextDueChange, Modifier.fillMaxWidth(), label = "Next due date (YYYY-MM-DD)")
        AirframeTextField(state.notes, onNotesChange, Modifier.fillMaxWidth(), label = "Notes")
        // The error line appears only while state.error is non-null.
        state.error?.let { Text(it, style = AirframeTheme.typography.caption, color = colors.crit) }
        Spacer(Modifier.height(8.dp))
        // The button is disabled while saving, which stops a second save call during a pending
        // one.
        PrimaryButton(if (state.saving) "Saving…" else "Save schedule", onSave, Modifier.fillMaxWidth(), enabled = !state.saving)
    }
}

/**
 * List order is display order, and the Int is the month count sent to onRecurrenceChange; for
 * example, tapping "Every 6 months" passes 6.
 */
private val recurrenceOptions = listOf(
    1 to "Every month",
    3 to "Every 3 months",
    6 to "Every 6 months",
    12 to "Every 12 months",
)
