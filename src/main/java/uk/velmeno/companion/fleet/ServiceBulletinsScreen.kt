/*
 * Renders the service bulletin index for one airframe, with an optional form for adding a
 * bulletin. The route composable reads the view model's UI state and passes it, along with the
 * view model's handlers, to a stateless screen. The screen draws everything from that state. Every
 * field edit, form toggle and save goes back through the callbacks, so the view model owns both
 * the form contents and the list.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

@Composable
fun ServiceBulletinsRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: ServiceBulletinsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, so the
    // screen picks up the latest state on return instead of collecting in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The screen takes plain state and callbacks rather than the view model, so it can be composed
    // from a hand-built ServiceBulletinsUiState.
    ServiceBulletinsScreen(
        state = state,
        onToggleCapture = viewModel::toggleCapture,
        onBulletinNumberChange = viewModel::onBulletinNumberChange,
        onTitleChange = viewModel::onTitleChange,
        onIssuerChange = viewModel::onIssuerChange,
        onNotesChange = viewModel::onNotesChange,
        onSave = viewModel::save,
        modifier = modifier,
    )
}

@Composable
fun ServiceBulletinsScreen(
    state: ServiceBulletinsUiState,
    onToggleCapture: () -> Unit,
    onBulletinNumberChange: (String) -> Unit,
    onTitleChange: (String) -> Unit,
    onIssuerChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // imePadding shrinks the list by the keyboard height, so the add form's fields can scroll
    // clear of the keyboard.
    LazyColumn(
        modifier = modifier.fillMaxSize().imePadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(
                AirframeTextFormat.headerCaps("Service bulletins · ${state.aircraftReg}"),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            Text(
                "Index of manufacturer and authority bulletins with embodiment status. This is not a compliance verdict.",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
            // The label follows showCapture: when it is true the button reads "Hide add form", and
            // either label calls onToggleCapture.
            SecondaryButton(if (state.showCapture) "Hide add form" else "Add bulletin", onToggleCapture)
        }
        // The form item exists only while showCapture is true. Its fields read their values from
        // state, so collapsing the form does not by itself discard what was typed.
        if (state.showCapture) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    AirframeTextField(state.bulletinNumber, onBulletinNumberChange, Modifier.fillMaxWidth(), label = "Bulletin number")
                    AirframeTextField(state.title, onTitleChange, Modifier.fillMaxWidth(), label = "Title")
                    AirframeTextField(state.issuer, onIssuerChange, Modifier.fillMaxWidth(), label = "Issuer")
                    AirframeTextField(state.notes, onNotesChange, Modifier.fillMaxWidth(), label = "Notes")
                    // Both conditions must hold for the button to be enabled. With saving false
                    // and online false, it reads "Save bulletin" but stays disabled. With saving
                    // true, it reads "Saving…" and is disabled whatever the connectivity.
                    PrimaryButton(
                        if (state.saving) "Saving…" else "Save bulletin",
                        onSave,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.saving && state.online,
                    )
                    // The error shows only when non-null, and it sits inside the form item, so it
                    // is hidden whenever the form is collapsed.
                    state.error?.let { error ->
                        Text(error, style = AirframeTheme.typography.caption, color = colors.crit)
                    }
                }
            }
        }
        // An empty list gets a single placeholder card rather than a blank area below the header.
        if (state.items.isEmpty()) {
            item {
                RecordCard(Modifier.fillMaxWidth()) {
                    Text(
                        "No bulletins on record for this individual airframe.",
                        style = AirframeTheme.typography.body,
                        color = AirframeTheme.colors.muted,
                    )
                }
            }
        } else {
            // Keying rows by id keeps each row's identity when items are inserted or reordered.
            // LazyColumn throws if two items share an id.
            items(state.items, key = { it.id }) { item ->
                RecordCard(Modifier.fillMaxWidth()) {
                    Text(
                        "${item.bulletinNumber} · ${item.title}",
                        style = AirframeTheme.typography.bodyStrong,
                        color = colors.ink,
                    )
                    Text(item.scopeLabel, style = AirframeTheme.typography.caption, color = colors.ink2)
                    Pill(item.statusLabel, AirframeTone.Neutral)
                    // A blank issuer, including whitespace only, drops that line entirely rather
                    // than leaving an empty caption.
                    if (item.issuer.isNotBlank()) {
                        Text(item.issuer, style = AirframeTheme.typography.caption, color = colors.muted)
                    }
                    Text(item.mandatoryLabel, style = AirframeTheme.typography.caption, color = colors.muted)
                }
            }
        }
    }
}
