/*
 * Renders the owner's screen for managing aircraft sale adverts from a view model's UI state. The
 * route composable collects that state and wires each user action to a matching view model method,
 * so the screen itself only reads state and raises callbacks. Once the state is ready, the screen
 * shows a create-draft button, an optional status message, and either an empty placeholder or a
 * keyed list of advert cards. The draft wizard is composed whenever showDialog is set. While busy
 * is true, the create button and each card's Actions button are disabled, and each card's menu
 * offers Publish or Withdraw depending on its status string.
 */
package uk.velmeno.companion.resources

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.local.entity.SaleListingEntity
import java.io.File

/**
 * Fixed category options, in menu order; the lowercase string is what gets reported, and only its
 * first letter is capitalised for display.
 */
private val SALE_LISTING_AIRCRAFT_CLASSES = listOf(
    "aeroplane",
    "helicopter",
    "gyroplane",
    "glider",
    "balloon",
    "microlight",
    "airship",
    "other"
)

@Composable
fun SaleListingsRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: SaleListingsViewModel = hiltViewModel()
) {
    // Collection runs only while the lifecycle is at least STARTED, so updates are not processed
    // while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SaleListingsScreen(
        state = state,
        onCreateDraft = viewModel::onCreateDraft,
        onPublish = viewModel::onPublish,
        onWithdraw = viewModel::onWithdraw,
        onDelete = viewModel::onDelete,
        onEdit = viewModel::onEditListing,
        onDismissDialog = viewModel::onDismissDialog,
        onSaveDialog = viewModel::onSaveDialog,
        onFormChange = viewModel::onFormChange,
        onSelectAircraft = viewModel::onSelectAircraft,
        onAddGalleryPhoto = viewModel::onAddGalleryPhoto,
        onAddCameraPhoto = viewModel::onAddCameraPhoto,
        onRemoveExtraPhoto = viewModel::onRemoveExtraPhoto,
        onCreateCameraFile = viewModel::createCameraPhotoFile,
        onCameraDenied = viewModel::onCameraDenied,
        modifier = modifier
    )
}

@Composable
fun SaleListingsScreen(
    state: SaleListingsUiState,
    onCreateDraft: () -> Unit,
    onPublish: (String) -> Unit,
    onWithdraw: (String) -> Unit,
    onDelete: (String) -> Unit,
    onEdit: (String) -> Unit,
    onDismissDialog: () -> Unit,
    onSaveDialog: () -> Unit,
    onFormChange: (SaleListingForm) -> Unit,
    onSelectAircraft: (String) -> Unit,
    onAddGalleryPhoto: (Uri) -> Unit,
    onAddCameraPhoto: (File) -> Unit,
    onRemoveExtraPhoto: (String) -> Unit,
    onCreateCameraFile: () -> File?,
    onCameraDenied: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Loading replaces the whole area with a spinner; only Ready carries listings, flags and form
    // data.
    when (state) {
        SaleListingsUiState.Loading -> LoadingState(modifier = modifier.fillMaxSize())
        is SaleListingsUiState.Ready -> Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
            Text(
                text = AirframeTextFormat.headerCaps("Manage sale adverts"),
                style = AirframeTheme.typography.heading,
                color = AirframeTheme.colors.ink
            )
            Spacer(Modifier.height(12.dp))
            PrimaryButton(
                text = if (state.busy) "Working…" else "Create draft advert",
                onClick = onCreateDraft,
                enabled = !state.busy
            )
            // The message, and the spacer above it, appear only when the message is non-null and
            // not blank.
            state.message?.takeIf { it.isNotBlank() }?.let { message ->
                Spacer(Modifier.height(8.dp))
                Text(message, style = AirframeTheme.typography.caption, color = AirframeTheme.colors.ink2)
            }
            Spacer(Modifier.height(12.dp))
            if (state.listings.isEmpty()) {
                // weight(1f) lets the placeholder take the column's remaining height below the
                // header and button.
                EmptyState(
                    title = "No adverts yet",
                    body = "Create a draft to publish an aircraft for sale.",
                    modifier = Modifier.weight(1f)
                )
            } else {
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // Keying by id keeps each card's remembered state, such as its open menu, tied
                    // to the same listing when rows are added, removed or reordered.
                    items(state.listings, key = { it.id }) { row ->
                        ListingOwnerCard(
                            entity = row,
                            busy = state.busy,
                            onPublish = { onPublish(row.id) },
                            onWithdraw = { onWithdraw(row.id) },
                            onDelete = { onDelete(row.id) },
                            onEdit = { onEdit(row.id) }
                        )
                    }
                }
            }
        }
    }
    // This check sits outside the when, so the wizard is composed next to the list rather than
    // replacing it, and never during Loading.
    if (state is SaleListingsUiState.Ready && state.showDialog) {
        SaleListingDraftWizardHost(
            state = state,
            onDismiss = onDismissDialog,
            onSelectAircraft = onSelectAircraft,
            onFormChange = onFormChange,
            onAddGalleryPhoto = onAddGalleryPhoto,
            onAddCameraPhoto = onAddCameraPhoto,
            onRemoveExtraPhoto = onRemoveExtraPhoto,
            onSave = onSaveDialog,
            onCreateCameraFile = onCreateCameraFile,
            onCameraDenied = onCameraDenied
        )
    }
}

@Composable
fun SaleListingAircraftClassField(
    value: String,
    onValueChange: (String) -> Unit
) {
    // Menu open state is local to this field and is not saved in the form.
    var expanded by remember { mutableStateOf(false) }
    // Blank values show the default category
    val label = value.ifBlank { "aeroplane" }.replaceFirstChar { it.uppercase() }
    Column {
        Text(
            "Aircraft category",
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted
        )
        // The button shows the current value capitalised, for example "glider" becomes "Glider"; a
        // value outside the option list is still shown as it stands.
        SecondaryButton(label, { expanded = true }, Modifier.fillMaxWidth().padding(top = 4.dp))
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for (option in SALE_LISTING_AIRCRAFT_CLASSES) {
                DropdownMenuItem(
                    text = { Text(option.replaceFirstChar { it.uppercase() }) },
                    onClick = { expanded = false; onValueChange(option) }
                )
            }
        }
    }
}

@Composable
private fun ListingOwnerCard(
    entity: SaleListingEntity,
    busy: Boolean,
    onPublish: () -> Unit,
    onWithdraw: () -> Unit,
    onDelete: () -> Unit,
    onEdit: () -> Unit
) {
    // Each card keeps its own menu state, so opening one card's menu does not affect the others.
    var menuExpanded by remember { mutableStateOf(false) }
    val colors = AirframeTheme.colors
    // Asking price is stored in major units; rounded to whole pence
    val pence = Math.round(entity.askingPrice * 100.0).toInt()
    RecordCard(modifier = Modifier.fillMaxWidth()) {
        Column {
            // Title falls back from registration to title to "Untitled advert", and at each step a
            // blank value counts as missing.
            Text(
                text = entity.registration.ifBlank { entity.title }.ifBlank { "Untitled advert" },
                style = AirframeTheme.typography.bodyStrong,
                color = colors.ink
            )
            val pending = entity.status
            // Caption joins the capitalised status and the price, for example status "draft" and
            // askingPrice 12500.5 give "Draft · " followed by formatPence(1250050) and the
            // currency code.
            Text(
                text = listOf(
                    pending.replaceFirstChar { it.uppercase() },
                    "${MoneyFormatter.formatPence(pence)} ${entity.currency}"
                ).joinToString(" · "),
                style = AirframeTheme.typography.caption,
                color = colors.muted
            )
            // Disabled while busy, which blocks opening the menu during a pending operation.
            SecondaryButton("Actions", { menuExpanded = true }, Modifier.padding(top = 8.dp), enabled = !busy)
            DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                DropdownMenuItem(text = { Text("Edit") }, onClick = { menuExpanded = false; onEdit() })
                // Publish appears for every status except the exact string "published", so drafts
                // and any other status can be published; the comparison is case-sensitive.
                if (entity.status != "published") {
                    DropdownMenuItem(
                        text = { Text("Publish") },
                        onClick = { menuExpanded = false; onPublish() }
                    )
                }
                // Withdraw appears only for "published", so each card's menu shows exactly one of
                // Publish or Withdraw.
                if (entity.status == "published") {
                    DropdownMenuItem(
                        text = { Text("Withdraw") },
                        onClick = { menuExpanded = false; onWithdraw() }
                    )
                }
                // Edit and Delete are offered for every status; each action closes the menu before
                // invoking its callback.
                DropdownMenuItem(text = { Text("Delete") }, onClick = { menuExpanded = false; onDelete() })
            }
        }
    }
}
