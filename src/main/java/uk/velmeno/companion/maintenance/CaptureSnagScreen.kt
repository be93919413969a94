/*
 * Drives the snag capture flow: it shows either the snag form or an in-app camera, and wires both
 * to `CaptureSnagViewModel`. The route screen collects the view model's UI state and keeps one
 * local `photoFile`. While that file is set, the camera pane replaces the form, and each camera
 * outcome clears it again. The stateless `CaptureSnagScreen` picks a loading, empty or form view
 * from that state. The form sends every edit, photo action and save back through callbacks and
 * disables its inputs while a save is in progress. Light, dark and offline previews render the
 * stateless screen with sample state.
 */
package uk.velmeno.companion.maintenance

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import java.io.File
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Snag capture route: the live form plus the in-app camera. */
@Composable
fun CaptureSnagRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CaptureSnagViewModel = hiltViewModel(),
) {
    // Collected lifecycle-aware, so state updates stop while the screen is not at least started
    // and resume afterwards.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // This one value switches the whole route between camera and form: non-null means the camera
    // is open and writing to that file. It is held with `remember` only, so it lives just as long
    // as this composition.
    var photoFile by remember { mutableStateOf<File?>(null) }

    // On grant, the view model supplies the target file. A null file becomes the sign-in error
    // message and the camera never opens. A denial is passed straight to the view model.
    val requestCamera = rememberCameraPermissionLauncher(
        onGranted = {
            val file = viewModel.createPhotoFile()
            if (file == null) viewModel.onCameraError("Sign in again to attach photos") else photoFile = file
        },
        onDenied = viewModel::onCameraDenied,
    )
    // The system picker returns null when the user backs out without choosing, so only a real URI
    // reaches the view model.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onPhotoPicked(uri)
    }
    // Keyed on `saved`, so the effect reruns each time the flag changes. It navigates away only
    // when the flag is true, including when it is already true at first composition.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }

    // Copied into a local `val` because the delegated `var` cannot be smart-cast to non-null.
    val capturing = photoFile
    if (capturing != null) {
        // Every exit path sets `photoFile` back to null, which brings the form back. A capture is
        // reported before the camera closes, and an error closes the camera before the message is
        // reported.
        DocumentCameraPane(
            file = capturing,
            onCaptured = {
                viewModel.onPhotoCaptured(it)
                photoFile = null
            },
            onCancel = { photoFile = null },
            onError = {
                photoFile = null
                viewModel.onCameraError(it)
            },
            modifier = modifier,
        )
    } else {
        CaptureSnagScreen(
            state = state,
            onTitleChange = viewModel::onTitleChange,
            onDescriptionChange = viewModel::onDescriptionChange,
            onSeveritySelected = viewModel::onSeveritySelected,
            onDateChange = viewModel::onDateChange,
            onReporterSelected = viewModel::onReporterSelected,
            onTakePhoto = requestCamera,
            onPickPhoto = { pickPhoto.launch("image/*") },
            onRemovePhoto = viewModel::onPhotoRemoved,
            onSave = viewModel::onSave,
            modifier = modifier,
        )
    }
}

/** Stateless snag form: loading, missing aircraft, or the editable form. */
@Composable
fun CaptureSnagScreen(
    state: CaptureSnagUiState,
    onTitleChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onSeveritySelected: (String) -> Unit,
    onDateChange: (String) -> Unit,
    onReporterSelected: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onRemovePhoto: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading is checked before `aircraftMissing`, so the missing-aircraft message cannot appear
    // while state is still loading.
    when {
        state.loading -> LoadingState(modifier)
        state.aircraftMissing -> EmptyState(
            title = "Aircraft not on this device",
            body = "It will appear after the next sync if it belongs to this tenant.",
            modifier = modifier,
        )
        else -> CaptureSnagFormContent(state, onTitleChange, onDescriptionChange, onSeveritySelected,
            onDateChange, onReporterSelected, onTakePhoto, onPickPhoto, onRemovePhoto, onSave, modifier)
    }
}

/**
 * Scrollable form with `imePadding`, so the lower fields can be scrolled above the keyboard. Every
 * input and button is disabled while `state.saving` is true, which blocks edits and repeat saves
 * during a save.
 */
@Composable
private fun CaptureSnagFormContent(
    state: CaptureSnagUiState,
    onTitleChange: (String) -> Unit,
    onDescriptionChange: (String) -> Unit,
    onSeveritySelected: (String) -> Unit,
    onDateChange: (String) -> Unit,
    onReporterSelected: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onRemovePhoto: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The aircraft registration heads the form in the monospace style.
        Text(
            state.aircraftReg,
            color = colors.ink,
            style = AirframeTheme.typography.monoLarge,
        )
        Text(
            "Append-only. Saved on this device first, then posted as an aircraft issue " +
                "when this device next syncs.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        // The error text and the `isError` flag both come from `errors.title`, so a field is
        // marked red exactly when it has a message.
        AirframeTextField(
            value = state.title,
            onValueChange = onTitleChange,
            label = "Title",
            placeholder = "Oil leak at filter",
            error = state.errors.title,
            isError = state.errors.title != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next,
            ),
        )
        // Multi-line with at least four visible lines. It keeps the default keyboard action
        // instead of the `Next` used by the single-line fields.
        AirframeTextField(
            value = state.description,
            onValueChange = onDescriptionChange,
            label = "Details",
            placeholder = "What you saw, where, and whether it is still leaking.",
            error = state.errors.description,
            isError = state.errors.description != null,
            enabled = !state.saving,
            singleLine = false,
            minLines = 4,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Default,
            ),
        )
        // Options become id-to-label pairs. The field displays `severityLabel`, while the callback
        // receives only the chosen id, for example "minor" rather than "Minor".
        OptionField(
            label = "Severity",
            value = state.severityLabel,
            placeholder = "Minor",
            options = state.severities.map { it.id to it.label },
            isError = state.errors.severity != null,
            supportingText = state.errors.severity,
            enabled = !state.saving,
            onSelected = onSeveritySelected,
        )
        // The date is plain text, with the expected format shown as the placeholder. Any problem
        // with it surfaces only through `errors.date` from the state.
        AirframeTextField(
            value = state.date,
            onValueChange = onDateChange,
            label = "Date",
            placeholder = "YYYY-MM-DD",
            error = state.errors.date,
            isError = state.errors.date != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        )
        // Same picker as severity. The placeholder is shown while `reporterLabel` is empty.
        OptionField(
            label = "Reported by",
            value = state.reporterLabel,
            placeholder = "Not specified",
            options = state.reporters.map { it.id to it.label },
            isError = state.errors.reporterId != null,
            supportingText = state.errors.reporterId,
            enabled = !state.saving,
            onSelected = onReporterSelected,
        )
        // --- photos ---------------------------------------------------------
        Text("Photos", color = colors.muted, style = AirframeTheme.typography.caption)
        // The thumbnail row appears only when photos exist. It scrolls sideways, so any number of
        // photos fits in one row.
        if (state.photoUris.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Removal passes the thumbnail's own URI string, so the view model can drop that
                // exact entry.
                state.photoUris.forEach { uri ->
                    PhotoThumb(uri, enabled = !state.saving) { onRemovePhoto(uri) }
                }
            }
        }
        SecondaryButton("Take photo", onTakePhoto, enabled = !state.saving)
        SecondaryButton("Add from library", onPickPhoto, enabled = !state.saving)
        // Informational notices use the "good" colour. Form-level errors below use the "crit"
        // colour, and both are hidden when null.
        state.notice?.let { notice ->
            Text(notice, color = colors.good, style = AirframeTheme.typography.caption)
        }
        state.formError?.let { error ->
            Text(error, color = colors.crit, style = AirframeTheme.typography.caption)
        }
        // The button text comes from state rather than being fixed here.
        PrimaryButton(state.saveLabel, onSave, enabled = !state.saving)
        Spacer(Modifier.height(8.dp))
    }
}

/** A one-of picker modelled as a dropdown field. */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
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
    // Open or closed state is local to this picker and never reaches the view model.
    var expanded by remember { mutableStateOf(false) }
    // Toggling is ignored while disabled, so the menu cannot open during a save.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        // Read-only, with a no-op change handler, so the user cannot type a value. Anchoring as
        // `PrimaryNotEditable` makes a tap on the field open the menu instead.
        AirframeTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.menuAnchor(
                ExposedDropdownMenuAnchorType.PrimaryNotEditable,
                enabled,
            ),
            label = label,
            placeholder = placeholder,
            error = supportingText,
            isError = isError,
            enabled = enabled,
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Selecting an item reports its id first and then closes the menu.
            options.forEach { (optionId, optionLabel) ->
                DropdownMenuItem(
                    text = { Text(optionLabel, style = AirframeTheme.typography.body) },
                    onClick = {
                        onSelected(optionId)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * An 88 dp rounded tile with a remove button in its top-right corner.
 */
@Composable
private fun PhotoThumb(uri: String, enabled: Boolean, onRemove: () -> Unit) {
    val colors = AirframeTheme.colors
    Box(
        modifier = Modifier
            .size(88.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.surface2),
    ) {
        // Under preview or inspection, a tinted box stands in for the image, so previews never try
        // to load a URI through Coil.
        if (LocalInspectionMode.current) {
            Box(modifier = Modifier.fillMaxSize().background(colors.brandTint))
        } else {
            // Cropped to fill the square tile, so photos of any aspect ratio keep the same
            // thumbnail size.
            AsyncImage(
                model = uri,
                contentDescription = "Snag photo",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // Disabled together with the form while saving, so photos cannot be removed mid-save.
        IconButton(
            onClick = onRemove,
            enabled = enabled,
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(Icons.Outlined.Close, contentDescription = "Remove photo", tint = colors.ink)
        }
    }
}

/**
 * Light theme with validation errors filled in, to show the error styling on every field.
 */
@AirframePreviews
@Composable
private fun SnagLightPreview() {
    AirframeTheme(darkTheme = false) {
        CaptureSnagScreen(
            state = previewState(errors = previewErrors()),
            onTitleChange = {}, onDescriptionChange = {}, onSeveritySelected = {},
            onDateChange = {}, onReporterSelected = {}, onTakePhoto = {}, onPickPhoto = {},
            onRemovePhoto = {}, onSave = {},
        )
    }
}

/**
 * Dark theme with one photo. Inspection mode draws it as the tinted placeholder tile.
 */
@AirframePreviews
@Composable
private fun SnagDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CaptureSnagScreen(
            state = previewState(photos = listOf("preview://photo-1")),
            onTitleChange = {}, onDescriptionChange = {}, onSeveritySelected = {},
            onDateChange = {}, onReporterSelected = {}, onTakePhoto = {}, onPickPhoto = {},
            onRemovePhoto = {}, onSave = {},
        )
    }
}

/**
 * Light theme built with the preview state's offline flag set.
 */
@AirframePreviews
@Composable
private fun SnagOfflineLightPreview() {
    AirframeTheme(darkTheme = false) {
        CaptureSnagScreen(
            state = previewState(offline = true),
            onTitleChange = {}, onDescriptionChange = {}, onSeveritySelected = {},
            onDateChange = {}, onReporterSelected = {}, onTakePhoto = {}, onPickPhoto = {},
            onRemovePhoto = {}, onSave = {},
        )
    }
}
