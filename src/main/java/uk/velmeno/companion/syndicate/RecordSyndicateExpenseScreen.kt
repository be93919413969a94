/*
 * Builds the screen for recording a syndicate expense. The route composable collects the view
 * model's UI state and passes field edits, receipt picks and save requests to it. It also calls
 * onSaved once the state reports saved. The stateless form below draws only from the state it is
 * given and sends every user action back through callbacks, so it can run without a view model.
 * Receipt photos come from the system content picker, and only a non-null URI string reaches the
 * view model.
 */
package uk.velmeno.companion.syndicate

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Expense capture surface. Wires the view model and the receipt photo picker into
 * [RecordSyndicateExpenseScreen] and calls [onSaved] once the expense has been saved.
 */
@Composable
fun RecordSyndicateExpenseRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: RecordSyndicateExpenseViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value when it returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The picker gives a null URI when the user dismisses it, and that case is ignored so the
    // state stays unchanged.
    val photoPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
    ) { uri: Uri? -> if (uri != null) viewModel.onReceiptPicked(uri.toString()) }
    // Keyed on saved, so the effect restarts only when the flag changes. If saved is already true
    // on first composition, onSaved runs straight away. A change back to false does nothing.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }
    RecordSyndicateExpenseScreen(
        state = state,
        onDescriptionChange = viewModel::onDescriptionChange,
        onVendorChange = viewModel::onVendorChange,
        onAmountChange = viewModel::onAmountChange,
        onSpentAtChange = viewModel::onSpentAtChange,
        onCategoryChange = viewModel::onCategoryChange,
        onNotesChange = viewModel::onNotesChange,
        onAttachReceipt = { photoPicker.launch("image/*") },
        onRemoveReceipt = viewModel::onReceiptRemoved,
        onSave = viewModel::save,
        modifier = modifier,
    )
}

/**
 * Stateless form whose output depends only on state. Each text field echoes its state value and
 * reports edits through its own callback, so what is typed appears only after the caller feeds the
 * new value back in.
 */
@Composable
fun RecordSyndicateExpenseScreen(
    state: RecordSyndicateExpenseUiState,
    onDescriptionChange: (String) -> Unit,
    onVendorChange: (String) -> Unit,
    onAmountChange: (String) -> Unit,
    onSpentAtChange: (String) -> Unit,
    onCategoryChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onAttachReceipt: () -> Unit,
    onRemoveReceipt: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            AirframeTextFormat.headerCaps("Record expense · ${state.aircraftReg}"),
            style = AirframeTheme.typography.heading,
            color = colors.ink,
        )
        // The caption's wording and colour follow state.online. Offline, it warns that the entry
        // is queued on the device.
        Text(
            if (state.online) {
                "Saved locally first. The register updates on the next successful sync."
            } else {
                "Offline — your entry is queued on this device and will upload when you reconnect."
            },
            style = AirframeTheme.typography.caption,
            color = if (state.online) colors.muted else colors.warn,
        )
        AirframeTextField(state.description, onDescriptionChange, Modifier.fillMaxWidth(), label = "Description")
        AirframeTextField(state.vendor, onVendorChange, Modifier.fillMaxWidth(), label = "Vendor")
        // Amount and date are plain text here. No parsing or format check happens in this
        // composable, and the typed string goes to the callback as entered.
        AirframeTextField(state.amount, onAmountChange, Modifier.fillMaxWidth(), label = "Amount")
        AirframeTextField(state.spentAt, onSpentAtChange, Modifier.fillMaxWidth(), label = "Spent date (YYYY-MM-DD)")
        AirframeTextField(state.category, onCategoryChange, Modifier.fillMaxWidth(), label = "Category")
        AirframeTextField(state.notes, onNotesChange, Modifier.fillMaxWidth(), label = "Notes")
        // isNullOrBlank treats both null and blank as no receipt, so exactly one of the remove and
        // attach buttons is shown.
        if (!state.receiptUri.isNullOrBlank()) {
            Text("Receipt photo attached", style = AirframeTheme.typography.body, color = colors.ink2)
            SecondaryButton("Remove receipt photo", onRemoveReceipt, Modifier.fillMaxWidth())
        } else {
            SecondaryButton("Attach receipt photo", onAttachReceipt, Modifier.fillMaxWidth())
        }
        // The error line is drawn only while state.error is non-null.
        state.error?.let { Text(it, style = AirframeTheme.typography.caption, color = colors.crit) }
        Spacer(Modifier.height(8.dp))
        // The button is disabled while saving is true, so further taps cannot call onSave again
        // until the flag clears.
        PrimaryButton(
            text = if (state.saving) "Saving…" else "Save expense",
            onClick = onSave,
            enabled = !state.saving,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
