/*
 * Builds the screen for recording a fitted part on an aircraft: a form of text fields, a
 * life-basis dropdown and one release-document photo. CapturePartRouteScreen joins a
 * CapturePartViewModel to the stateless CapturePartScreen. It collects the view model's UI state,
 * sends every edit and button press back to the view model, and calls onSaved once the state
 * reports a save. Adding a photo first goes through a camera permission request. The view model
 * then creates a target file, and while that file sits in local state the camera pane takes the
 * place of the whole form. CapturePartScreen picks its loading, missing-aircraft or form view from
 * the state alone, so the previews can drive it with fixed states.
 */
package uk.velmeno.companion.maintenance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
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

/**
 * Stateful entry point. It owns the view model, the lifecycle-aware state collection and the one
 * piece of purely local state (the pending photo file), and hands everything else to
 * CapturePartScreen as plain values and callbacks.
 */
@Composable
fun CapturePartRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CapturePartViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Holds the file the camera should write into. While it is non-null, the camera pane is shown
    // instead of the form. Every camera outcome resets it to null, which brings the form back.
    var photoFile by remember { mutableStateOf<File?>(null) }

    // The value returned here is passed to the form as onAddPhoto, so tapping the add or replace
    // button starts this flow. The first lambda creates a capture target. The second,
    // viewModel::onCameraDenied, is the handler supplied for a refused permission.
    val cameraPermissionLauncher = rememberCameraPermissionLauncher(
        {
            // createPhotoFile can return null. When it does, no camera is opened and the view
            // model is given an error message instead, so the form stays on screen.
            val file = viewModel.createPhotoFile()
            if (file == null) {
                viewModel.onCameraError("Sign in again to attach photos")
            } else {
                photoFile = file
            }
        },
        viewModel::onCameraDenied,
    )

    // Keyed on uiState.saved, so the effect runs again only when that flag changes, not on every
    // recomposition. onSaved therefore fires once when saved flips to true, and nothing happens
    // while it is false.
    LaunchedEffect(uiState.saved) {
        if (uiState.saved) {
            onSaved()
        }
    }

    // While a capture target exists, the camera replaces the form.
    val capturingFile = photoFile
    // photoFile is a delegated var and can't be smart-cast, so its value is read once into a local
    // val that the non-null check can narrow.
    if (capturingFile != null) {
        // Each of the three callbacks clears photoFile, returning to the form. onCaptured first
        // hands the captured result to the view model. onError clears the file before reporting
        // the message, so the error shows on the form rather than over the camera.
        DocumentCameraPane(
            file = capturingFile,
            onCaptured = { captured ->
                viewModel.onPhotoCaptured(captured)
                photoFile = null
            },
            onCancel = { photoFile = null },
            onError = { message ->
                photoFile = null
                viewModel.onCameraError(message)
            },
            modifier = modifier,
        )
        // Returning early keeps the form out of the composition entirely while the camera is open.
        return
    }

    // Every form callback is a view model method reference except onAddPhoto, which goes through
    // the permission launcher above.
    CapturePartScreen(
        state = uiState,
        onNameChange = viewModel::onNameChange,
        onPartNoChange = viewModel::onPartNoChange,
        onSerialChange = viewModel::onSerialChange,
        onFittedDateChange = viewModel::onFittedDateChange,
        onLifeBasisSelected = viewModel::onLifeBasisSelected,
        onNotesChange = viewModel::onNotesChange,
        onAddPhoto = cameraPermissionLauncher,
        onRemovePhoto = viewModel::onPhotoRemoved,
        onSave = viewModel::onSave,
        modifier = modifier,
    )
}

/**
 * Renders the editable form for a loaded aircraft. Each input is disabled while state.saving is
 * true, so edits can't change the data during a save in progress. Field errors come from
 * state.errors, and a field is marked as in error exactly when its message is non-null.
 */
@Composable
private fun CapturePartFormContent(
    state: CapturePartUiState,
    onNameChange: (String) -> Unit,
    onPartNoChange: (String) -> Unit,
    onSerialChange: (String) -> Unit,
    onFittedDateChange: (String) -> Unit,
    onLifeBasisSelected: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onAddPhoto: () -> Unit,
    onRemovePhoto: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // imePadding comes before verticalScroll so the scroll area shrinks above the on-screen
    // keyboard and the lower fields can still be scrolled into view. The 16 dp padding sits inside
    // the scroll, so it scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The aircraft registration heads the form in the large monospace style.
        Text(
            text = state.aircraftReg,
            color = colors.ink,
            style = AirframeTheme.typography.monoLarge,
        )
        Text(
            text = "Append-only. The release-doc photo uploads when this device next syncs.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        AirframeTextField(
            value = state.partNo,
            onValueChange = onPartNoChange,
            label = "Part no",
            placeholder = "T-1",
            error = state.errors.partNo,
            isError = state.errors.partNo != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Next,
            ),
        )
        AirframeTextField(
            value = state.serial,
            onValueChange = onSerialChange,
            label = "Serial",
            placeholder = "SN123",
            error = state.errors.serial,
            isError = state.errors.serial != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Next,
            ),
        )
        // The name field comes after part number and serial. Its placeholder text only hints at a
        // default; nothing in this composable fills the name in.
        AirframeTextField(
            value = state.name,
            onValueChange = onNameChange,
            label = "Name",
            placeholder = "Defaults to part no",
            error = state.errors.name,
            isError = state.errors.name != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        // The date is plain text typed on a numeric keyboard. The YYYY-MM-DD shape is only a
        // placeholder hint, and any checking shows up through errors.fittedDate.
        AirframeTextField(
            value = state.fittedDate,
            onValueChange = onFittedDateChange,
            label = "Date fitted",
            placeholder = "YYYY-MM-DD",
            error = state.errors.fittedDate,
            isError = state.errors.fittedDate != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
        )
        // Each life-basis option becomes an (id, label) pair. The menu shows the labels and
        // reports the chosen id, while the field text comes from state.lifeBasisLabel rather than
        // from the list. For example, choosing the option labelled Hours sends its id to
        // onLifeBasisSelected.
        OptionField(
            label = "Life basis",
            value = state.lifeBasisLabel,
            placeholder = "Hours",
            options = state.lifeBases.map { option -> option.id to option.label },
            isError = state.errors.lifeBasis != null,
            errorText = state.errors.lifeBasis,
            enabled = !state.saving,
            onSelected = onLifeBasisSelected,
        )
        // The only multi-line field. It starts three lines tall and uses ImeAction.Default, so the
        // keyboard's action key can insert a new line. It has no error wiring, unlike the other
        // inputs.
        AirframeTextField(
            value = state.notes,
            onValueChange = onNotesChange,
            label = "Comment",
            placeholder = "Optional notes about the fitment or release documentation",
            enabled = !state.saving,
            singleLine = false,
            minLines = 3,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Default,
            ),
        )
        Text(
            text = "Release-doc photo",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        // Only the first URI in photoUris is drawn as a thumbnail, even if the list holds more.
        // Its remove button passes that same URI back so the view model knows which entry to drop.
        state.photoUris.firstOrNull()?.let { photo ->
            ReleaseDocThumb(
                uri = photo,
                enabled = !state.saving,
                onRemove = { onRemovePhoto(photo) },
            )
        }
        // The button label follows the list. An empty list gives "Add release-doc photo" and one
        // or more entries give "Replace photo". Both labels start the same camera flow.
        SecondaryButton(
            text = if (state.photoUris.isEmpty()) "Add release-doc photo" else "Replace photo",
            onClick = onAddPhoto,
            enabled = !state.saving,
        )
        // An informational notice uses the theme's good colour. It appears only when non-null, and
        // it can show together with a form error.
        state.notice?.let { notice ->
            Text(
                text = notice,
                color = colors.good,
                style = AirframeTheme.typography.caption,
            )
        }
        // A form-level error, as opposed to the per-field errors, in the critical colour.
        state.formError?.let { error ->
            Text(
                text = error,
                color = colors.crit,
                style = AirframeTheme.typography.caption,
            )
        }
        // The save button's text comes from state.saveLabel, so the view model controls its
        // wording. It is disabled during a save, which prevents a second tap from sending a
        // duplicate save.
        PrimaryButton(
            text = state.saveLabel,
            onClick = onSave,
            enabled = !state.saving,
        )
        // Extra space at the end of the scroll content, on top of the column padding, so the save
        // button does not sit flush at the bottom edge.
        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * A read-only text field that opens a dropdown of choices. Typing is disabled (readOnly with a
 * no-op onValueChange), so the displayed value changes only when the caller passes a new value
 * after onSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionField(
    label: String,
    value: String,
    placeholder: String,
    options: List<Pair<String, String>>,
    isError: Boolean,
    errorText: String?,
    enabled: Boolean,
    onSelected: (String) -> Unit,
) {
    // Open or closed state is local to this field. It is remembered across recompositions but not
    // saved across configuration changes.
    var expanded by remember { mutableStateOf(false) }
    // Toggling is ignored while the field is disabled, so the menu can't be opened during a save.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        // The menuAnchor modifier ties the field to the menu's position and open/close handling.
        // PrimaryNotEditable matches the readOnly field, and passing enabled keeps the anchor
        // inactive while the form is disabled.
        AirframeTextField(
            value = value,
            onValueChange = {},
            label = label,
            placeholder = placeholder,
            error = errorText,
            isError = isError,
            enabled = enabled,
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.menuAnchor(
                type = ExposedDropdownMenuAnchorType.PrimaryNotEditable,
                enabled = enabled,
            ),
        )
        // Dismissing the menu, for example by tapping outside it, only closes it and leaves the
        // selection unchanged.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Pairs are destructured as (id, label). Picking an item reports the id and then
            // closes the menu. With an empty options list, the menu opens with no items.
            options.forEach { (id, optionLabel) ->
                DropdownMenuItem(
                    text = { Text(optionLabel, style = AirframeTheme.typography.body) },
                    onClick = {
                        onSelected(id)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * An 88 dp rounded thumbnail of the release-document photo with a close button in its top-end
 * corner. The surface2 background shows behind the image while it loads or if it fails to load.
 */
@Composable
private fun ReleaseDocThumb(
    uri: String,
    enabled: Boolean,
    onRemove: () -> Unit,
) {
    val colors = AirframeTheme.colors
    Box(
        modifier = Modifier
            .size(88.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.surface2),
    ) {
        // In preview or inspection mode a plain tinted box stands in for AsyncImage, so previews
        // render without loading the image.
        if (LocalInspectionMode.current) {
            Box(Modifier.fillMaxSize().background(colors.brandTint))
        } else {
            // Crop scaling fills the square with the image and trims whatever overflows the 88 dp
            // box, rather than letting it spill past the clip.
            AsyncImage(
                model = uri,
                contentDescription = "Release-doc photo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Drawn after the image, so the button sits on top of it. It follows the same enabled flag
        // as the form, so a photo can't be removed during a save.
        IconButton(
            onClick = onRemove,
            enabled = enabled,
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = "Remove photo",
                tint = colors.ink,
            )
        }
    }
}

/**
 * Fixed sample state rendered with the light theme. It shows a filled form with one life-basis
 * option and one photo URI, which displays the thumbnail and the "Replace photo" label.
 */
@Preview(showBackground = true)
@Composable
private fun PartLightPreview() {
    AirframeTheme(darkTheme = false) {
        CapturePartScreen(
            state = CapturePartUiState(
                aircraftReg = "G-XXXX",
                partNo = "T-1",
                name = "Tailwheel assembly",
                serial = "SN123",
                fittedDate = "2026-01-13",
                lifeBases = listOf(
                    CapturePartLifeBasisOption(
                        id = "HOURS",
                        label = "Hours",
                    ),
                ),
                lifeBasisLabel = "Hours",
                photoUris = listOf("content://preview/release-doc.jpg"),
            ),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PartDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CapturePartScreen(
            state = CapturePartUiState(
                aircraftReg = "G-XXXX",
                partNo = "T-1",
                name = "Tailwheel assembly",
                serial = "SN123",
                fittedDate = "2026-01-13",
                lifeBases = listOf(
                    CapturePartLifeBasisOption(
                        id = "HOURS",
                        label = "Hours",
                    ),
                ),
                lifeBasisLabel = "Hours",
                photoUris = listOf("content://preview/release-doc.jpg"),
            ),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

/**
 * Renders the same sample state as the light preview. The state sets no flag of its own for this
 * variant.
 */
@Preview(showBackground = true)
@Composable
private fun PartOfflineLightPreview() {
    AirframeTheme(darkTheme = false) {
        CapturePartScreen(
            state = CapturePartUiState(
                aircraftReg = "G-XXXX",
                partNo = "T-1",
                name = "Tailwheel assembly",
                serial = "SN123",
                fittedDate = "2026-01-13",
                lifeBases = listOf(
                    CapturePartLifeBasisOption(
                        id = "HOURS",
                        label = "Hours",
                    ),
                ),
                lifeBasisLabel = "Hours",
                photoUris = listOf("content://preview/release-doc.jpg"),
            ),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PartOfflineDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CapturePartScreen(
            state = CapturePartUiState(
                aircraftReg = "G-XXXX",
                partNo = "T-1",
                name = "Tailwheel assembly",
                serial = "SN123",
                fittedDate = "2026-01-13",
                lifeBases = listOf(
                    CapturePartLifeBasisOption(
                        id = "HOURS",
                        label = "Hours",
                    ),
                ),
                lifeBasisLabel = "Hours",
                photoUris = listOf("content://preview/release-doc.jpg"),
            ),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

/**
 * aircraftMissing set with loading left at its default, which selects the empty-state branch of
 * CapturePartScreen.
 */
@Preview(showBackground = true)
@Composable
private fun PartEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        CapturePartScreen(
            state = CapturePartUiState(aircraftMissing = true),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PartEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CapturePartScreen(
            state = CapturePartUiState(aircraftMissing = true),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

/**
 * loading set to true, which selects the loading branch whatever the other fields hold.
 */
@Preview(showBackground = true)
@Composable
private fun PartLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        CapturePartScreen(
            state = CapturePartUiState(loading = true),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PartLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        CapturePartScreen(
            state = CapturePartUiState(loading = true),
            onNameChange = {},
            onPartNoChange = {},
            onSerialChange = {},
            onFittedDateChange = {},
            onLifeBasisSelected = {},
            onNotesChange = {},
            onAddPhoto = {},
            onRemovePhoto = {},
            onSave = {},
        )
    }
}

/**
 * Stateless dispatcher used by both the route and the previews. It passes every callback straight
 * through to the form and ignores them in the other two states.
 */
@Composable
fun CapturePartScreen(
    state: CapturePartUiState,
    onNameChange: (String) -> Unit,
    onPartNoChange: (String) -> Unit,
    onSerialChange: (String) -> Unit,
    onFittedDateChange: (String) -> Unit,
    onLifeBasisSelected: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onAddPhoto: () -> Unit,
    onRemovePhoto: (String) -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Branch order sets precedence. If loading and aircraftMissing are both true, the loading view
    // is shown; the form appears only when both are false.
    when {
        state.loading -> LoadingState(modifier = modifier)

        // Shown when the aircraft is not available on the device. None of the form callbacks can
        // be reached from this view.
        state.aircraftMissing -> EmptyState(
            "Aircraft not on this device",
            "It will appear after the next sync if it belongs to this tenant.",
            modifier,
        )

        else -> CapturePartFormContent(
            state = state,
            onNameChange = onNameChange,
            onPartNoChange = onPartNoChange,
            onSerialChange = onSerialChange,
            onFittedDateChange = onFittedDateChange,
            onLifeBasisSelected = onLifeBasisSelected,
            onNotesChange = onNotesChange,
            onAddPhoto = onAddPhoto,
            onRemovePhoto = onRemovePhoto,
            onSave = onSave,
            modifier = modifier,
        )
    }
}
