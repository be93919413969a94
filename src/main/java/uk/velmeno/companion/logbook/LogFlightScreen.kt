/*
 * Builds the Log Flight form in Compose and connects it to the flight logging view model.
 * LogFlightRouteScreen collects the view model's UI state and passes it, together with view-model
 * method references, to the stateless LogFlightScreen. The route keeps one piece of local state,
 * the pending photo file. While that file is set, the whole form is replaced by a camera pane. The
 * sequence is: camera permission granted, file created, pane shown, then the file is cleared on
 * capture, cancel or error. LogFlightScreen draws every section from LogFlightUiState, shows
 * per-field errors, and disables inputs while a save runs; small private composables supply the
 * dropdowns, the starting-hours card and the photo thumbnails.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import java.io.File
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.FlightPassengerCostShareRecord
import uk.velmeno.companion.data.logbook.FlightPassengerEntry
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.maintenance.DocumentCameraPane
import uk.velmeno.companion.maintenance.rememberCameraPermissionLauncher

/**
 * Route wrapper: once the flight is saved it calls [onSaved].
 */
@Composable
fun LogFlightRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: LogFlightViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least started; each new state value recomposes everything below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Photo capture reuses the maintenance [DocumentCameraPane]; the file it writes is handed to the
    // view model once captured.
    var photoFile by remember { mutableStateOf<File?>(null) }
    // Runs only after the camera permission is granted. A null file from the view model is turned
    // into a user-facing camera error instead of opening the camera.
    fun startCapture() {
        val f = viewModel.createPhotoFile()
        if (f == null) {
            viewModel.onCameraError("Sign in again to attach photos")
        } else {
            // Setting a non-null file makes the next recomposition show the camera pane instead of
            // the form.
            photoFile = f
        }
    }
    // The launcher is a plain () -> Unit passed down as onAddPhoto. The form therefore never calls
    // the view model directly for photos, and every capture goes through the permission check
    // first.
    val requestCamera =
        rememberCameraPermissionLauncher(
            onGranted = ::startCapture,
            onDenied = viewModel::onCameraDenied,
        )

    // Keyed on state.saved, so the effect restarts only when that flag changes. onSaved runs when
    // it becomes true, not on every recomposition.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }

    // Copied into a local val because a delegated var cannot be smart-cast to non-null.
    val pendingCapture = photoFile
    if (pendingCapture != null) {
        // Every exit path (capture, cancel, error) clears photoFile so the form comes back. On
        // capture the photo reaches the view model before the pane closes. State remembered inside
        // the form, such as an open dropdown, is dropped while the pane is shown.
        DocumentCameraPane(
            file = pendingCapture,
            onCaptured = { photo ->
                viewModel.onPhotoCaptured(photo)
                photoFile = null
            },
            onCancel = { photoFile = null },
            onError = { message ->
                photoFile = null
                viewModel.onCameraError(message)
            },
            modifier = modifier,
        )
    } else {
        // All handlers are view-model method references except onAddPhoto, which is the permission
        // launcher built above.
        LogFlightScreen(
            state = state,
            onAircraftSelected = viewModel::onAircraftSelected,
            onPilotSelected = viewModel::onPilotSelected,
            onDateChange = viewModel::onDateChange,
            onLegChange = viewModel::onLegChange,
            onAddLeg = viewModel::onAddLeg,
            onRemoveLeg = viewModel::onRemoveLeg,
            onLegAerodromePicked = viewModel::onLegAerodromePicked,
            onStartTimeChange = viewModel::onStartTimeChange,
            onEndTimeChange = viewModel::onEndTimeChange,
            onDurationChange = viewModel::onDurationChange,
            onLandingsChange = viewModel::onLandingsChange,
            onAddPhoto = requestCamera,
            onRemovePhoto = viewModel::onPhotoRemoved,
            onIssueChoiceSelected = viewModel::onIssueChoiceSelected,
            onIssueTitleChange = viewModel::onIssueTitleChange,
            onIssueDescriptionChange = viewModel::onIssueDescriptionChange,
            onIssueSeveritySelected = viewModel::onIssueSeveritySelected,
            onPassengerCostShareChange = viewModel::onPassengerCostShareChange,
            onAddPassenger = viewModel::onAddPassenger,
            onPassengerChange = viewModel::onPassengerChange,
            onRemovePassenger = viewModel::onRemovePassenger,
            onPaperworkAttached = viewModel::onPaperworkAttached,
            onPaperworkRemoved = viewModel::onPaperworkRemoved,
            onSave = viewModel::onSave,
            modifier = modifier,
        )
    }
}

/**
 * Stateless Log Flight form UI.
 *
 * In edit mode ([LogFlightUiState.isEditing]) the issue intervention card is hidden; otherwise the
 * full route + issue flow renders.
 */
@Composable
fun LogFlightScreen(
    state: LogFlightUiState,
    onAircraftSelected: (String) -> Unit,
    onPilotSelected: (String) -> Unit,
    onDateChange: (String) -> Unit,
    onLegChange: (Int, FlightRouteLeg) -> Unit,
    onAddLeg: () -> Unit,
    onRemoveLeg: (Int) -> Unit,
    onLegAerodromePicked: (Int, String, String) -> Unit,
    onStartTimeChange: (String) -> Unit,
    onEndTimeChange: (String) -> Unit,
    onDurationChange: (String) -> Unit,
    onLandingsChange: (String) -> Unit,
    /** Opens the camera for flight photos. */
    onAddPhoto: () -> Unit,
    /** Drop a staged photo URI from the session. */
    onRemovePhoto: (String) -> Unit,
    onIssueChoiceSelected: (String) -> Unit,
    onIssueTitleChange: (String) -> Unit,
    onIssueDescriptionChange: (String) -> Unit,
    onIssueSeveritySelected: (String) -> Unit,
    onPassengerCostShareChange: (FlightPassengerCostShareRecord) -> Unit = {},
    onAddPassenger: () -> Unit = {},
    onPassengerChange: (Int, FlightPassengerEntry) -> Unit = { _, _ -> },
    onRemovePassenger: (Int) -> Unit = {},
    onPaperworkAttached: (String) -> Unit = {},
    onPaperworkRemoved: (String) -> Unit = {},
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While loading, only the loading indicator is drawn and the function returns early, so none
    // of the callbacks can fire.
    if (state.loading) {
        LoadingState(modifier)
        return
    }
    val colors = AirframeTheme.colors
    // imePadding sits before verticalScroll so the scroll viewport shrinks above the keyboard.
    // padding comes after the scroll, so it applies to the scrolled content rather than to the
    // viewport.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Options are (id, label) pairs: an aircraft with reg X and type Y shows "X · Y" but
        // onSelected receives its id. The field then displays state.selectedAircraftLabel, so what
        // appears after a pick depends on the view model updating that label. An empty aircraft
        // list disables the picker.
        OptionField(
            label = "Aircraft",
            value = state.selectedAircraftLabel,
            placeholder = "Select aircraft",
            options = state.aircraft.map { it.id to "${it.reg} · ${it.type}" },
            isError = state.errors.aircraft != null,
            supportingText = state.errors.aircraft,
            enabled = state.aircraft.isNotEmpty() && !state.saving,
            onSelected = onAircraftSelected,
        )
        // The date is free text; the numeric keyboard is only a hint. Validation comes back
        // through state.errors.date.
        AirframeTextField(
            value = state.date,
            onValueChange = onDateChange,
            label = "Date",
            placeholder = "YYYY-MM-DD",
            supportingText = state.errors.date,
            isError = state.errors.date != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        )
        // When the starting hours are provisional, the card also shows a "Not yet synced" badge.
        StartingHoursCard(
            hours = state.startingHours,
            provisional = state.startingHoursProvisional,
        )
        // Suggestions are resolved per leg and per airfield field ("from" / "to").
        FlightRouteLegsEditor(
            legs = state.legs,
            suggestionsFor = { index, _, field ->
                state.legSuggestions[index]?.let { pair ->
                    if (field == "from") pair.first else pair.second
                }.orEmpty()
            },
            onLegChange = onLegChange,
            onAddLeg = onAddLeg,
            onRemoveLeg = onRemoveLeg,
            onPickAerodrome = onLegAerodromePicked,
            enabled = !state.saving,
        )
        // Route, duration and landings errors are drawn as separate caption lines under the legs
        // editor, each only when non-null, so several can show at once.
        state.errors.route?.let { Text(it, color = colors.crit, style = AirframeTheme.typography.caption) }
        state.errors.duration?.let { Text(it, color = colors.crit, style = AirframeTheme.typography.caption) }
        state.errors.landings?.let { Text(it, color = colors.crit, style = AirframeTheme.typography.caption) }
        // The route summary is drawn only when the state provides one.
        state.routeSummary?.let { FlightRouteLegsSummary(it) }
        // Same dropdown pattern as the aircraft picker: pilot ids go to onPilotSelected, and names
        // are only the labels.
        OptionField(
            label = "P1",
            value = state.selectedPilotLabel,
            placeholder = "Select P1",
            options = state.pilots.map { it.id to it.name },
            isError = state.errors.pilot != null,
            supportingText = state.errors.pilot,
            enabled = state.pilots.isNotEmpty() && !state.saving,
            onSelected = onPilotSelected,
        )
        // No client total-time entry: the save sends duration and landings only.
        Text(
            text = "The server owns the new airframe total. This save sends duration and landings only.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )

        // Flight photos staged locally; they upload on the next sync.
        Text("Flight photos", color = colors.muted, style = AirframeTheme.typography.caption)
        // The thumbnail row is omitted when there are no staged photos. It scrolls horizontally on
        // its own, inside the column's vertical scroll.
        if (state.photoUris.isNotEmpty()) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each thumbnail's remove lambda captures its own URI string, so removal is
                // requested by value rather than by list position.
                state.photoUris.forEach { uri ->
                    FlightPhotoThumb(
                        uri = uri,
                        enabled = !state.saving,
                        onRemove = { onRemovePhoto(uri) },
                    )
                }
            }
        }
        // Goes through the camera permission launcher, so a denied permission reaches
        // onCameraDenied instead of opening the camera.
        SecondaryButton(
            text = "Add flight photo",
            onClick = onAddPhoto,
            enabled = !state.saving,
        )
        // This note is always shown, whether or not any photos are staged.
        Text(
            text = "Photos upload when this device next syncs.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )

        // Passenger / cost-share section.
        PassengerCostShareSection(
            authority = state.authority,
            record = state.passengerCostShare,
            paperworkUris = state.paperworkPhotoUris,
            onRecordChange = onPassengerCostShareChange,
            onAddPassenger = onAddPassenger,
            onPassengerChange = onPassengerChange,
            onRemovePassenger = onRemovePassenger,
            onAttachPaperwork = onPaperworkAttached,
            onRemovePaperwork = onPaperworkRemoved,
        )
        // Passenger and cost-share validation errors are shown below that section rather than
        // inside it.
        state.errors.passengerCostShare?.let {
            Text(it, color = colors.crit, style = AirframeTheme.typography.caption)
        }

        // The issue intervention is skipped in edit mode. A blank aircraft label falls back to
        // "this aircraft", and a null issue choice is passed as an empty string.
        if (!state.isEditing) {
            LogFlightIssueIntervention(
                aircraftLabel = state.selectedAircraftLabel.ifBlank { "this aircraft" },
                choice = state.issueChoice.orEmpty(),
                issueTitle = state.issueTitle,
                issueDescription = state.issueDescription,
                issueSeverity = state.issueSeverity,
                issueSeverityLabel = state.issueSeverityLabel,
                severities = state.issueSeverities,
                issueError = state.errors.issue,
                issueDescriptionError = state.errors.issueDescription,
                enabled = !state.saving,
                onChoiceSelected = onIssueChoiceSelected,
                onIssueTitleChange = onIssueTitleChange,
                onIssueDescriptionChange = onIssueDescriptionChange,
                onIssueSeveritySelected = onIssueSeveritySelected,
            )
        }

        // The success notice and the form-wide error are independent, so both can appear together
        // if the state sets both.
        state.notice?.let { Text(it, color = colors.good, style = AirframeTheme.typography.caption) }
        state.formError?.let { Text(it, color = colors.crit, style = AirframeTheme.typography.caption) }
        // The label comes from state. Disabling the button while saving stops repeated taps from
        // calling onSave during a save in progress.
        PrimaryButton(text = state.saveLabel, onClick = onSave, enabled = !state.saving)
        // Extra space below the save button at the end of the scrolled content.
        Spacer(Modifier.height(8.dp))
    }
}

/** One staged flight photo with a remove affordance. */
@Composable
private fun FlightPhotoThumb(
    uri: String,
    enabled: Boolean,
    onRemove: () -> Unit,
) {
    // Colours are read once and reused for the tile background, the preview placeholder and the
    // close icon.
    val colors = AirframeTheme.colors
    // Inspection mode is true in the preview renderer, where the image loader is not used.
    val inspection = LocalInspectionMode.current
    // The 88dp tile is clipped to rounded corners, so a cropped image and the placeholder share
    // the same shape.
    Box(
        modifier =
            Modifier
                .size(88.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(colors.surface2),
        contentAlignment = Alignment.TopStart,
    ) {
        // In previews a tinted tile stands in for the image.
        if (inspection) {
            // A tinted placeholder tile fills the thumbnail instead of a loaded image.
            Box(Modifier.fillMaxSize().background(colors.brandTint))
        } else {
            // The URI string is handed to the image loader as is. Crop fills the square tile,
            // cutting off edges of non-square photos.
            AsyncImage(
                model = uri,
                contentDescription = "Flight photo",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        // The close button overlays the image at the top-right corner and is disabled while
        // saving, so photos cannot be removed mid-save.
        IconButton(onClick = onRemove, enabled = enabled, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(Icons.Outlined.Close, contentDescription = "Remove photo", tint = colors.ink)
        }
    }
}

/**
 * weight(1f) lets the text column take all the width the badge leaves, so the optional badge sits
 * at the end of the row.
 */
@Composable
private fun StartingHoursCard(
    hours: String,
    provisional: Boolean,
) {
    RecordCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Starting hours", color = AirframeTheme.colors.muted, style = AirframeTheme.typography.caption)
                Spacer(Modifier.height(4.dp))
                Text(hours, color = AirframeTheme.colors.ink, style = AirframeTheme.typography.monoLarge)
            }
            if (provisional) PendingBadge(text = "Not yet synced")
        }
    }
}

/**
 * A read-only text field anchors a dropdown menu. Editing is a no-op, and values change only
 * through menu picks that report the option id.
 */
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
    // Remembered per call site, so the aircraft and P1 pickers open and close independently.
    var expanded by remember { mutableStateOf(false) }
    // Expand toggles are ignored while the field is disabled, so taps on a disabled picker never
    // open the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        AirframeTextField(
            value = value,
            onValueChange = {},
            readOnly = true,
            label = label,
            placeholder = placeholder,
            supportingText = supportingText,
            isError = isError,
            enabled = enabled,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled),
        )
        // Dismissing the menu, for example by tapping outside it, only closes it and does not call
        // onSelected.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Choosing an item reports its id and then closes the menu. An empty option list opens
            // an empty menu, which is why callers disable the field instead.
            options.forEach { (optionValue, optionLabel) ->
                DropdownMenuItem(
                    text = { Text(optionLabel, style = AirframeTheme.typography.body) },
                    onClick = {
                        onSelected(optionValue)
                        expanded = false
                    },
                )
            }
        }
    }
}

/**
 * A text field with a list of clickable suggestions below it. Picking a suggestion sends its
 * label, not an id, to onPicked. The hint line is drawn only when the hint is non-blank, and the
 * list is hidden when there are no suggestions.
 */
@Composable
private fun AirfieldField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    onPicked: (String) -> Unit,
    suggestions: List<LogFlightAerodromeUi>,
    error: String?,
    enabled: Boolean,
) {
    AirframeTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        placeholder = "Name or code",
        supportingText = error,
        isError = error != null,
        enabled = enabled,
        keyboardOptions =
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.Ascii,
                imeAction = ImeAction.Next,
            ),
    )
    if (suggestions.isNotEmpty()) {
        RecordCard {
            suggestions.forEach { suggestion ->
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable(enabled = enabled) { onPicked(suggestion.label) }
                            .padding(vertical = 8.dp),
                ) {
                    Text(suggestion.label, color = AirframeTheme.colors.ink, style = AirframeTheme.typography.mono)
                    if (suggestion.hint.isNotBlank()) {
                        Text(
                            suggestion.hint,
                            color = AirframeTheme.colors.muted,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The previews pass 18 positional no-op lambdas, which fill the parameters from onAircraftSelected
 * through onPassengerCostShareChange; later callbacks take their defaults and onSave is named.
 * Reordering LogFlightScreen's parameters can silently shift these where the types match.
 */
@Preview(name = "LogFlight · Light (Canonical)")
@Composable
private fun LogFlightLightPreview() {
    AirframeTheme(darkTheme = false) { LogFlightScreen(LogFlightPreviewData.ready, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onSave = {}) }
}

/**
 * Same ready state as the light preview, in the dark theme.
 */
@Preview(name = "LogFlight · Dark (Data)")
@Composable
private fun LogFlightDarkPreview() {
    AirframeTheme(darkTheme = true) { LogFlightScreen(LogFlightPreviewData.ready, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onSave = {}) }
}

/**
 * Uses the offline preview state in the light theme.
 */
@Preview(name = "LogFlight · Light (Offline)")
@Composable
private fun LogFlightOfflineLightPreview() {
    AirframeTheme(darkTheme = false) { LogFlightScreen(LogFlightPreviewData.offline, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onSave = {}) }
}

/**
 * Offline preview state in the dark theme.
 */
@Preview(name = "LogFlight · Dark (Offline)")
@Composable
private fun LogFlightOfflineDarkPreview() {
    AirframeTheme(darkTheme = true) { LogFlightScreen(LogFlightPreviewData.offline, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onSave = {}) }
}

/**
 * The loading state hits the early return in LogFlightScreen, so only the loading indicator
 * renders.
 */
@Preview(name = "LogFlight · Light (Loading)")
@Composable
private fun LogFlightLoadingLightPreview() {
    AirframeTheme(darkTheme = false) { LogFlightScreen(LogFlightPreviewData.loading, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onSave = {}) }
}

/**
 * Loading state in the dark theme; again only the loading indicator is drawn.
 */
@Preview(name = "LogFlight · Dark (Loading)")
@Composable
private fun LogFlightLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) { LogFlightScreen(LogFlightPreviewData.loading, {}, {}, {}, { _, _ -> }, {}, {}, { _, _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, onSave = {}) }
}
