/*
 * Builds the screen for adding a pilot document. A route composable connects a view model's state
 * and handlers either to a full-screen camera pane or to a stateless form, and a private dropdown
 * picks the document type. Control flows from the camera-permission launcher and the file picker
 * into view-model callbacks, while the form only reads state and raises events. A locally held
 * photo file decides which view is shown; when the state reports saved, onSaved runs.
 */
package uk.velmeno.companion.fleet

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.maintenance.DocumentCameraPane
import uk.velmeno.companion.maintenance.rememberCameraPermissionLauncher

@Composable
fun CapturePilotDocumentRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CapturePilotDocumentViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // While this is non-null, the camera pane replaces the form. It is held with remember, so it
    // does not survive a configuration change.
    var photoFile by remember { mutableStateOf<File?>(null) }

    // Once permission is granted, the view model supplies the target file. A null file is reported
    // as a sign-in problem through onCameraError instead of opening the camera.
    val requestCamera = rememberCameraPermissionLauncher(
        onGranted = {
            val file = viewModel.createPhotoFile()
            if (file == null) {
                viewModel.onCameraError("Sign in again to attach a file")
            } else {
                photoFile = file
            }
        },
        onDenied = viewModel::onCameraDenied,
    )

    // GetContent yields null when the user backs out of the picker, and that case is ignored, so
    // the state stays unchanged.
    val pickFile = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) viewModel.onFilePicked(uri)
    }

    // The effect is keyed on saved, so it restarts only when the flag changes, and onSaved fires
    // only when the flag has become true, not on every recomposition.
    LaunchedEffect(uiState.saved) {
        if (uiState.saved) onSaved()
    }

    // Copying to a local val allows the smart cast to non-null, which the delegated var does not
    // permit.
    val activePhotoFile = photoFile
    if (activePhotoFile != null) {
        // Every exit from the pane (captured, cancelled or failed) clears photoFile so the form
        // comes back. On error the file is cleared before the message is handed to the view model.
        DocumentCameraPane(
            file = activePhotoFile,
            onCaptured = { file ->
                viewModel.onPhotoCaptured(file)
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
        CapturePilotDocumentScreen(
            state = uiState,
            onTitleChange = viewModel::onTitleChange,
            onDocumentTypeSelected = viewModel::onDocumentTypeSelected,
            onTakePhoto = requestCamera,
            onPickFile = { pickFile.launch("*/*") },
            onRemoveFile = viewModel::onFileRemoved,
            onSave = viewModel::onSave,
            modifier = modifier,
        )
    }
}

/**
 * The form is stateless: every value comes from state and every edit goes out through a callback.
 * While state.saving is true, every input and button is disabled.
 */
@Composable
fun CapturePilotDocumentScreen(
    state: CapturePilotDocumentUiState,
    onTitleChange: (String) -> Unit,
    onDocumentTypeSelected: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onPickFile: () -> Unit,
    onRemoveFile: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = AirframeTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(AirframeTextFormat.headerCaps("Add pilot document"), color = c.ink, style = AirframeTheme.typography.heading)
        Text(
            "Upload a licence, medical, rating or other pilot document. Requires an online connection.",
            color = c.muted,
            style = AirframeTheme.typography.caption,
        )

        AirframeTextField(
            value = state.title,
            onValueChange = onTitleChange,
            label = "Title",
            placeholder = "PPL licence",
            error = state.titleError,
            isError = state.titleError != null,
            enabled = !state.saving,
        )

        DocumentTypeField(
            label = state.documentTypeLabel,
            options = state.documentTypes,
            enabled = !state.saving,
            onSelected = onDocumentTypeSelected,
        )

        // A non-blank attachment URI replaces both capture buttons with a remove button, so only
        // one attachment can be held through this single field.
        if (state.attachmentUri.isNotBlank()) {
            Text("Attachment ready", color = c.good, style = AirframeTheme.typography.bodyStrong)
            SecondaryButton("Remove attachment", onClick = onRemoveFile, enabled = !state.saving)
        } else {
            SecondaryButton("Take photo", onClick = onTakePhoto, enabled = !state.saving)
            SecondaryButton("Choose file", onClick = onPickFile, enabled = !state.saving)
        }

        // The form-level error shows only when non-null and sits just above the save button.
        state.formError?.let {
            Text(it, color = c.crit, style = AirframeTheme.typography.caption)
        }

        // Disabling the button while saving blocks a second submission of the same document.
        PrimaryButton(
            text = if (state.saving) "Saving…" else "Save document",
            onClick = onSave,
            enabled = !state.saving,
        )
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Each option pairs a stored value with its display text. Picking one reports only the value, and
 * the field shows the label passed in from state, so the shown text changes only after state
 * updates.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DocumentTypeField(
    label: String,
    options: List<Pair<String, String>>,
    enabled: Boolean,
    onSelected: (String) -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { if (enabled) expanded = !expanded },
    ) {
        AirframeTextField(
            value = label,
            onValueChange = {},
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, enabled),
            label = "Document type",
            readOnly = true,
            enabled = enabled,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        )
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // The first element of each pair goes to onSelected and the second is displayed. The
            // menu closes after any choice.
            options.forEach { (value, text) ->
                DropdownMenuItem(
                    text = { Text(text, style = AirframeTheme.typography.body) },
                    onClick = {
                        onSelected(value)
                        expanded = false
                    },
                )
            }
        }
    }
}
