/*
 * Renders the support-ticket form and connects it to its view model. The route composable collects
 * `CaptureTicketViewModel.uiState`, registers a system content picker for the screenshot, and
 * passes each view-model handler down as a callback. The stateless `CaptureTicketScreen` draws
 * everything from a single `CaptureTicketUiState` and only reports user actions back, so previews
 * can drive it with fixed data. Two private helpers, a read-only pick list and a screenshot
 * thumbnail, build the severity and attachment parts. Every input is disabled while `state.saving`
 * is true.
 */
package uk.velmeno.companion.support

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Raise a support ticket; calls [onSaved] once the ticket has been saved. */
@Composable
fun CaptureTicketRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CaptureTicketViewModel = hiltViewModel(),
) {
    // Collection pauses when the lifecycle drops below STARTED, and each new state value
    // recomposes the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // `GetContent` returns null when the user backs out of the picker. Only a non-null URI reaches
    // the view model, so cancelling keeps whatever screenshot is already attached.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onScreenshotPicked(uri)
    }

    // The effect is keyed on `state.saved`, so it restarts whenever the flag changes but calls
    // `onSaved` only when the new value is true.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }

    CaptureTicketScreen(
        state = state,
        onSubjectChange = viewModel::onSubjectChange,
        onBodyChange = viewModel::onBodyChange,
        onSeveritySelected = viewModel::onSeveritySelected,
        onAddScreenshot = { launcher.launch("image/*") },
        onRemoveScreenshot = viewModel::onScreenshotRemoved,
        onSave = viewModel::onSave,
        modifier = modifier,
    )
}

@Composable
fun CaptureTicketScreen(
    state: CaptureTicketUiState,
    onSubjectChange: (String) -> Unit,
    onBodyChange: (String) -> Unit,
    onSeveritySelected: (String) -> Unit,
    onAddScreenshot: () -> Unit,
    onRemoveScreenshot: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While loading, the whole form is replaced by `LoadingState`. The early return skips
    // everything below, including the theme colour lookup.
    if (state.loading) {
        LoadingState(modifier = modifier)
        return
    }
    val colors = AirframeTheme.colors

    // `imePadding` comes before `verticalScroll`, so the keyboard shrinks the scroll viewport and
    // lower fields can still be scrolled into view. The 16dp padding comes after, so it applies
    // inside the scrolled content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            "Goes to the support queue, not an aircraft record. Works offline.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )

        // The `errors.subject` entry serves as both the helper text and the error flag; null means
        // the field is valid.
        AirframeTextField(
            value = state.subject,
            onValueChange = onSubjectChange,
            label = "Subject",
            placeholder = "Cannot sync a flight",
            supportingText = state.errors.subject,
            isError = state.errors.subject != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next,
            ),
        )

        // The description grows from four lines and is edited freely. Its error display follows
        // the same null-means-valid rule as the subject.
        AirframeTextField(
            value = state.body,
            onValueChange = onBodyChange,
            label = "Description",
            placeholder = "What happened, and on which aircraft if it matters.",
            supportingText = state.errors.body,
            isError = state.errors.body != null,
            enabled = !state.saving,
            singleLine = false,
            minLines = 4,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Default, // Enter newline in the field
            ),
        )

        // The field displays `state.severityLabel`, not the item just tapped. It therefore changes
        // only after the view model handles the selected id and emits new state.
        OptionField(
            label = "Severity",
            value = state.severityLabel,
            placeholder = "Info",
            options = state.severities.map { it.id to it.label },
            isError = state.errors.severity != null,
            supportingText = state.errors.severity,
            enabled = !state.saving,
            onSelected = onSeveritySelected,
        )

        Text(
            "Screenshot",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        // Only the first URI in `photoUris` is shown, even if the list holds more. Removing passes
        // that same URI back so the view model can drop it.
        state.photoUris.firstOrNull()?.let { uri ->
            ScreenshotThumb(uri = uri, enabled = !state.saving, onRemove = { onRemoveScreenshot(uri) })
        }
        // The button text depends only on whether `photoUris` is empty. For example, with one URI
        // it reads "Replace screenshot", but the click still just opens the picker.
        SecondaryButton(
            text = if (state.photoUris.isEmpty()) "Add screenshot" else "Replace screenshot",
            onClick = onAddScreenshot,
            enabled = !state.saving,
        )

        // A notice and a form error can both be visible at once, shown in the good and crit
        // colours respectively.
        state.notice?.let {
            Text(it, color = colors.good, style = AirframeTheme.typography.caption)
        }
        state.formError?.let {
            Text(it, color = colors.crit, style = AirframeTheme.typography.caption)
        }
        // The label comes from state, and the button is disabled while saving, so further taps
        // cannot call `onSave` again until saving ends.
        PrimaryButton(
            text = state.saveLabel,
            onClick = onSave,
            enabled = !state.saving,
        )
        // Adds 8dp of space below the button, on top of the 12dp column spacing and the 16dp
        // padding.
        Spacer(Modifier.height(8.dp))
    }
}

/** Read-only text field that opens a pick list on tap (trailing chevron). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionField(
    label: String,
    value: String,
    placeholder: String,
    options: List<Pair<String, String>>,
    isError: Boolean,
    supportingText: String?,
    enabled: Boolean,
    onSelected: (String) -> Unit,
) {
    // Menu visibility is local remembered state. It is not saved with `rememberSaveable`, so it
    // resets to closed when composition is recreated.
    var expanded by remember { mutableStateOf(false) }
    // Toggling is ignored while disabled, so the menu cannot open during a save.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        // `readOnly` and a no-op `onValueChange` stop typing. The `PrimaryNotEditable` anchor,
        // passed the same `enabled` flag, makes the whole field a tap target that opens the menu.
        AirframeTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled),
            label = label,
            placeholder = placeholder,
            supportingText = supportingText,
            isError = isError,
            enabled = enabled,
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Each option is an (id, label) pair. A tap reports the id, not the label, and then
            // closes the menu.
            options.forEach { (id, label) ->
                DropdownMenuItem(
                    text = { Text(label, style = AirframeTheme.typography.body) },
                    onClick = {
                        onSelected(id)
                        expanded = false
                    },
                )
            }
        }
    }
}

/** Attached screenshot preview with a remove affordance. */
@Composable
private fun ScreenshotThumb(uri: String, enabled: Boolean, onRemove: () -> Unit) {
    // The 88dp square is clipped to rounded corners, and the `surface2` background shows wherever
    // the image does not cover it.
    val colors = AirframeTheme.colors
    Box(
        modifier = Modifier
            .size(88.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.surface2),
    ) {
        // Inspection mode is true in previews and tooling. There, a flat brand-tint block is drawn
        // instead of asking Coil to load the URI.
        if (LocalInspectionMode.current) {
            Box(Modifier.fillMaxSize().background(colors.brandTint))
        } else {
            // `Crop` fills the square and trims whatever overflows, whatever the screenshot's
            // aspect ratio.
            AsyncImage(
                model = uri,
                contentDescription = "Screenshot",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // The remove button overlays the top-end corner of the image and is disabled while saving,
        // like the other inputs.
        IconButton(
            onClick = onRemove,
            modifier = Modifier.align(Alignment.TopEnd),
            enabled = enabled,
        ) {
            Icon(
                Icons.Outlined.Close,
                contentDescription = "Remove screenshot",
                tint = colors.ink,
            )
        }
    }
}

/**
 * The previews render the stateless screen for the ready, offline and loading states, each in both
 * light and dark themes. All callbacks are no-ops.
 */
@Preview(name = "Ticket — light", showBackground = true)
@Composable
private fun TicketLightPreview() {
    AirframeTheme(darkTheme = false) {
        CaptureTicketScreen(
            state = CaptureTicketPreviewData.ready,
            onSubjectChange = {}, onBodyChange = {}, onSeveritySelected = {},
            onAddScreenshot = {}, onRemoveScreenshot = {}, onSave = {},
        )
    }
}

@Preview(name = "Ticket — dark", showBackground = true)
@Composable
private fun TicketDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CaptureTicketScreen(
            state = CaptureTicketPreviewData.ready,
            onSubjectChange = {}, onBodyChange = {}, onSeveritySelected = {},
            onAddScreenshot = {}, onRemoveScreenshot = {}, onSave = {},
        )
    }
}

@Preview(name = "Ticket — offline, light", showBackground = true)
@Composable
private fun TicketOfflineLightPreview() {
    AirframeTheme(darkTheme = false) {
        CaptureTicketScreen(
            state = CaptureTicketPreviewData.offline,
            onSubjectChange = {}, onBodyChange = {}, onSeveritySelected = {},
            onAddScreenshot = {}, onRemoveScreenshot = {}, onSave = {},
        )
    }
}

@Preview(name = "Ticket — offline, dark", showBackground = true)
@Composable
private fun TicketOfflineDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CaptureTicketScreen(
            state = CaptureTicketPreviewData.offline,
            onSubjectChange = {}, onBodyChange = {}, onSeveritySelected = {},
            onAddScreenshot = {}, onRemoveScreenshot = {}, onSave = {},
        )
    }
}

/**
 * The loading previews build state with only `loading = true`. Because the screen returns right
 * after `LoadingState`, the other default fields are never read.
 */
@Preview(name = "Ticket — loading, light", showBackground = true)
@Composable
private fun TicketLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        CaptureTicketScreen(
            state = CaptureTicketUiState(loading = true),
            onSubjectChange = {}, onBodyChange = {}, onSeveritySelected = {},
            onAddScreenshot = {}, onRemoveScreenshot = {}, onSave = {},
        )
    }
}

@Preview(name = "Ticket — loading, dark", showBackground = true)
@Composable
private fun TicketLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CaptureTicketScreen(
            state = CaptureTicketUiState(loading = true),
            onSubjectChange = {}, onBodyChange = {}, onSeveritySelected = {},
            onAddScreenshot = {}, onRemoveScreenshot = {}, onSave = {},
        )
    }
}
