/*
 * Builds the add-aircraft screen: a route composable connects the view model's state, the camera
 * permission launcher and a gallery picker to a stateless form. A local photoFile state chooses
 * what is shown; while it holds a file, the camera pane replaces the form. Taking a photo runs in
 * order: permission request, then createPhotoFile, then the camera pane, then onPhotoCaptured.
 * Choosing from the gallery goes through a GetContent picker to onPhotoPicked. Once state.saved
 * turns true, the route calls onSaved; while state.saving is true, every input and button on the
 * form is disabled.
 */
package uk.velmeno.companion.fleet

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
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
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import java.io.File
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.maintenance.DocumentCameraPane
import uk.velmeno.companion.maintenance.rememberCameraPermissionLauncher

/**
 * Create-aircraft metadata screen with camera and gallery photo options. Calls [onSaved]
 * once the aircraft has been saved.
 */
@Composable
fun CaptureAircraftRouteScreen(
    onSaved: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: CaptureAircraftViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // stops updating while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // While a photo file is pending, the camera pane replaces the form.
    var photoFile by remember { mutableStateOf<File?>(null) }
    // The returned value is passed straight through as onTakePhoto, so tapping Take photo starts
    // the permission request; a photo file is only created after permission is granted, and a
    // denial goes to onCameraDenied.
    val cameraPermission = rememberCameraPermissionLauncher(
        onGranted = {
            val file = viewModel.createPhotoFile()
            if (file == null) {
                // A null file means the camera is never opened: the form stays on screen and this
                // message is reported through onCameraError.
                viewModel.onCameraError("Sign in again to attach a photo")
            } else {
                photoFile = file
            }
        },
        onDenied = viewModel::onCameraDenied,
    )

    // GetContent returns null when the user backs out of the picker, and in that case the state is
    // left unchanged.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.onPhotoPicked(uri)
    }

    // Leave once the aircraft is saved.
    LaunchedEffect(state.saved) {
        // The effect is keyed on state.saved, so it runs again only when that flag changes, and it
        // calls onSaved only when the flag is true.
        if (state.saved) onSaved()
    }

    // The delegated var is copied into a local val because Kotlin cannot smart-cast a delegated
    // property to non-null.
    val capture = photoFile
    if (capture != null) {
        // Every exit from the pane sets photoFile to null, which brings the form back. On capture
        // the view model gets the result before the pane closes. On error the pane closes and then
        // the message is reported. Cancel does not tell the view model anything.
        DocumentCameraPane(
            file = capture,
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
        // The stateless form only receives the view model's method references and the two launch
        // lambdas, so it can be shown with any CaptureAircraftUiState.
        CaptureAircraftScreen(
            state = state,
            onRegistrationChange = viewModel::onRegistrationChange,
            onMakeChange = viewModel::onMakeChange,
            onModelChange = viewModel::onModelChange,
            onSerialNumberChange = viewModel::onSerialNumberChange,
            onHomeBaseChange = viewModel::onHomeBaseChange,
            onTakePhoto = cameraPermission,
            onPickPhoto = { gallery.launch("image/*") },
            onRemovePhoto = viewModel::onPhotoRemoved,
            onSave = viewModel::onSave,
            modifier = modifier,
        )
    }
}

/** Pure create-aircraft metadata screen over [CaptureAircraftUiState]. */
@Composable
fun CaptureAircraftScreen(
    state: CaptureAircraftUiState,
    onRegistrationChange: (String) -> Unit,
    onMakeChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    onSerialNumberChange: (String) -> Unit,
    onHomeBaseChange: (String) -> Unit,
    onTakePhoto: () -> Unit,
    onPickPhoto: () -> Unit,
    onRemovePhoto: () -> Unit,
    onSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = AirframeTheme.colors
    // imePadding comes before verticalScroll, so the scrollable area shrinks above the on-screen
    // keyboard and the lower fields can still be scrolled into view.
    Column(
        modifier = modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            AirframeTextFormat.headerCaps("Add aircraft"),
            style = AirframeTheme.typography.heading,
            color = c.ink,
        )
        Text(
            "Creates the aircraft on your workspace register. Add a photo from the " +
                "camera or your gallery.",
            style = AirframeTheme.typography.caption,
            color = c.muted,
        )

        // Registration and make are the only fields bound to error text; a non-null error both
        // shows the message and puts the field into its error style.
        AirframeTextField(
            value = state.registration,
            onValueChange = onRegistrationChange,
            label = "Registration",
            placeholder = "G-ABCD",
            error = state.errors.registration,
            isError = state.errors.registration != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Next,
            ),
        )
        AirframeTextField(
            value = state.make,
            onValueChange = onMakeChange,
            label = "Make",
            placeholder = "Piper",
            error = state.errors.make,
            isError = state.errors.make != null,
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        // Model, serial number and home base have no error binding, so whatever the view model
        // decides about them can only appear through formError.
        AirframeTextField(
            value = state.model,
            onValueChange = onModelChange,
            label = "Model",
            placeholder = "PA-28-181 Archer",
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next,
            ),
        )
        AirframeTextField(
            value = state.serialNumber,
            onValueChange = onSerialNumberChange,
            label = "Serial number",
            placeholder = "28-12345",
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next,
            ),
        )
        AirframeTextField(
            value = state.homeBase,
            onValueChange = onHomeBaseChange,
            label = "Home base",
            placeholder = "EGKB",
            enabled = !state.saving,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                imeAction = ImeAction.Next,
            ),
        )

        // Photo picker: preview + remove, then camera / gallery actions.
        Text("Aircraft photo", style = AirframeTheme.typography.caption, color = c.muted)
        // The preview appears only for a non-blank photoUri, so an empty or whitespace-only value
        // is treated as having no photo.
        if (state.photoUri.isNotBlank()) {
            AircraftPhotoPreview(
                uri = state.photoUri,
                enabled = !state.saving,
                onRemove = onRemovePhoto,
            )
        }
        // Both photo actions stay visible while a photo is attached; a new capture or pick is
        // passed to the view model the same way as the first one.
        SecondaryButton("Take photo", onClick = onTakePhoto, enabled = !state.saving)
        SecondaryButton(
            "Choose from gallery",
            onClick = onPickPhoto,
            enabled = !state.saving,
        )

        // The notice and formError are independent, so both can show at once: the notice in the
        // good colour, the error in the critical colour.
        state.notice?.let {
            Text(it, style = AirframeTheme.typography.caption, color = c.good)
        }
        state.formError?.let {
            Text(it, style = AirframeTheme.typography.caption, color = c.crit)
        }
        // The button's label comes from state.saveLabel, and the button is disabled while saving,
        // so onSave cannot be triggered again until saving ends.
        PrimaryButton(
            text = state.saveLabel,
            onClick = onSave,
            enabled = !state.saving,
        )
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Shows the photo in a fixed 180 dp box clipped to rounded corners. The line-coloured background
 * shows wherever the image has not drawn. Crop scaling fills the box and cuts off whatever
 * overflows. The remove button sits on top of the image in the top-end corner and follows the same
 * enabled flag as the rest of the form.
 */
@Composable
private fun AircraftPhotoPreview(
    uri: String,
    enabled: Boolean,
    onRemove: () -> Unit,
) {
    val c = AirframeTheme.colors
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(c.line),
    ) {
        AsyncImage(
            model = uri,
            contentDescription = "Aircraft photo",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The box lays its children out in order, so this button is drawn after the image and
        // stays on top of it.
        IconButton(
            onClick = onRemove,
            enabled = enabled,
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(Icons.Outlined.Close, contentDescription = "Remove photo", tint = c.ink)
        }
    }
}
