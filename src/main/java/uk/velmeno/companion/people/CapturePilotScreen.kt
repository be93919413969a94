/*
 * Renders the add-or-edit pilot form and its server-conflict (409) view, and connects them to
 * CapturePilotViewModel. CapturePilotRouteScreen collects the view model's uiState and holds the
 * pending camera file. It shows either DocumentCameraPane or the stateless CapturePilotScreen,
 * passing down the state and view-model callbacks. CapturePilotScreen chooses loading,
 * access-denied, missing, merge or form content from flags on the state, checked in that order.
 * The form and merge views only read the state and forward user events, so every field edit, photo
 * choice and save goes back through a callback. The previews build states directly to show each
 * branch in light and dark themes.
 */
package uk.velmeno.companion.people

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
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
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.maintenance.DocumentCameraPane
import uk.velmeno.companion.maintenance.rememberCameraPermissionLauncher

/**
 * The stateful entry point: it owns the only local UI state (the pending capture file) and the two
 * activity launchers, and turns view-model methods into the plain lambdas that CapturePilotScreen
 * expects.
 */
@Composable
fun CapturePilotRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CapturePilotViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the state is only gathered while the lifecycle is at
    // least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // A non-null value means a photo capture is in progress; it is kept with remember, so it lasts
    // only while this composable stays in composition.
    var capturePath by remember { mutableStateOf<File?>(null) }
    // The permission is requested before any file exists: on grant the view model supplies a
    // destination file, and a null result is reported as a camera error asking the user to sign in
    // again. Otherwise, setting capturePath switches the screen to the camera. Because
    // requestCamera is passed as onTakePhoto, the Take photo button always goes through this
    // permission step.
    val requestCamera = rememberCameraPermissionLauncher(
        onGranted = {
            val dest = viewModel.createPhotoFile()
            if (dest == null) viewModel.onCameraError("Sign in again to attach a photo") else capturePath = dest
        },
        onDenied = viewModel::onCameraDenied,
    )
    val galleryPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
    ) { uri -> if (uri != null) viewModel.onPhotoPicked(uri) }

    // Keyed on state.saved, so the effect restarts only when the flag changes. For example, a
    // change from false to true calls onSaved once, and later recompositions with saved still true
    // do not call it again. The effect also calls onSaved if the very first state already has
    // saved set.
    LaunchedEffect(state.saved) { if (state.saved) onSaved() }

    // While a capture file is pending, the camera replaces the form.
    val destination = capturePath
    // Copying the delegated state into a local val lets this null check smart-cast it to File for
    // the camera pane.
    if (destination != null) {
        // Every outcome clears capturePath, which brings the form back. A captured photo is handed
        // to the view model before the clear, an error is forwarded after it, and cancelling makes
        // no view-model call at all.
        DocumentCameraPane(
            file = destination,
            onCaptured = {
                viewModel.onPhotoCaptured(it)
                capturePath = null
            },
            onCancel = { capturePath = null },
            onError = {
                capturePath = null
                viewModel.onCameraError(it)
            },
            modifier = modifier,
        )
    } else {
        // Everything goes down as values and lambdas, which is what lets the previews below call
        // CapturePilotScreen directly with no view model.
        CapturePilotScreen(
            state = state,
            onNameChange = viewModel::onNameChange,
            onEmailChange = viewModel::onEmailChange,
            onRoleSelected = viewModel::onRoleSelected,
            onLicenceChange = viewModel::onLicenceChange,
            onMedicalExpiryChange = viewModel::onMedicalExpiryChange,
            onTakePhoto = requestCamera,
            onPickPhoto = { galleryPicker.launch("image/*") },
            onRemovePhoto = viewModel::onPhotoRemoved,
            onSave = viewModel::onSave,
            onKeepMine = viewModel::onKeepMine,
            onTakeTheirs = viewModel::onTakeTheirs,
            modifier = modifier,
        )
    }
}

/**
 * A stateless dispatcher that shows exactly one content branch for the given state and forwards
 * each callback unchanged to the branch that uses it.
 */
@Composable
fun CapturePilotScreen(
    state: CapturePilotUiState,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onRoleSelected: (String) -> Unit,
    onLicenceChange: (String) -> Unit,
    onMedicalExpiryChange: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onRemovePhoto: () -> Unit,
    onSave: () -> Unit,
    onKeepMine: () -> Unit,
    onTakeTheirs: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading merge into a local val lets the null check in the when below pass it on as non-null.
    val merge = state.merge
    // Branch order sets the priority. For example, a state with both loading and a merge set shows
    // LoadingState, accessDenied wins over missing, and a pending merge hides the form even when
    // field values are present.
    when {
        state.loading -> LoadingState(modifier)
        state.accessDenied -> EmptyState(
            title = "Your profile only",
            body = "You can only view and update your own pilot record in the companion app.",
            modifier = modifier,
        )
        state.missing -> EmptyState(
            title = "Pilot not on this device",
            body = "They will appear after the next sync if they belong to this tenant.",
            modifier = modifier,
        )
        // The merge view gets only the saving flag and the form error from the state, not the
        // editable field values.
        merge != null -> CapturePilotMergeContent(
            merge = merge,
            saving = state.saving,
            formError = state.formError,
            onKeepMine = onKeepMine,
            onTakeTheirs = onTakeTheirs,
            modifier = modifier,
        )
        else -> CapturePilotFormContent(
            state = state,
            onNameChange = onNameChange,
            onEmailChange = onEmailChange,
            onRoleSelected = onRoleSelected,
            onLicenceChange = onLicenceChange,
            onMedicalExpiryChange = onMedicalExpiryChange,
            onTakePhoto = onTakePhoto,
            onPickPhoto = onPickPhoto,
            onRemovePhoto = onRemovePhoto,
            onSave = onSave,
            modifier = modifier,
        )
    }
}

/**
 * The editable form. Every input and button uses enabled = !state.saving, so nothing can be
 * changed or tapped again until the state reports the save has finished.
 */
@Composable
private fun CapturePilotFormContent(
    state: CapturePilotUiState,
    onNameChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onRoleSelected: (String) -> Unit,
    onLicenceChange: (String) -> Unit,
    onMedicalExpiryChange: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onRemovePhoto: () -> Unit,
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
        // The caption switches on isEdit: edits describe the version-checked 409 flow, and adds
        // describe offline, append-only writes.
        Text(
            text = if (state.isEdit) {
                "Edits send this record's version. A 409 shows both copies — nothing is overwritten silently."
            } else {
                "Add is append-only. This write lands in the outbox and works offline."
            },
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )

        // Each field takes its message from state.errors and derives isError from that same value
        // being non-null, so the message and the error styling always appear together.
        AirframeTextField(
            value = state.name,
            onValueChange = onNameChange,
            label = "Name",
            placeholder = "Jane",
            supportingText = state.errors.name,
            isError = state.errors.name != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        AirframeTextField(
            value = state.email,
            onValueChange = onEmailChange,
            label = "Email",
            placeholder = "jane@example.com",
            supportingText = state.errors.email,
            isError = state.errors.email != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        )
        // Roles are mapped to id-to-label pairs. The field shows state.roleLabel, but
        // onRoleSelected receives the chosen id, so the view model is responsible for updating the
        // label.
        OptionField(
            label = "Role",
            value = state.roleLabel,
            placeholder = "Member",
            options = state.roles.map { it.id to it.label },
            isError = state.errors.role != null,
            supportingText = state.errors.role,
            enabled = !state.saving,
            onSelected = onRoleSelected,
        )
        AirframeTextField(
            value = state.licence,
            onValueChange = onLicenceChange,
            label = "Licence",
            placeholder = "PPL",
            supportingText = state.errors.licence,
            isError = state.errors.licence != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Next,
            ),
        )
        // The last field, so its IME action is Done instead of Next; the date is typed as free
        // text, and the placeholder shows the expected format.
        AirframeTextField(
            value = state.medicalExpiry,
            onValueChange = onMedicalExpiryChange,
            label = "Medical expiry",
            placeholder = "YYYY-MM-DD",
            supportingText = state.errors.medicalExpiry,
            isError = state.errors.medicalExpiry != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done,
            ),
        )

        Text("Pilot photo", style = AirframeTheme.typography.caption, color = colors.muted)
        // The preview appears only when photoUri has non-whitespace content; an empty or blank
        // string hides it.
        if (state.photoUri.isNotBlank()) {
            PilotPhotoPreview(
                uri = state.photoUri,
                enabled = !state.saving,
                onRemove = onRemovePhoto,
            )
        }
        // Both photo sources stay available even when a photo is already shown; their results
        // reach the view model through the route's launchers.
        SecondaryButton("Take photo", onTakePhoto, enabled = !state.saving)
        SecondaryButton("Choose from gallery", onPickPhoto, enabled = !state.saving)

        // The notice and formError are independent and can both show, the notice in the good
        // colour and the error in the critical colour.
        state.notice?.let { notice ->
            Text(text = notice, style = AirframeTheme.typography.caption, color = colors.good)
        }
        state.formError?.let { message ->
            Text(text = message, style = AirframeTheme.typography.caption, color = colors.crit)
        }

        // The button label comes from the state, so the add versus edit wording is decided by
        // whoever builds the state.
        PrimaryButton(state.saveLabel, onSave, enabled = !state.saving)
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Conflict view: it shows the local and server copies side by side and offers one button for each
 * resolution.
 */
@Composable
private fun CapturePilotMergeContent(
    merge: CapturePilotMergeUi,
    saving: Boolean,
    formError: String?,
    onKeepMine: () -> Unit,
    onTakeTheirs: () -> Unit,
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
        Text(
            text = "This record changed on the server. Confirm which copy to keep — neither is applied until you choose.",
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        // Each card has weight(1f), so the two split the row width equally after the 8dp gap, with
        // the local copy on the left and the server copy on the right.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            VersionCard(
                snapshot = merge.local,
                modifier = Modifier.weight(1f),
            )
            VersionCard(
                snapshot = merge.server,
                modifier = Modifier.weight(1f),
            )
        }
        formError?.let { message ->
            Text(text = message, style = AirframeTheme.typography.caption, color = colors.crit)
        }
        // Both choices are disabled while saving, so a second resolution cannot be tapped while
        // one is in progress.
        PrimaryButton(merge.keepMineLabel, onKeepMine, enabled = !saving)
        SecondaryButton(merge.takeTheirsLabel, onTakeTheirs, enabled = !saving)
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Lists a snapshot's heading, version label and five fields in a fixed order, the same for both
 * copies, so matching fields appear in the same positions.
 */
@Composable
private fun VersionCard(
    snapshot: CapturePilotSnapshotUi,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    RecordCard(modifier = modifier) {
        Text(snapshot.heading, style = AirframeTheme.typography.bodyStrong, color = colors.ink)
        Text(snapshot.versionLabel, style = AirframeTheme.typography.caption, color = colors.muted)
        Spacer(Modifier.height(8.dp))
        MergeField("Name", snapshot.name)
        MergeField("Email", snapshot.email)
        MergeField("Role", snapshot.role)
        MergeField("Licence", snapshot.licence)
        MergeField("Medical", snapshot.medicalExpiry)
    }
}

/**
 * Each label and value pair starts with a 6dp spacer, which separates consecutive fields inside
 * the card.
 */
@Composable
private fun MergeField(label: String, value: String) {
    val colors = AirframeTheme.colors
    Spacer(Modifier.height(6.dp))
    Text(label, style = AirframeTheme.typography.caption, color = colors.muted)
    Text(value, style = AirframeTheme.typography.body, color = colors.ink)
}

@Composable
private fun PilotPhotoPreview(uri: String, enabled: Boolean, onRemove: () -> Unit) {
    val colors = AirframeTheme.colors
    // The 60dp corner radius is half of the 120dp side, which clips the box to a circle; the
    // line-coloured background shows wherever the image does not paint.
    Box(
        modifier = Modifier
            .size(120.dp)
            .clip(RoundedCornerShape(60.dp))
            .background(colors.line),
    ) {
        // Crop scales the photo to cover the whole circle and trims whatever spills over.
        AsyncImage(
            model = uri,
            contentDescription = "Pilot photo",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Drawn after the image, so it sits on top in the top-end corner; it follows the same
        // enabled flag as the form.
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
 * A read-only dropdown field that shows a label and reports the selected option's value.
 */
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
    // Open or closed state is held separately by each OptionField instance, starting closed.
    var expanded by remember { mutableStateOf(false) }

    // Toggle requests are ignored while disabled, so the menu cannot open during a save.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        // readOnly with a no-op onValueChange means the text changes only when the caller passes a
        // new value after a selection. The PrimaryNotEditable anchor makes the whole field the tap
        // target, and it receives the same enabled flag.
        AirframeTextField(
            value = value,
            onValueChange = {},
            label = label,
            placeholder = placeholder,
            supportingText = supportingText,
            isError = isError,
            enabled = enabled,
            readOnly = true,
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled),
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Each pair is (value, label): the label is shown, the value goes to onSelected, and
            // the menu closes after any pick.
            options.forEach { (optionValue, optionLabel) ->
                DropdownMenuItem(
                    text = {
                        Text(optionLabel, style = AirframeTheme.typography.body)
                    },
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
 * The previews pass no-op callbacks because nothing in a preview is interactive; the add variants
 * set only field values.
 */
@Preview(name = "Add pilot — light", showBackground = true)
@Composable
private fun AddPilotLightPreview() = AirframeTheme(darkTheme = false) {
    CapturePilotScreen(
        state = CapturePilotUiState(
            name = "Jane Pilot",
            email = "jane@example.com",
            roleLabel = "Member",
            licence = "PPL",
            medicalExpiry = "2027-01-15",
        ),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

@Preview(name = "Add pilot — dark", showBackground = true)
@Composable
private fun AddPilotDarkPreview() = AirframeTheme(darkTheme = true) {
    CapturePilotScreen(
        state = CapturePilotUiState(
            name = "Jane Pilot",
            email = "jane@example.com",
            roleLabel = "Member",
        ),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

/**
 * Sets localId, version, a photo URI and a notice, so the preview shows the notice text and the
 * circular photo preview.
 */
@Preview(name = "Edit pilot offline — light", showBackground = true)
@Composable
private fun EditPilotOfflineLightPreview() = AirframeTheme(darkTheme = false) {
    CapturePilotScreen(
        state = CapturePilotUiState(
            localId = "pilot-1",
            version = 3,
            name = "Alex Pilot",
            email = "alex@example.com",
            roleLabel = "pilot_in_command",
            photoUri = "https://photos.example/pilot.jpg",
            notice = "Saved offline. Will sync when connectivity returns.",
        ),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

@Preview(name = "Edit pilot offline — dark", showBackground = true)
@Composable
private fun EditPilotOfflineDarkPreview() = AirframeTheme(darkTheme = true) {
    CapturePilotScreen(
        state = CapturePilotUiState(
            localId = "pilot-1",
            version = 3,
            name = "Alex Pilot",
            email = "alex@example.com",
            roleLabel = "pilot_in_command",
            saveLabel = "Save changes",
            notice = "Saved offline. Will sync when connectivity returns.",
        ),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

/**
 * Only merge is set here, so this reaches the merge branch as long as the earlier flags in the
 * default state are off.
 */
@Preview(name = "Pilot 409 merge — light", showBackground = true)
@Composable
private fun PilotMergeLightPreview() = AirframeTheme(darkTheme = false) {
    CapturePilotScreen(
        state = CapturePilotUiState(
            merge = CapturePilotPreviewData.merge.merge,
        ),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

@Preview(name = "Pilot 409 merge — dark", showBackground = true)
@Composable
private fun PilotMergeDarkPreview() = AirframeTheme(darkTheme = true) {
    CapturePilotScreen(
        state = CapturePilotUiState(
            merge = CapturePilotPreviewData.merge.merge,
        ),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

/**
 * missing = true selects the "not on this device" empty state, provided the earlier loading and
 * accessDenied checks are off.
 */
@Preview(name = "Pilot not in tenant — light", showBackground = true)
@Composable
private fun PilotCaptureEmptyLightPreview() = AirframeTheme(darkTheme = false) {
    CapturePilotScreen(
        state = CapturePilotUiState(missing = true),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

@Preview(name = "Pilot not in tenant — dark", showBackground = true)
@Composable
private fun PilotCaptureEmptyDarkPreview() = AirframeTheme(darkTheme = true) {
    CapturePilotScreen(
        state = CapturePilotUiState(missing = true),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

/**
 * loading = true always wins in CapturePilotScreen's when, so only the loading indicator shows.
 */
@Preview(name = "Pilot loading — light", showBackground = true)
@Composable
private fun PilotCaptureLoadingLightPreview() = AirframeTheme(darkTheme = false) {
    CapturePilotScreen(
        state = CapturePilotUiState(loading = true),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}

@Preview(name = "Pilot loading — dark", showBackground = true)
@Composable
private fun PilotCaptureLoadingDarkPreview() = AirframeTheme(darkTheme = true) {
    CapturePilotScreen(
        state = CapturePilotUiState(loading = true),
        onNameChange = {},
        onEmailChange = {},
        onRoleSelected = {},
        onLicenceChange = {},
        onMedicalExpiryChange = {},
        onTakePhoto = {},
        onPickPhoto = {},
        onRemovePhoto = {},
        onSave = {},
        onKeepMine = {},
        onTakeTheirs = {},
    )
}
