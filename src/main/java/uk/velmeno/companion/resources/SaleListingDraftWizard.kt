/*
 * Builds a full-screen dialog for drafting or editing a sale advert over three swipeable pages:
 * pick an aircraft, fill in the advert fields, then manage photographs. The wizard keeps no form
 * data of its own. Every page reads from the SaleListingsUiState.Ready it is given and reports
 * edits through callbacks, so a change only shows once the caller passes in a new state.
 * SaleListingDraftWizardHost sits above the wizard and owns the gallery picker and the camera
 * permission launcher. While a capture file is pending, the host shows a camera pane in place of
 * the whole wizard. The save button appears only on the last page.
 */
package uk.velmeno.companion.resources

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import java.io.File
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.maintenance.DocumentCameraPane
import uk.velmeno.companion.maintenance.rememberCameraPermissionLauncher

/**
 * Serves as the pager's page count, and the save button shows on page DRAFT_PAGE_COUNT - 1, which
 * is page 2 for a count of 3. The pageLabels list is indexed by the current page, so it must hold
 * exactly this many entries.
 */
private const val DRAFT_PAGE_COUNT = 3

/**
 * Stateless wizard dialog: the pager decides which page is visible, and every edit, selection,
 * photo action and save goes out through the callbacks. Whether it is creating or editing comes
 * only from state.editingListingId.
 */
@Composable
fun SaleListingDraftWizard(
    state: SaleListingsUiState.Ready,
    onDismiss: () -> Unit,
    onSelectAircraft: (String) -> Unit,
    onFormChange: (SaleListingForm) -> Unit,
    onAddGalleryPhoto: (Uri) -> Unit,
    onRemoveExtraPhoto: (String) -> Unit,
    onRequestCamera: () -> Unit,
    onPickGallery: () -> Unit,
    onSave: () -> Unit,
) {
    val c = AirframeTheme.colors
    val editing = state.editingListingId != null
    val pageLabels = listOf("Aircraft", "Details", "Photographs")
    // Editing starts on the Details page, because the aircraft is already chosen.
    // rememberPagerState only reads initialPage when the pager is first composed, so a later
    // change to editing does not move the pager.
    val initialPage = if (editing) 1 else 0
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { DRAFT_PAGE_COUNT })

    // Turning off the platform default width lets the Surface below fill the whole screen instead
    // of the narrower standard dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = c.canvas,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                val title = if (editing) "Edit sale advert" else "Create sale advert"
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            AirframeTextFormat.headerCaps(title),
                            color = c.ink,
                            style = AirframeTheme.typography.heading,
                        )
                        // The subtitle names the current page, for example "Swipe left or right ·
                        // Details" on page 1. The index stays in range because pageLabels and the
                        // page count both have three entries.
                        Text(
                            "Swipe left or right · ${pageLabels[pagerState.currentPage]}",
                            color = c.muted,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                    IconButton(onClick = onDismiss) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Close",
                            tint = c.ink2,
                        )
                    }
                }

                DraftPageIndicator(
                    currentPage = pagerState.currentPage,
                    labels = pageLabels,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                )

                // Keeps one page on each side of the visible page composed, so a neighbour is
                // already laid out when the user swipes to it. From page 0, page 2 is further away
                // and is disposed, which drops its remembered scroll position.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    beyondViewportPageCount = 1,
                ) { page ->
                    when (page) {
                        0 -> SaleListingAircraftPage(
                            state = state,
                            onSelectAircraft = onSelectAircraft,
                        )
                        1 -> SaleListingDetailsPage(
                            state = state,
                            onFormChange = onFormChange,
                        )
                        2 -> SaleListingPhotosPage(
                            state = state,
                            onRequestCamera = onRequestCamera,
                            onPickGallery = onPickGallery,
                            onRemoveExtraPhoto = onRemoveExtraPhoto,
                        )
                        else -> {}
                    }
                }

                // The save action is offered only on the photographs page, so the user passes
                // through the details before saving.
                if (pagerState.currentPage == DRAFT_PAGE_COUNT - 1) {
                    // The busy label takes priority over the editing label. While a save runs, the
                    // button reads "Saving…" whether the advert is new or existing.
                    val saveLabel = when {
                        state.busy -> "Saving…"
                        editing -> "Save changes"
                        else -> "Save draft"
                    }
                    // Saving needs a non-blank aircraftId and no operation in progress. A new
                    // advert with no aircraft picked therefore cannot be saved from this screen.
                    PrimaryButton(
                        saveLabel,
                        onSave,
                        modifier = Modifier
                            .fillMaxWidth(0.92f)
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 8.dp, bottom = 12.dp),
                        enabled = !state.busy && state.form.aircraftId.isNotBlank(),
                    )
                } else {
                    // On the first two pages this spacer takes the place of the button, so the
                    // pager keeps a gap above the bottom edge.
                    Spacer(Modifier.height(12.dp))
                }
            }
        }
    }
}

/**
 * Draws one dot per label. The dot for currentPage is larger (8dp against 6dp), uses the brand
 * colour and has its label underneath. The other dots are smaller and translucent, with no text.
 */
@Composable
private fun DraftPageIndicator(
    currentPage: Int,
    labels: List<String>,
    modifier: Modifier = Modifier,
) {
    val c = AirframeTheme.colors
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        labels.forEachIndexed { index, label ->
            val selected = index == currentPage
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .size(if (selected) 8.dp else 6.dp)
                        .clip(CircleShape)
                        .background(if (selected) c.brand else c.muted.copy(alpha = .35f)),
                )
                if (selected) {
                    Text(
                        label,
                        color = c.ink2,
                        style = AirframeTheme.typography.caption,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
            // Puts a gap between dots but not after the last one, so the centred row has no extra
            // space on its right.
            if (index != labels.lastIndex) Spacer(Modifier.size(20.dp))
        }
    }
}

/**
 * First page: lists the fleet options as selectable cards and outlines the one whose id matches
 * form.aircraftId. A tap reports the id through onSelectAircraft and does not change local state.
 */
@Composable
private fun SaleListingAircraftPage(
    state: SaleListingsUiState.Ready,
    onSelectAircraft: (String) -> Unit,
) {
    val c = AirframeTheme.colors
    val cardShape = RoundedCornerShape(16.dp)
    // Pre-select the only aircraft when creating a new advert.
    LaunchedEffect(state.fleetOptions, state.form.aircraftId, state.editingListingId, state.busy) {
        // The effect reruns whenever any of its keys changes. It does nothing while editing an
        // existing advert or while busy, so it never replaces an aircraft the user or the loaded
        // advert already set.
        if (state.editingListingId != null || state.busy) return@LaunchedEffect
        // Example: with one fleet option and a blank aircraftId, it calls onSelectAircraft with
        // that option's id. Once the caller feeds the id back, the key change reruns the effect,
        // the blank check now fails, and the call is not repeated.
        if (state.form.aircraftId.isBlank() && state.fleetOptions.size == 1) {
            onSelectAircraft(state.fleetOptions.single().id)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            "Pick the aircraft to sell. Register fields are used on the next screen.",
            color = c.ink2,
            style = AirframeTheme.typography.caption,
        )
        // With an empty fleet no cards appear, so nothing can be selected and the save button
        // stays disabled.
        if (state.fleetOptions.isEmpty()) {
            Text(
                "No aircraft in the register. Sync the workspace first.",
                color = c.muted,
                style = AirframeTheme.typography.body,
            )
        } else {
            // A card counts as selected when its id equals form.aircraftId, and at most one card
            // can match a single id. Taps are ignored while busy, and the brand border is drawn
            // only on the selected card.
            state.fleetOptions.forEach { option ->
                val selected = state.form.aircraftId == option.id
                RecordCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !state.busy) { onSelectAircraft(option.id) }
                        .then(
                            if (selected) Modifier.border(2.dp, c.brand, cardShape) else Modifier,
                        ),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            option.reg,
                            color = c.ink,
                            style = AirframeTheme.typography.bodyStrong,
                        )
                        if (selected) {
                            Text(
                                "Selected",
                                color = c.brand,
                                style = AirframeTheme.typography.caption,
                            )
                        }
                    }
                    Text(
                        buildString {
                            append(option.type)
                            // Flags aircraft that already have an open advert. This only appends
                            // text; the card can still be selected.
                            if (option.hasOpenListing) append(" · Draft or published advert exists")
                        },
                        color = c.muted,
                        style = AirframeTheme.typography.caption,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
        }
    }
}

/**
 * Second page: a text field for each advert property. Each field's change handler copies the
 * current form with one property replaced and passes the whole form to onFormChange. The field
 * shows state.form's value, so typed text appears only after the caller feeds back the updated
 * form.
 */
@Composable
private fun SaleListingDetailsPage(
    state: SaleListingsUiState.Ready,
    onFormChange: (SaleListingForm) -> Unit,
) {
    val c = AirframeTheme.colors
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Until an aircraft is chosen, the page shows only this prompt and no fields, because the
        // register-derived values are not there yet.
        if (state.form.aircraftId.isBlank()) {
            Text(
                "Select an aircraft on the first screen, then swipe here to review the advert.",
                color = c.muted,
                style = AirframeTheme.typography.body,
            )
        } else {
            // The hint is shown only when it is non-null and not blank. Null, "" and
            // whitespace-only values all show nothing.
            state.draftHint?.takeIf(String::isNotBlank)?.let { hint ->
                Text(
                    hint,
                    color = c.ink2,
                    style = AirframeTheme.typography.caption,
                )
            }
            AirframeTextField(
                state.form.title,
                { onFormChange(state.form.copy(title = it)) },
                label = "Title",
            )
            AirframeTextField(
                state.form.registration,
                { onFormChange(state.form.copy(registration = it)) },
                label = "Registration",
            )
            AirframeTextField(
                state.form.make,
                { onFormChange(state.form.copy(make = it)) },
                label = "Make",
            )
            AirframeTextField(
                state.form.model,
                { onFormChange(state.form.copy(model = it)) },
                label = "Model",
            )
            // The label carries the form's currency, so a currency of "EUR" gives "Asking price
            // (EUR)". The price itself stays a free-text string here.
            AirframeTextField(
                state.form.askingPrice,
                { onFormChange(state.form.copy(askingPrice = it)) },
                label = "Asking price (${state.form.currency})",
            )
            AirframeTextField(
                state.form.sellerName,
                { onFormChange(state.form.copy(sellerName = it)) },
                label = "Seller name",
            )
            AirframeTextField(
                state.form.sellerLocation,
                { onFormChange(state.form.copy(sellerLocation = it)) },
                label = "Location",
            )
            // The aircraft class uses its own field composable but the same copy-and-report
            // pattern as the text fields.
            SaleListingAircraftClassField(
                state.form.aircraftClass,
                { onFormChange(state.form.copy(aircraftClass = it)) },
            )
            // The description is the only field here that allows several lines.
            AirframeTextField(
                state.form.description,
                { onFormChange(state.form.copy(description = it)) },
                label = "Description",
                singleLine = false,
            )
        }
    }
}

/**
 * Third page: shows the register's default photograph when there is one, buttons to add more from
 * the gallery or camera, and a row of newly added photographs that can be removed one by one.
 */
@Composable
private fun SaleListingPhotosPage(
    state: SaleListingsUiState.Ready,
    onRequestCamera: () -> Unit,
    onPickGallery: () -> Unit,
    onRemoveExtraPhoto: (String) -> Unit,
) {
    val c = AirframeTheme.colors
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            "The aircraft identification portrait is included automatically when one is set on the register.",
            color = c.ink2,
            style = AirframeTheme.typography.caption,
        )

        // The default tile appears if either the photo URI or the file id is set. When only the
        // file id is set, the tile gets a blank URI and shows the "Register" badge on a plain
        // background, because the tile skips loading blank URIs.
        if (state.defaultFeaturePhotoUri.isBlank() && state.defaultFeatureFileId.isBlank()) {
            Text(
                "No identification portrait on this aircraft yet. Add photographs below or set one on the register.",
                color = c.muted,
                style = AirframeTheme.typography.body,
            )
        } else {
            Text(
                "Default photograph",
                color = c.muted,
                style = AirframeTheme.typography.caption,
            )
            // The register photograph cannot be removed here, so the tile hides its remove button
            // and gets a no-op handler.
            SaleListingPhotoTile(
                uri = state.defaultFeaturePhotoUri,
                badge = "Register",
                onRemove = {},
                removable = false,
            )
        }

        Text(
            "Additional photographs",
            color = c.muted,
            style = AirframeTheme.typography.caption,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both add buttons are disabled while busy, so no new photo can start during a save.
            // The host decides what the gallery and camera callbacks actually do.
            SecondaryButton(
                text = "Gallery",
                onClick = onPickGallery,
                modifier = Modifier.weight(1f),
                enabled = !state.busy,
            )
            SecondaryButton(
                text = "Camera",
                onClick = onRequestCamera,
                modifier = Modifier.weight(1f),
                enabled = !state.busy,
            )
        }

        val extraPhotoUris = state.extraPhotoUris
        // The hint appears only when there are no new photo URIs and no image file ids on the
        // form. Otherwise the row below is shown, and it lists only extraPhotoUris.
        if (extraPhotoUris.isEmpty() && state.form.imageFileIds.isEmpty()) {
            Text(
                "Optional extra images help buyers. You can still save with only the default image.",
                color = c.muted,
                style = AirframeTheme.typography.caption,
            )
        } else {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each URI string is the item key, which keeps the other tiles stable when one is
                // removed. LazyRow keys must be unique, so each URI may appear only once in the
                // list.
                items(extraPhotoUris, key = { it }) { uri ->
                    SaleListingPhotoTile(
                        uri = uri,
                        badge = "New",
                        removable = !state.busy,
                        onRemove = { onRemoveExtraPhoto(uri) },
                    )
                }
            }
        }
    }
}

/**
 * A photo tile with its height capped at 160dp and a fixed 4:3 ratio, so at the cap the width is
 * about 213dp. An optional badge sits top-left and an optional remove button top-right, both drawn
 * over the image.
 */
@Composable
private fun SaleListingPhotoTile(
    uri: String,
    badge: String?,
    removable: Boolean,
    onRemove: () -> Unit,
) {
    val c = AirframeTheme.colors
    Box(
        modifier = Modifier
            .heightIn(max = 160.dp)
            .aspectRatio(4f / 3f)
            .clip(RoundedCornerShape(12.dp))
            .background(c.line),
        contentAlignment = Alignment.TopStart,
    ) {
        // A blank URI loads nothing and leaves only the line-coloured background.
        if (uri.isNotBlank()) {
            AsyncImage(
                model = uri,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Both null and blank badges are left out, so passing null gives a bare tile.
        if (!badge.isNullOrBlank()) {
            Text(
                badge,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(6.dp)
                    .background(c.brand.copy(alpha = .9f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
                color = c.onBrand,
                style = AirframeTheme.typography.caption,
            )
        }
        // The remove button is drawn only when removable is true. Callers pass false while busy,
        // which hides the button rather than disabling it.
        if (removable) {
            IconButton(
                onClick = onRemove,
                modifier = Modifier.align(Alignment.TopEnd),
            ) {
                Icon(Icons.Filled.Close, "Remove photograph", tint = c.onBrand)
            }
        }
    }
}

/**
 * Connects the wizard to system pickers and to the camera. It turns the wizard's argument-free
 * gallery and camera requests into launcher calls and hands the results back to the caller as a
 * Uri or a File.
 */
@Composable
fun SaleListingDraftWizardHost(
    state: SaleListingsUiState.Ready,
    onDismiss: () -> Unit,
    onSelectAircraft: (String) -> Unit,
    onFormChange: (SaleListingForm) -> Unit,
    onAddGalleryPhoto: (Uri) -> Unit,
    onAddCameraPhoto: (File) -> Unit,
    onRemoveExtraPhoto: (String) -> Unit,
    onSave: () -> Unit,
    onCreateCameraFile: () -> File?,
    onCameraDenied: () -> Unit,
) {
    // A non-null value means a capture is pending, and it decides whether the camera pane or the
    // wizard is shown. It is set only after permission is granted and a file has been created.
    val cameraFile = remember { mutableStateOf<File?>(null) }

    // After permission is granted, the caller creates the target file. A null file is reported
    // through onCameraDenied, the same path as a refusal, and the wizard stays on screen.
    val requestCamera = rememberCameraPermissionLauncher(
        onGranted = {
            val photo = onCreateCameraFile()
            if (photo == null) {
                onCameraDenied()
            } else {
                cameraFile.value = photo
            }
        },
        onDenied = onCameraDenied,
    )
    val pickGallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) onAddGalleryPhoto(uri)
    }

    // While a file is pending, the camera pane replaces the wizard dialog entirely. A capture
    // reports the file and then clears the state. Cancelling just clears it, and an error clears
    // it and reports through onCameraDenied, so every outcome returns to the wizard.
    if (cameraFile.value != null) {
        DocumentCameraPane(
            file = cameraFile.value!!,
            onCaptured = { file ->
                onAddCameraPhoto(file)
                cameraFile.value = null
            },
            onCancel = { cameraFile.value = null },
            onError = {
                cameraFile.value = null
                onCameraDenied()
            },
            modifier = Modifier.fillMaxSize(),
        )
    } else {
        // The value returned by the permission launcher is passed directly as the camera callback.
        // The gallery request is wrapped so it always asks for images.
        SaleListingDraftWizard(
            state = state,
            onDismiss = onDismiss,
            onSelectAircraft = onSelectAircraft,
            onFormChange = onFormChange,
            onAddGalleryPhoto = onAddGalleryPhoto,
            onRemoveExtraPhoto = onRemoveExtraPhoto,
            onRequestCamera = requestCamera,
            onPickGallery = { pickGallery.launch("image/*") },
            onSave = onSave,
        )
    }
}
