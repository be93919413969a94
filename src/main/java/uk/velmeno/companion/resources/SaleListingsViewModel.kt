/*
 * Holds the state and actions behind the aircraft-for-sale screen, where users draft, edit,
 * publish, withdraw and delete adverts for fleet aircraft. Private mutable flows hold the dialog
 * state, and the listings and fleet from the repositories are combined with them into one uiState
 * for the screen. User actions write those flows: selecting an aircraft or opening a listing fills
 * the form, photo actions grow or shrink the list of extra photos, and saving checks the form,
 * uploads the photos and then creates or updates the listing. The busy flag keeps aircraft
 * selection, editing, saving and the list actions from overlapping.
 */
package uk.velmeno.companion.resources

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.math.BigDecimal
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SaleListingEntity
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.media.WorkspaceFileUploader
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.SaleListingsRepository

/**
 * Hilt supplies every constructor argument, and io is the dispatcher injected under the
 * AirframeDispatcher.IO qualifier, used for fleet lookups, photo work and uploads.
 */
@HiltViewModel
class SaleListingsViewModel @Inject constructor(
  private val saleListingsRepository: SaleListingsRepository,
  internal val fleetRepository: FleetRepository,
  private val tokenStore: TokenStore,
  internal val localMediaStore: LocalMediaStore,
  internal val workspaceFileUploader: WorkspaceFileUploader,
  private val tenantScope: TenantScope,
  @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {
  /**
   * True while a repository action runs; onSelectAircraft, onEditListing, onSaveDialog and
   * runAction return early while it is set, so only one of them runs at a time.
   */
  private val busy = MutableStateFlow(false)
  /**
   * Last text for the user, where null shows nothing; only onCreateDraft and onEditListing clear
   * it.
   */
  private val message = MutableStateFlow<String?>(null)
  private val showDialog = MutableStateFlow(false)
  private val form = MutableStateFlow(SaleListingForm())
  private val draftHint = MutableStateFlow<String?>(null)
  /**
   * Null means saving creates a new draft; a listing id means saving updates that listing.
   */
  private val editingListingId = MutableStateFlow<String?>(null)
  /** Default feature photograph taken from the aircraft record. */
  private val defaultFeatureFileId = MutableStateFlow("")
  /**
   * Local uri of the aircraft's photograph for display only; saving sends defaultFeatureFileId,
   * never this uri.
   */
  private val defaultFeaturePhotoUri = MutableStateFlow("")
  /** Photographs added in the dialog, uploaded when the listing is saved. */
  internal val extraPhotoUris = MutableStateFlow<List<String>>(emptyList())

  /**
   * The typed combine overloads in kotlinx take at most five flows, so these nine use the array
   * form and each value is cast by its position; the argument order here must match the indexes
   * below.
   */
  private val dialogState: Flow<SaleListingDialogState> =
    combine(
      busy,
      message,
      showDialog,
      form,
      draftHint,
      editingListingId,
      defaultFeatureFileId,
      defaultFeaturePhotoUri,
      extraPhotoUris,
    ) { values ->
      SaleListingDialogState(
        busy = values[0] as Boolean,
        message = values[1] as String?,
        showDialog = values[2] as Boolean,
        form = values[3] as SaleListingForm,
        draftHint = values[4] as String?,
        editingListingId = values[5] as String?,
        defaultFeatureFileId = values[6] as String,
        defaultFeaturePhotoUri = values[7] as String,
        extraPhotoUris = values[8] as List<String>,
      )
    }

  /**
   * combine waits for all three sources to emit, so the screen sees Loading until then;
   * WhileSubscribed(5_000) keeps the sources collected for five seconds after the last collector
   * leaves, so a brief gap such as a rotation does not restart them.
   */
  val uiState: StateFlow<SaleListingsUiState> =
    combine(
      saleListingsRepository.observeListings(),
      fleetRepository.observeFleet(),
      dialogState,
    ) { listings, fleet, dialog ->
      SaleListingsUiState.Ready(
        listings = listings,
        fleetOptions = fleetOptions(fleet, listings),
        busy = dialog.busy,
        message = dialog.message,
        showDialog = dialog.showDialog,
        form = dialog.form,
        draftHint = dialog.draftHint,
        editingListingId = dialog.editingListingId,
        defaultFeatureFileId = dialog.defaultFeatureFileId,
        defaultFeaturePhotoUri = dialog.defaultFeaturePhotoUri,
        extraPhotoUris = dialog.extraPhotoUris,
      )
    }.stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(5_000),
      initialValue = SaleListingsUiState.Loading,
    )

  /**
   * Opens an empty dialog with the seller taken from the token store, and clears the edit id and
   * photo state so nothing from an earlier edit carries into the new draft.
   */
  fun onCreateDraft() {
    form.value = SaleListingForm(
      sellerName = tokenStore.userName().orEmpty().trim(),
      sellerEmail = tokenStore.email().orEmpty().trim(),
    )
    editingListingId.value = null
    draftHint.value = null
    defaultFeatureFileId.value = ""
    defaultFeaturePhotoUri.value = ""
    extraPhotoUris.value = emptyList()
    showDialog.value = true
    message.value = null
  }

  /**
   * The form and message are left as they are; the next onCreateDraft, onSelectAircraft or
   * onEditListing replaces the form.
   */
  fun onDismissDialog() {
    showDialog.value = false
    draftHint.value = null
    editingListingId.value = null
    defaultFeatureFileId.value = ""
    defaultFeaturePhotoUri.value = ""
    extraPhotoUris.value = emptyList()
  }

  fun onSelectAircraft(aircraftId: String) {
    if (busy.value) return
    viewModelScope.launch {
      busy.value = true
      val aircraft = withContext(io) {
        // first() takes the fleet as it stands now instead of following later changes; a missing
        // aircraft gives null and the draft alone fills the form.
        fleetRepository.observeFleet().first().firstOrNull { it.id == aircraftId }
      }
      when (val result = saleListingsRepository.draftForAircraft(aircraftId)) {
        is Result.Ok -> {
          val draft = result.value
          // The aircraft's photo id wins when it is not blank after trimming; otherwise the
          // draft's first image id is used, and with no images the default is an empty string.
          val defaultFeature =
            aircraft?.photoFileId?.trim().orEmpty()
              .ifBlank { draft.imageFileIds.firstOrNull().orEmpty() }
          defaultFeatureFileId.value = defaultFeature
          defaultFeaturePhotoUri.value = aircraft?.photoUri.orEmpty()
          extraPhotoUris.value = emptyList()
          // imageFileIds starts empty because the default photo lives in defaultFeatureFileId and
          // is put first when the listing is saved.
          form.value =
            SaleListingForm(
              aircraftId = draft.aircraftId,
              title = draft.title,
              registration = draft.registration,
              make = draft.make,
              model = draft.model,
              askingPrice =
                if (draft.askingPrice > 0)
                  BigDecimal.valueOf(draft.askingPrice).stripTrailingZeros().toPlainString()
                else "",
              currency = draft.currency,
              description = draft.description,
              imageFileIds = emptyList(),
              sellerLocation = draft.sellerLocation,
              aircraftClass = draft.aircraftClass,
              sellerName = tokenStore.userName().orEmpty().trim(),
              sellerEmail = tokenStore.email().orEmpty().trim(),
            )
          draftHint.value =
            "Fields are prefilled from the register. Review and edit before saving your draft."
        }
        is Result.Err -> message.value = result.error.message ?: "Could not build draft"
      }
      busy.value = false
    }
  }

  fun onFormChange(updated: SaleListingForm) {
    form.value = updated
  }

  /**
   * Needs a signed-in tenant; the image is stored on io, its uri is appended on success, and any
   * failure only sets a message.
   */
  fun onAddGalleryPhoto(uri: Uri) {
    val tenantId = tenantScope.tenantId
    if (tenantId == null) {
      message.value = "Sign in to add photographs"
      return
    }
    viewModelScope.launch {
      runCatching {
        withContext(io) { persistGalleryPhoto(tenantId, uri) }
      }.onSuccess { photoUri ->
        extraPhotoUris.value = extraPhotoUris.value + photoUri
      }.onFailure {
        message.value = "Could not use that image"
      }
    }
  }

  fun onAddCameraPhoto(file: File) {
    val tenantId = tenantScope.tenantId
    if (tenantId == null) {
      message.value = "Sign in to add photographs"
      return
    }
    viewModelScope.launch {
      runCatching {
        withContext(io) { persistCameraPhoto(tenantId, file) }
      }.onSuccess { photoUri ->
        extraPhotoUris.value = extraPhotoUris.value + photoUri
      }.onFailure {
        message.value = "Could not save the camera photo"
      }
    }
  }

  /**
   * The uri leaves the list at once and the stored file is deleted in the background, ignoring any
   * error from the delete.
   */
  fun onRemoveExtraPhoto(uri: String) {
    extraPhotoUris.value = extraPhotoUris.value.filterNot { it == uri }
    viewModelScope.launch(io) {
      runCatching { localMediaStore.delete(uri) }
    }
  }

  /**
   * Null without a tenant; the returned file is meant to be passed to onAddCameraPhoto after the
   * camera writes to it.
   */
  fun createCameraPhotoFile(): File? {
    val tenantId = tenantScope.tenantId ?: return null
    return localMediaStore.createJpeg(tenantId)
  }

  fun onCameraDenied() {
    message.value = "Camera permission is required to take a photograph"
  }

  /**
   * Checks run before the busy test, so a form error is shown even while another action runs; the
   * first failing rule sets its message and stops the save.
   */
  fun onSaveDialog() {
    val current = form.value
    val editingId = editingListingId.value
    val featureId = defaultFeatureFileId.value
    // Commas are removed before parsing, so "1,250,000" gives 1250000.0; text that does not parse
    // becomes 0.0 and fails the price check below.
    val asking = current.askingPrice.trim().replace(",", "").toDoubleOrNull() ?: 0.0
    // A blank seller name falls back to the signed-in user's name, so the check below only fails
    // when both are blank.
    val sellerName =
      current.sellerName.trim().ifBlank { tokenStore.userName().orEmpty().trim() }
    when {
      current.aircraftId.isBlank() -> {
        message.value = "Select an aircraft first"
        return
      }
      // Either a title or a registration is enough.
      current.title.isBlank() && current.registration.isBlank() -> {
        message.value = "Enter a title or registration"
        return
      }
      sellerName.isBlank() -> {
        message.value = "Seller name is required"
        return
      }
      current.sellerLocation.isBlank() -> {
        message.value = "Location is required (e.g. home base or town)"
        return
      }
      asking <= 0 -> {
        message.value = "Enter an asking price greater than zero"
        return
      }
    }
    if (busy.value) return
    viewModelScope.launch {
      busy.value = true
      // Extra photos are uploaded before the listing is written, so the upload ids can go into
      // imageFileIds.
      val uploadedIds = withContext(io) { uploadExtraPhotos() }
      // The default photograph comes first, then ids kept from the saved listing, then new
      // uploads. distinct drops repeats and keeps the first position of each; the repository
      // drops a blank default.
      val extraIds = (listOf(featureId) + current.imageFileIds + uploadedIds).distinct()
      // The email falls back to the token store but is not required; it may still be blank.
      val sellerEmail = current.sellerEmail.trim().ifBlank { tokenStore.email().orEmpty().trim() }
      // editingId was read before launching, so a change to the edit id during the upload does not
      // switch create to update.
      val result =
        if (editingId == null) {
          saleListingsRepository.createDraft(
            title = current.title,
            registration = current.registration,
            make = current.make,
            model = current.model,
            askingPrice = asking,
            description = current.description,
            currency = current.currency,
            aircraftId = current.aircraftId,
            imageFileIds = extraIds,
            sellerLocation = current.sellerLocation,
            aircraftClass = current.aircraftClass,
            sellerName = sellerName,
            sellerEmail = sellerEmail,
          )
        } else {
          saleListingsRepository.updateListing(
            id = editingId,
            title = current.title,
            registration = current.registration,
            make = current.make,
            model = current.model,
            askingPrice = asking,
            description = current.description,
            sellerLocation = current.sellerLocation,
            aircraftClass = current.aircraftClass,
            currency = current.currency,
            aircraftId = current.aircraftId,
            imageFileIds = extraIds,
            sellerName = sellerName,
            sellerEmail = sellerEmail,
          )
        }
      // busy is cleared before the result is shown; on an error the dialog stays open with the
      // form intact for another try.
      busy.value = false
      when (result) {
        is Result.Ok -> {
          message.value = if (editingId != null) "Advert updated" else "Draft saved"
          // On success the dialog closes and the edit and photo state are cleared.
          showDialog.value = false
          draftHint.value = null
          editingListingId.value = null
          defaultFeatureFileId.value = ""
          defaultFeaturePhotoUri.value = ""
          extraPhotoUris.value = emptyList()
        }
        is Result.Err -> message.value = result.error.message ?: "Could not save advert"
      }
    }
  }

  /** Opens a listing for editing, prefilled from the saved listing. */
  fun onEditListing(id: String) {
    if (busy.value) return
    viewModelScope.launch {
      busy.value = true
      // listingById runs on the caller's dispatcher, and the aircraft is looked up only when the
      // listing has an aircraft id.
      val listing = saleListingsRepository.listingById(id)
      val aircraft = listing?.aircraftId?.let { aircraftId ->
        withContext(io) {
          fleetRepository.observeFleet().first().firstOrNull { it.id == aircraftId }
        }
      }
      // busy is cleared before the null check so a missing listing does not leave the other
      // actions blocked.
      busy.value = false
      if (listing == null) {
        message.value = "Listing not found"
        return@launch
      }
      // Image ids are stored as one comma-separated string, so "a, b,,c" becomes [a, b, c].
      val galleryIds =
        listing.imageFileIds.split(',').map { it.trim() }.filter { it.isNotEmpty() }
      val defaultFeature = aircraft?.photoFileId?.trim().orEmpty()
      // With aircraft photo p and gallery [p, x, y] the extras are [x, y]; with no aircraft photo,
      // [x, y] gives default x and extras [y], and a single [x] gives no extras, matching the
      // order saving rebuilds.
      val extras =
        when {
          defaultFeature.isNotEmpty() -> galleryIds.filterNot { it == defaultFeature }
          galleryIds.size > 1 -> galleryIds.drop(1)
          else -> emptyList()
        }
      editingListingId.value = id
      defaultFeatureFileId.value = defaultFeature.ifBlank { galleryIds.firstOrNull().orEmpty() }
      defaultFeaturePhotoUri.value = aircraft?.photoUri.orEmpty()
      // Saved gallery ids travel in form.imageFileIds; this list only holds photos newly added in
      // the dialog.
      extraPhotoUris.value = emptyList()
      form.value =
        SaleListingForm(
          aircraftId = listing.aircraftId,
          title = listing.title,
          registration = listing.registration,
          make = listing.make,
          model = listing.model,
          askingPrice =
            if (listing.askingPrice > 0)
              BigDecimal.valueOf(listing.askingPrice).stripTrailingZeros().toPlainString()
            else "",
          currency = listing.currency,
          description = listing.description,
          imageFileIds = extras,
          sellerLocation = listing.sellerLocation,
          aircraftClass = listing.aircraftClass,
          sellerName = listing.sellerName.ifBlank { tokenStore.userName().orEmpty().trim() },
          sellerEmail = listing.sellerEmail.ifBlank { tokenStore.email().orEmpty().trim() },
        )
      draftHint.value =
        "Update fields and save. Seller contact is shown to buyers when published."
      showDialog.value = true
      message.value = null
    }
  }

  /**
   * The publish, withdraw and delete actions all go through runAction, which shares the busy gate
   * and reports the result.
   */
  fun onPublish(id: String) = runAction("Advert published") { saleListingsRepository.publish(id) }

  fun onWithdraw(id: String) = runAction("Advert withdrawn") { saleListingsRepository.withdraw(id) }

  fun onDelete(id: String) = runAction("Advert deleted") { saleListingsRepository.delete(id) }

  /**
   * Builds the aircraft picker from the fleet, sorted by registration and leaving out
   * logbook-only, deregistered and archived aircraft; it is rebuilt on every fleet or listings
   * emission.
   */
  private fun fleetOptions(
    fleet: List<AircraftEntity>,
    listings: List<SaleListingEntity>,
  ): List<SaleListingAircraftOption> =
    fleet
      .asSequence()
      // Logbook-only aircraft are not offered for sale.
      .filter { !it.pilotLogbookShell }
      .filter { it.status != "deregistered" && it.status != "archived" }
      .sortedBy { it.reg }
      .map { aircraft ->
        SaleListingAircraftOption(
          id = aircraft.id,
          reg = aircraft.reg,
          type = aircraft.type,
          hasOpenListing =
            listings.any {
              // A draft or published listing counts as open; only a withdrawn listing frees the
              // aircraft.
              it.aircraftId == aircraft.id && it.status != "withdrawn"
            },
          photoFileId = aircraft.photoFileId,
          photoUri = aircraft.photoUri,
        )
      }
      .toList()

  /**
   * Ignores the call while busy; otherwise runs the block and shows the success text, or the
   * error's message with "Request failed" as the fallback.
   */
  private fun runAction(
    successMessage: String,
    block: suspend () -> Result<*>,
  ) {
    if (busy.value) return
    viewModelScope.launch {
      busy.value = true
      when (val result = block()) {
        is Result.Ok -> message.value = successMessage
        is Result.Err -> message.value = result.error.message ?: "Request failed"
      }
      busy.value = false
    }
  }
}
