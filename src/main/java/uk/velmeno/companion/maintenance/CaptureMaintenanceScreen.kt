/*
 * Builds the maintenance-entry screen, which records work on an aircraft and can mark one snag as
 * cleared. The route composable reads the view model's UI state and sends each field edit, photo
 * action and save back to the view model through plain callbacks. It swaps the whole form for a
 * document camera pane while a photo file is pending. The stateless screen picks a loading,
 * missing-aircraft or form layout from that state, so previews can drive it with fixed data. The
 * form disables its inputs while a save runs and shows validation errors, notices and the list of
 * attached photos from the same state object.
 */
package uk.velmeno.companion.maintenance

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import java.io.File
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.EngineerAttestationSection
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.SignatureCaptureState
import uk.velmeno.companion.core.ui.components.rememberSignatureCaptureState
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Maintenance entry: append-only log + optional clearance of a snag. */
@Composable
fun CaptureMaintenanceRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CaptureMaintenanceViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started, so
    // updates from the view model reach the form only while it is on screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keying the effect on saved means it reruns only when the flag changes. A false-to-true
    // change calls onSaved once, and later recompositions with saved still true do not navigate
    // again.
    LaunchedEffect(state.saved) {
        // The effect also runs on first composition and on any change back to false, so this check
        // keeps those runs from navigating.
        if (state.saved) {
            // The caller decides what happens after a save; this screen only reports that one
            // happened.
            onSaved()
        }
    }
    // The same state object goes to the attestation section and to onSave, so the view model reads
    // the signature that was drawn on screen. It is remembered before the camera pane's early
    // return, so a signature drawn before a photo is still there when the form comes back.
    val signatureState = rememberSignatureCaptureState()
    // While a photo file is set, the in-app camera replaces the form.
    var photoFile by remember { mutableStateOf<File?>(null) }
    // The returned lambda is passed on as onAddPhoto, so tapping "Add document photo" starts the
    // permission flow rather than opening the camera directly. If permission is denied, the view
    // model's onCameraDenied handles it.
    val photoCaptureAvailable = rememberCameraPermissionLauncher(
        onGranted = {
            val file = viewModel.createPhotoFile()
            if (file == null) {
                // A null file from createPhotoFile means there is nowhere to write the capture, so
                // the camera is never opened and the form shows this message instead.
                viewModel.onCameraError("Sign in again to attach photos")
            } else {
                // Setting photoFile triggers a recomposition, and the let block below then shows
                // the camera in place of the form.
                photoFile = file
            }
        },
        onDenied = viewModel::onCameraDenied,
    )
    // Every camera outcome sets photoFile back to null, which is the only way the form returns. On
    // capture the view model records the photo first, and on error the pane is closed before the
    // message is reported.
    photoFile?.let { file ->
        DocumentCameraPane(
            file = file,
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
        // Returning early removes the form from composition. State remembered inside it, such as
        // scroll position and the snag menu's expanded flag, starts fresh when the camera closes.
        // Typed values survive because they live in the view model.
        return
    }
    // Each field callback goes straight to a view-model handler. Save is wrapped in a lambda so
    // the on-screen signature state travels with the request.
    CaptureMaintenanceScreen(
        state = state,
        onDateChange = viewModel::onDateChange,
        onHoursAtChange = viewModel::onHoursAtChange,
        onSummaryChange = viewModel::onSummaryChange,
        onOrgChange = viewModel::onOrgChange,
        onEngineerNameChange = viewModel::onEngineerNameChange,
        onEngineerReferenceChange = viewModel::onEngineerReferenceChange,
        onClearsSnagSelected = viewModel::onClearsSnagSelected,
        onAddPhoto = photoCaptureAvailable,
        onRemovePhoto = viewModel::onPhotoRemoved,
        signatureState = signatureState,
        onSave = { viewModel.onSave(signatureState) },
        modifier = modifier,
    )
}

/**
 * Stateless entry point used by both the route and the previews, so every visible case can be
 * driven from a CaptureMaintenanceUiState value alone.
 */
@Composable
fun CaptureMaintenanceScreen(
    state: CaptureMaintenanceUiState,
    onDateChange: (String) -> Unit,
    onHoursAtChange: (String) -> Unit,
    onSummaryChange: (String) -> Unit,
    onOrgChange: (String) -> Unit,
    onEngineerNameChange: (String) -> Unit,
    onEngineerReferenceChange: (String) -> Unit,
    onClearsSnagSelected: (String) -> Unit,
    onAddPhoto: () -> Unit,
    onRemovePhoto: (String) -> Unit,
    signatureState: SignatureCaptureState,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The branches are checked in order.
    when {
        // Loading takes precedence, so a missing aircraft is only reported once loading has
        // finished.
        state.loading -> LoadingState(modifier)
        // The empty state replaces the whole form, so no field or save button can be reached for
        // an aircraft that is not stored locally.
        state.aircraftMissing ->
            EmptyState(
                title = "Aircraft not on this device",
                body = "It will appear after the next sync if it belongs to this tenant.",
                modifier = modifier,
            )
        else ->
            CaptureMaintenanceFormContent(
                state = state,
                onDateChange = onDateChange,
                onHoursAtChange = onHoursAtChange,
                onSummaryChange = onSummaryChange,
                onOrgChange = onOrgChange,
                onEngineerNameChange = onEngineerNameChange,
                onEngineerReferenceChange = onEngineerReferenceChange,
                onClearsSnagSelected = onClearsSnagSelected,
                onAddPhoto = onAddPhoto,
                onRemovePhoto = onRemovePhoto,
                signatureState = signatureState,
                onSave = onSave,
                modifier = modifier,
            )
    }
}

/**
 * Lays out every form input from top to bottom. Each one shows its matching entry from
 * state.errors as supporting text and turns to the error style when that entry is non-null.
 */
@Composable
private fun CaptureMaintenanceFormContent(
    state: CaptureMaintenanceUiState,
    onDateChange: (String) -> Unit,
    onHoursAtChange: (String) -> Unit,
    onSummaryChange: (String) -> Unit,
    onOrgChange: (String) -> Unit,
    onEngineerNameChange: (String) -> Unit,
    onEngineerReferenceChange: (String) -> Unit,
    onClearsSnagSelected: (String) -> Unit,
    onAddPhoto: () -> Unit,
    onRemovePhoto: (String) -> Unit,
    signatureState: SignatureCaptureState,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. imePadding comes before verticalScroll, so the scrolling area
    // shrinks above the keyboard and lower fields can still be scrolled into view. The padding
    // after the scroll is applied to the content, so it scrolls with the fields.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Registration header taken from state, so it shows exactly the string the view model
        // supplies.
        Text(
            text = state.aircraftReg,
            color = AirframeTheme.colors.ink,
            style = AirframeTheme.typography.monoLarge,
        )
        // Static reminder shown above the fields on every form.
        Text(
            text = "Append-only. Photos upload when this device next syncs.",
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption,
        )
        // Every input on this form uses enabled = !state.saving, so nothing can be edited while a
        // save is in flight. The summary is multi-line with at least three lines.
        AirframeTextField(
            value = state.summary,
            onValueChange = onSummaryChange,
            label = "Work summary",
            placeholder = "Annual inspection",
            supportingText = state.errors.summary,
            isError = state.errors.summary != null,
            enabled = !state.saving,
            singleLine = false,
            minLines = 3,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next,
            ),
        )
        // Free text with a number keyboard; format checking is left to whatever fills errors.date.
        AirframeTextField(
            value = state.date,
            onValueChange = onDateChange,
            label = "Date",
            placeholder = "YYYY-MM-DD",
            supportingText = state.errors.date,
            isError = state.errors.date != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
        )
        // The elvis operator makes an error replace the hint. With errors.hoursAt null the text
        // reads "Last known airframe total, as h:mm". With an error set, only the error shows and
        // the field is marked as an error.
        AirframeTextField(
            value = state.hoursAt,
            onValueChange = onHoursAtChange,
            label = "Hours at work",
            placeholder = "12:05",
            supportingText = state.errors.hoursAt ?: "Last known airframe total, as h:mm",
            isError = state.errors.hoursAt != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next,
            ),
        )
        // Optional field, yet it still shows an error when errors.org is set.
        AirframeTextField(
            value = state.org,
            onValueChange = onOrgChange,
            label = "Organisation (optional)",
            placeholder = "Part-145, CAMO, LAA…",
            supportingText = state.errors.org,
            isError = state.errors.org != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        // The menu is given (id, label) pairs and reports the chosen id. The text shown comes from
        // state.clearsSnagLabel, so the field only changes once the view model updates that label.
        SnagField(
            label = "Clears snag",
            value = state.clearsSnagLabel,
            options = state.snags.map { it.id to it.label },
            isError = state.errors.snag != null,
            supportingText = state.errors.snag,
            enabled = !state.saving,
            onSelected = onClearsSnagSelected,
        )
        // Heading shown even when no photos are attached, so the add button below always has a
        // label.
        Text(
            text = "Document photos",
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption,
        )
        // The thumbnail strip is skipped entirely when there are no photos, so no empty row takes
        // up space.
        if (state.photoUris.isNotEmpty()) {
            // Horizontal scroll lets any number of 88 dp thumbnails fit in one row at full width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each thumbnail removes itself by passing its own URI string to onRemovePhoto.
                state.photoUris.forEach { uri ->
                    PhotoThumb(uri = uri, enabled = !state.saving, onRemove = { onRemovePhoto(uri) })
                }
            }
        }
        // Runs the permission-then-camera flow set up in the route.
        SecondaryButton(
            text = "Add document photo",
            onClick = onAddPhoto,
            enabled = !state.saving,
        )
        // The signature is read from signatureState rather than from UI state, and its error comes
        // back through errors.engineerSignature.
        EngineerAttestationSection(
            engineerName = state.engineerName,
            onEngineerNameChange = onEngineerNameChange,
            referenceNumber = state.engineerReference,
            onReferenceNumberChange = onEngineerReferenceChange,
            signatureState = signatureState,
            nameError = state.errors.engineerName,
            referenceError = state.errors.engineerReference,
            signatureError = state.errors.engineerSignature,
        )
        // Notice and form error are separate nullable messages. Either, both or neither may show,
        // in the good and critical colours.
        state.notice?.let {
            Text(
                text = it,
                color = AirframeTheme.colors.good,
                style = AirframeTheme.typography.caption,
            )
        }
        // Form-level error shown just above the save button, apart from the per-field errors.
        state.formError?.let {
            Text(
                text = it,
                color = AirframeTheme.colors.crit,
                style = AirframeTheme.typography.caption,
            )
        }
        // The label comes from state and the button is disabled while saving, so it cannot be
        // pressed twice during one save.
        PrimaryButton(
            text = state.saveLabel,
            onClick = onSave,
            enabled = !state.saving,
        )
        // Extra room after the button, on top of the 12 dp spacing and the column's 16 dp padding.
        Spacer(Modifier.height(8.dp))
    }
}

// Read-only AirframeTextField anchoring a dropdown of (id, label) options.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SnagField(
    label: String,
    value: String,
    options: List<Pair<String, String>>,
    isError: Boolean,
    supportingText: String?,
    enabled: Boolean,
    onSelected: (String) -> Unit,
) {
    // Menu open state is local to the composable, so it resets whenever the field leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    // The toggle is ignored while the field is disabled, so the menu cannot be opened during a
    // save.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        // onValueChange does nothing because the field is read-only; the value only changes
        // through the state passed in from the view model.
        AirframeTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.menuAnchor(
                ExposedDropdownMenuAnchorType.PrimaryNotEditable,
                enabled,
            ),
            label = label,
            placeholder = "None",
            supportingText = supportingText,
            isError = isError,
            enabled = enabled,
            readOnly = true,
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
        )
        // An empty options list still opens a menu, with no items in it.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Choosing an item reports its id and then closes the menu in the same click.
            options.forEach { (id, label) ->
                DropdownMenuItem(
                    text = { Text(text = label, style = AirframeTheme.typography.body) },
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
 * Square thumbnail with a remove button in its top-right corner.
 */
@Composable
private fun PhotoThumb(uri: String, enabled: Boolean, onRemove: () -> Unit) {
    // clip comes before background, so the rounded shape applies to both the fill and the image
    // drawn inside.
    Box(
        modifier = Modifier
            .size(88.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AirframeTheme.colors.surface2),
    ) {
        // LocalInspectionMode is true in previews and tooling, where a tinted box stands in for
        // the real image so it is never loaded by URI.
        if (LocalInspectionMode.current) {
            Box(Modifier.fillMaxSize().background(AirframeTheme.colors.brandTint))
        } else {
            // Crop fills the 88 dp square whatever the photo's aspect ratio, cutting off the
            // overflow.
            AsyncImage(
                model = uri,
                contentDescription = "Document photo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // As the later child of the Box, the button is drawn over the image. It is disabled during
        // a save, so photos cannot be removed mid-save.
        IconButton(
            onClick = onRemove,
            enabled = enabled,
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(Icons.Outlined.Close, contentDescription = "Remove photo", tint = AirframeTheme.colors.ink)
        }
    }
}

/**
 * Each preview passes nine no-op callbacks in parameter order, then a signature state and a no-op
 * save. This one creates the signature state outside the theme.
 */
@SfPreviewLight
@Composable
private fun MaintenanceLightPreview() { val sig = rememberSignatureCaptureState(); AirframeTheme(darkTheme = false) { CaptureMaintenanceScreen(CaptureMaintenancePreviewData.ready, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) } }

/**
 * Same ready data as the light preview, here in the dark theme and with the signature state
 * created inside the theme block.
 */
@SfPreviewDark
@Composable
private fun MaintenanceDarkPreview() = AirframeTheme(darkTheme = true) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.ready, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }

/**
 * Offline preview data in the light theme.
 */
@SfPreviewOfflineLight
@Composable
private fun MaintenanceOfflineLightPreview() = AirframeTheme(darkTheme = false) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.offline, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }

/**
 * Offline preview data in the dark theme.
 */
@SfPreviewOfflineDark
@Composable
private fun MaintenanceOfflineDarkPreview() = AirframeTheme(darkTheme = true) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.offline, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }

/**
 * Empty preview data in the light theme; which branch of the when it reaches depends on that data.
 */
@SfPreviewEmptyLight
@Composable
private fun MaintenanceEmptyLightPreview() = AirframeTheme(darkTheme = false) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.empty, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }

/**
 * Empty preview data in the dark theme.
 */
@SfPreviewEmptyDark
@Composable
private fun MaintenanceEmptyDarkPreview() = AirframeTheme(darkTheme = true) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.empty, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }

/**
 * Loading preview data in the light theme.
 */
@SfPreviewLoadingLight
@Composable
private fun MaintenanceLoadingLightPreview() = AirframeTheme(darkTheme = false) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.loading, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }

/**
 * Loading preview data in the dark theme.
 */
@SfPreviewLoadingDark
@Composable
private fun MaintenanceLoadingDarkPreview() = AirframeTheme(darkTheme = true) { val sig = rememberSignatureCaptureState(); CaptureMaintenanceScreen(CaptureMaintenancePreviewData.loading, {}, {}, {}, {}, {}, {}, {}, {}, {}, sig, {}) }
