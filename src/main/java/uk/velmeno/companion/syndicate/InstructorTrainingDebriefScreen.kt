/*
 * Renders the instructor's debrief form for a scheduled training booking and routes every edit
 * back to a view model. The route-level composable collects the view model's UI state and binds
 * each callback to a view model method. The stateless screen draws purely from that state. Field
 * values, the selected syllabus exercise, the score and the loading, saving, online and error
 * flags all come in as state, and each user action goes out as a callback. Nothing is held locally
 * except scroll position.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Instructor debrief for a scheduled training booking: syllabus pick, score,
 * duration, route fields, notes and a required change reason.
 */
@Composable
fun InstructorTrainingDebriefRouteScreen(
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: InstructorTrainingDebriefViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops observing when it is in the background and recomposes on each new state after
    // that.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Save wraps the view model's save in a lambda so that onDone can be passed into it. Cancel
    // calls onDone directly, without touching the view model.
    InstructorTrainingDebriefScreen(
        state = state,
        onSyllabusSelected = viewModel::onSyllabusSelected,
        onScoreChange = viewModel::onScoreChange,
        onNotesChange = viewModel::onNotesChange,
        onChangeReasonChange = viewModel::onChangeReasonChange,
        onDurationChange = viewModel::onDurationChange,
        onRouteFromChange = viewModel::onRouteFromChange,
        onRouteToChange = viewModel::onRouteToChange,
        onSave = { viewModel.save(onDone) },
        onDismissError = viewModel::clearError,
        onCancel = onDone,
        modifier = modifier,
    )
}

/**
 * The screen keeps no state of its own, so it can be driven in previews or tests by passing a
 * state object and no-op callbacks.
 */
@Composable
fun InstructorTrainingDebriefScreen(
    state: InstructorTrainingDebriefUiState,
    onSyllabusSelected: (String) -> Unit,
    onScoreChange: (Int) -> Unit,
    onNotesChange: (String) -> Unit,
    onChangeReasonChange: (String) -> Unit,
    onDurationChange: (String) -> Unit,
    onRouteFromChange: (String) -> Unit,
    onRouteToChange: (String) -> Unit,
    onSave: () -> Unit,
    onDismissError: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // While loading, it returns right after the loading indicator. No field, error card or Save
    // button exists yet, so nothing can be edited or submitted until the state arrives.
    if (state.loading) {
        LoadingState(modifier.fillMaxSize())
        return
    }
    // verticalScroll comes before padding, so the 16dp padding is applied inside the scrolling
    // content and scrolls with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = AirframeTextFormat.headerCaps("Grade & log flight"),
            color = colors.ink,
            style = AirframeTheme.typography.heading,
        )
        RecordCard(modifier = Modifier.fillMaxWidth()) {
            Text(text = "From your schedule", color = colors.muted, style = AirframeTheme.typography.caption)
            Text(
                text = state.studentLabel,
                color = colors.ink,
                style = AirframeTheme.typography.bodyStrong,
                modifier = Modifier.padding(top = 4.dp),
            )
            Text(
                text = "${state.lessonType} · ${state.aircraftReg}",
                color = colors.ink2,
                style = AirframeTheme.typography.body,
                modifier = Modifier.padding(top = 2.dp),
            )
            // The booking window line is drawn only when it has non-blank text, so an empty window
            // leaves no blank gap in the card.
            if (state.bookingWindow.isNotBlank()) {
                Text(
                    text = state.bookingWindow,
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
            Text(
                text = "Saves instructor P1 (dual given), student PUT (dual), aircraft journey, engineering and engine logs on the web workspace.",
                color = colors.muted,
                style = AirframeTheme.typography.caption,
                modifier = Modifier.padding(top = 8.dp),
            )
        }

        // This warning shares the online flag with the Save button, which stays disabled while
        // offline.
        if (!state.online) {
            Text(text = "Offline — connect to save.", color = colors.crit, style = AirframeTheme.typography.caption)
        }

        // The card shows whenever error is non-null. Dismiss only reports the tap, so the card
        // stays until the handler yields a state whose error is null.
        state.error?.let { err ->
            RecordCard(modifier = Modifier.fillMaxWidth()) {
                Text(text = err, color = colors.crit, style = AirframeTheme.typography.body)
                SecondaryButton(
                    text = "Dismiss",
                    onClick = onDismissError,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }

        RecordCard(modifier = Modifier.fillMaxWidth()) {
            Text(text = "Syllabus exercise", color = colors.muted, style = AirframeTheme.typography.caption)
            // With no options, the message replaces the list. The Save button also requires a
            // non-empty list, so it stays disabled.
            if (state.syllabusOptions.isEmpty()) {
                Text(
                    text = "No syllabus exercises on the student profile yet.",
                    color = colors.muted,
                    style = AirframeTheme.typography.body,
                    modifier = Modifier.padding(top = 4.dp),
                )
            } else {
                Column(
                    modifier = Modifier.padding(top = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The button for the current selection is disabled, so tapping it again sends
                    // no callback, and a "Selected" caption follows it. If selectedSyllabusId
                    // matches no option, every button stays enabled and no caption appears.
                    state.syllabusOptions.forEach { opt ->
                        val selected = opt.id == state.selectedSyllabusId
                        SecondaryButton(
                            text = opt.label,
                            onClick = { onSyllabusSelected(opt.id) },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !selected,
                        )
                        if (selected) {
                            Text(text = "Selected", color = colors.brand, style = AirframeTheme.typography.caption)
                        }
                    }
                }
            }

            // The label shows the stored score rather than the slider's live position. For
            // example, if the slider reports 7.0, toInt gives 7, and the label reads "Score 7 /
            // 10" only once the state carries 7.
            Text(
                text = "Score ${state.performanceScore} / 10",
                color = colors.ink,
                style = AirframeTheme.typography.bodyStrong,
                modifier = Modifier.padding(top = 12.dp),
            )
            // Eight steps between 1 and 10 give whole-number scores.
            Slider(
                value = state.performanceScore.toFloat(),
                onValueChange = { onScoreChange(it.toInt()) },
                valueRange = 1f..10f,
                steps = 8,
                modifier = Modifier.fillMaxWidth(),
            )

            // Duration is kept and passed on as raw text. No parsing or range check happens here,
            // so a value such as "1.5" or "abc" reaches the handler unchanged.
            AirframeTextField(
                value = state.durationHours,
                onValueChange = onDurationChange,
                label = "Duration (hours)",
                modifier = Modifier.fillMaxWidth(),
            )
            // The route fields are plain text, and the example in the label only hints at the
            // expected code. No format is enforced here.
            AirframeTextField(
                value = state.routeFrom,
                onValueChange = onRouteFromChange,
                label = "Route from (e.g. EGKB)",
                modifier = Modifier.fillMaxWidth(),
            )
            AirframeTextField(
                value = state.routeTo,
                onValueChange = onRouteToChange,
                label = "Route to",
                modifier = Modifier.fillMaxWidth(),
            )
            AirframeTextField(
                value = state.instructorNotes,
                onValueChange = onNotesChange,
                label = "Instructor notes",
                modifier = Modifier.fillMaxWidth(),
            )
            AirframeTextField(
                value = state.changeReason,
                onValueChange = onChangeReasonChange,
                label = "Change reason (required)",
                modifier = Modifier.fillMaxWidth(),
            )
        }

        // Save is enabled only when the device is online, no save is in progress and there is at
        // least one syllabus option. For example, online with 3 options and saving false gives an
        // enabled button. Once saving turns true, the label changes to "Saving…" and the button
        // disables, so a second tap cannot submit again.
        PrimaryButton(
            text = if (state.saving) "Saving…" else "Save grade & log flight",
            onClick = onSave,
            modifier = Modifier.fillMaxWidth(),
            enabled = state.online && !state.saving && state.syllabusOptions.isNotEmpty(),
        )
        // Cancel has no enabled condition, so it stays usable while offline and during a save.
        SecondaryButton(text = "Cancel", onClick = onCancel, modifier = Modifier.fillMaxWidth())
    }
}
