/*
 * Manages aircraft sale listings, keeping a tenant-scoped local table in step with the remote
 * listing API. Reads come straight from the DAO. Every create, update, publish and withdraw goes
 * through mutate, which calls the API and upserts the returned listing locally. After that it asks
 * the sync scheduler for a full pull. Text inputs are trimmed and given defaults before sending.
 * When no image IDs are supplied, the linked aircraft's profile photo is used instead. Remote
 * failures become AppError.Network results rather than thrown exceptions.
 */
package uk.velmeno.companion.data.repo

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.ModificationDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.SaleListingDao
import uk.velmeno.companion.data.local.entity.SaleListingEntity
import uk.velmeno.companion.data.marketplace.SaleListingDraft
import uk.velmeno.companion.data.marketplace.SaleListingDraftBuilder
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.CreateSaleListingRequest
import uk.velmeno.companion.data.remote.dto.PlatformSaleListingDto
import uk.velmeno.companion.data.remote.dto.UpdateSaleListingRequest
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

/** Aircraft marketplace: Room is the source of truth, CRUD online-first. */
@Singleton
class SaleListingsRepository @Inject constructor(
    private val api: ApiService,
    private val saleListingDao: SaleListingDao,
    private val aircraftDao: AircraftDao,
    private val modificationDao: ModificationDao,
    private val partDao: PartDao,
    private val tenantScope: TenantScope,
    private val tokenStore: TokenStore,
    private val syncScheduler: SyncScheduler,
    @param:Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * Returns null both when no tenant is active and when the row is absent, so callers cannot
     * tell the two cases apart.
     */
    suspend fun listingById(id: String): SaleListingEntity? {
        val tenantId = tenantScope.tenantId ?: return null
        return saleListingDao.getById(tenantId, id)
    }

    /**
     * Emits an empty list while no tenant is active, and the active tenant's rows otherwise.
     */
    fun observeListings(): Flow<List<SaleListingEntity>> =
        tenantScope.observe(emptyList()) { tenantId -> saleListingDao.observeAll(tenantId) }

    /**
     * Built only from local data, with no network call. Returns Unauthorized when no tenant is
     * set, and Validation when the aircraft row is missing for this tenant.
     */
    suspend fun draftForAircraft(aircraftId: String): Result<SaleListingDraft> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val aircraft = aircraftDao.getById(tenantId, aircraftId)
            ?: return@withContext Result.Err(AppError.Validation("Aircraft not found"))
        val mods = modificationDao.listForAircraft(tenantId, aircraftId)
        val parts = partDao.listForAircraft(tenantId, aircraftId)
        Result.Ok(SaleListingDraftBuilder.draftFromAircraft(aircraft, mods, parts))
    }

    /**
     * Always creates the listing with status "draft". Defaults apply both when an argument is
     * omitted and when it is passed blank, because each field is trimmed and then checked with
     * ifBlank.
     */
    suspend fun createDraft(
        title: String,
        registration: String,
        make: String,
        model: String,
        askingPrice: Double,
        description: String,
        currency: String = "GBP",
        aircraftId: String? = null,
        imageFileIds: List<String> = emptyList(),
        sellerLocation: String = "",
        aircraftClass: String = "aeroplane",
        sellerName: String = "",
        sellerEmail: String = "",
    ): Result<SaleListingEntity> = withContext(io) {
        // Provides the fallback seller name and email, used only when the caller's values are
        // blank after trimming.
        val (fdSellerName, fdSellerEmail) = saleListingSellerContact(tokenStore)
        val images = resolveFeatureImageFileIds(aircraftId, imageFileIds)
        // A blank aircraftId becomes null rather than an empty string. A blank currency falls back
        // to "GBP", and a blank aircraft class falls back to "aeroplane".
        val request = CreateSaleListingRequest(
            title = resolveSaleListingTitle(title, registration, make, model),
            registration = registration.trim(),
            make = make.trim(),
            model = model.trim(),
            description = description.trim(),
            askingPrice = askingPrice,
            currency = currency.trim().ifBlank { "GBP" },
            status = "draft",
            aircraftId = aircraftId?.trim()?.takeIf { it.isNotEmpty() },
            imageFileIds = images,
            sellerLocation = sellerLocation.trim(),
            aircraftClass = aircraftClass.trim().ifBlank { "aeroplane" },
            sellerName = sellerName.trim().ifBlank { fdSellerName },
            sellerEmail = sellerEmail.trim().ifBlank { fdSellerEmail },
        )
        mutate { api.createSaleListing(request) }
    }

    /**
     * Publishes from the locally stored copy, so the listing must already be in Room for this
     * tenant. Otherwise it returns Validation without calling the API.
     */
    suspend fun publish(id: String): Result<SaleListingEntity> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val listing = saleListingDao.getById(tenantId, id)
            ?: return@withContext Result.Err(AppError.Validation("Listing not found"))
        // Resends every stored field with only the status changed. This fills in the photo
        // fallback and seller contact again if they are blank locally.
        val update = listingUpdatePayload(listing).copy(status = "published")
        mutate { api.updateSaleListing(id, update) }
    }

    /**
     * Sends a status-only request and needs no local row. The tenant check happens inside mutate,
     * after the request is built.
     */
    suspend fun withdraw(id: String): Result<SaleListingEntity> = withContext(io) {
        mutate { api.updateSaleListing(id, UpdateSaleListingRequest(status = "withdrawn")) }
    }

    /**
     * Requires an active tenant before calling the API. The local row is removed only after the
     * remote delete succeeds, so a failed call leaves Room untouched.
     */
    suspend fun delete(id: String): Result<Unit> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        try {
            api.deleteSaleListing(id)
        } catch (throwable: HttpException) {
            return@withContext Result.Err(AppError.Network(HttpErrors.message(throwable)))
        } catch (throwable: IOException) {
            return@withContext Result.Err(AppError.Network(throwable.message ?: "Could not reach Airframe"))
        }
        // The local row is removed straight away, so observers of observeListings see the change
        // before the scheduled pull finishes.
        saleListingDao.delete(tenantId, id)
        syncScheduler.pullNow(PullScope.ALL)
        Result.Ok(Unit)
    }

    /**
     * Normalises inputs the same way as createDraft but sets no status, so the request does not
     * carry a status change.
     */
    suspend fun updateListing(
        id: String,
        title: String,
        registration: String,
        make: String,
        model: String,
        askingPrice: Double,
        description: String,
        sellerLocation: String,
        aircraftClass: String,
        currency: String,
        aircraftId: String?,
        imageFileIds: List<String>,
        sellerName: String = "",
        sellerEmail: String = "",
    ): Result<SaleListingEntity> = withContext(io) {
        val (fdSellerName, fdSellerEmail) = saleListingSellerContact(tokenStore)
        val images = resolveFeatureImageFileIds(aircraftId, imageFileIds)
        val request = UpdateSaleListingRequest(
            title = resolveSaleListingTitle(title, registration, make, model),
            registration = registration.trim(),
            make = make.trim(),
            model = model.trim(),
            description = description.trim(),
            askingPrice = askingPrice,
            currency = currency.trim().ifBlank { "GBP" },
            aircraftId = aircraftId?.trim()?.takeIf { it.isNotEmpty() },
            imageFileIds = images,
            sellerLocation = sellerLocation.trim(),
            aircraftClass = aircraftClass.trim().ifBlank { "aeroplane" },
            sellerName = sellerName.trim().ifBlank { fdSellerName },
            sellerEmail = sellerEmail.trim().ifBlank { fdSellerEmail },
        )
        mutate { api.updateSaleListing(id, request) }
    }

    /**
     * Explicit IDs win when any remain after trimming, for example [" a ", ""] becomes ["a"].
     * Otherwise the photo of the linked aircraft is used, such as [] with aircraftId " x " giving
     * [x's photoFileId]. If there is no aircraft, no tenant or no photo, the result is empty.
     */
    private suspend fun resolveFeatureImageFileIds(
        aircraftId: String?,
        imageFileIds: List<String>,
    ): List<String> {
        val cleaned = imageFileIds.map { it.trim() }.filter { it.isNotEmpty() }
        if (cleaned.isNotEmpty()) return cleaned
        val linkedId = aircraftId?.trim()?.takeIf { it.isNotEmpty() } ?: return emptyList()
        val tenantId = tenantScope.tenantId ?: return emptyList()
        val profilePhoto = aircraftDao.getById(tenantId, linkedId)?.photoFileId?.trim().orEmpty()
        return if (profilePhoto.isEmpty()) emptyList() else listOf(profilePhoto)
    }

    /**
     * Rebuilds a full update request from a stored row. imageFileIds is kept as a comma-joined
     * string by toEntity, so "a, b,," splits back to [a, b].
     */
    private suspend fun listingUpdatePayload(local: SaleListingEntity): UpdateSaleListingRequest {
        val parsedImages = local.imageFileIds.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        // The entity stores a missing aircraft link as an empty string, so this turns it back into
        // null for the request.
        val linkedAircraftId = local.aircraftId.takeIf { it.isNotEmpty() }
        val images = resolveFeatureImageFileIds(linkedAircraftId, parsedImages)
        return UpdateSaleListingRequest(
            title = local.title,
            registration = local.registration,
            make = local.make,
            model = local.model,
            description = local.description,
            askingPrice = local.askingPrice,
            currency = local.currency,
            aircraftId = linkedAircraftId,
            imageFileIds = images,
            sellerLocation = local.sellerLocation,
            aircraftClass = local.aircraftClass.ifBlank { "aeroplane" },
            sellerName = local.sellerName.ifBlank { saleListingSellerContact(tokenStore).first },
            sellerEmail = local.sellerEmail.ifBlank { saleListingSellerContact(tokenStore).second },
        )
    }

    /**
     * Common path for every listing write. If there is no tenant it returns Unauthorized before
     * running call, so no request is sent. HTTP and IO failures return early, before any local
     * write.
     */
    private suspend fun mutate(call: suspend () -> PlatformSaleListingDto): Result<SaleListingEntity> {
        val tenantId = tenantScope.tenantId ?: return Result.Err(AppError.Unauthorized)
        val listing = try {
            call()
        } catch (throwable: HttpException) {
            return Result.Err(AppError.Network(HttpErrors.message(throwable)))
        } catch (throwable: IOException) {
            return Result.Err(AppError.Network(throwable.message ?: "Could not reach Airframe"))
        }
        // The server response, not the request, is what gets stored, so fields the server sets,
        // such as id and publishedAt, reach Room.
        val entity = listing.toEntity(tenantId)
        saleListingDao.upsert(entity)
        // A full pull is requested after each successful write so that other synced data can catch
        // up with the change.
        syncScheduler.pullNow(PullScope.ALL)
        return Result.Ok(entity)
    }

    /**
     * Flattens nullable DTO fields to empty strings and joins image IDs with commas. That is the
     * format listingUpdatePayload splits and the empty-string form it treats as no aircraft.
     */
    private fun PlatformSaleListingDto.toEntity(tenantId: String): SaleListingEntity =
        SaleListingEntity(
            id = id,
            tenantId = tenantId,
            title = title,
            registration = registration,
            make = make,
            model = model,
            description = description,
            askingPrice = askingPrice,
            currency = currency,
            status = status,
            aircraftId = aircraftId.orEmpty(),
            imageFileIds = imageFileIds.joinToString(","),
            publishedAt = publishedAt ?: "",
            sellerLocation = sellerLocation,
            aircraftClass = aircraftClass.ifBlank { "aeroplane" },
            sellerName = sellerName,
            sellerEmail = sellerEmail,
        )

    /**
     * Wraps a non-suspending block and maps HttpException and IOException to AppError.Network, the
     * same way as mutate and delete. Any other exception still propagates.
     */
    private fun <T> apiCall(block: () -> T): Result<T> = try {
        Result.Ok(block())
    } catch (throwable: HttpException) {
        Result.Err(AppError.Network(HttpErrors.message(throwable)))
    } catch (throwable: IOException) {
        Result.Err(AppError.Network(throwable.message ?: "Could not reach Airframe"))
    }
}
