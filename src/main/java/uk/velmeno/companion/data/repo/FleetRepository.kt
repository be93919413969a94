/*
 * Reads and writes fleet data (aircraft, components, snags and flights) for the current tenant.
 * Each observe method hands the tenant id from tenantScope to a DAO query, passing an empty list
 * or null as the value given to tenantScope.observe. The one-shot calls run on the injected IO
 * dispatcher. Creating an aircraft validates a draft, can keep and upload a local photo, posts to
 * the platform API, stores the returned aircraft in Room and then asks the sync scheduler to run.
 * Failures come back as Result.Err rather than being thrown, except cancellation.
 */
package uk.velmeno.companion.data.repo

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.media.WorkspaceFileUploader
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateAircraftRequest
import uk.velmeno.companion.data.remote.dto.PlatformAircraftDto
import uk.velmeno.companion.data.sync.SyncScheduler

@Singleton
class FleetRepository @Inject constructor(
    private val aircraftDao: AircraftDao,
    private val componentDao: ComponentDao,
    private val snagDao: SnagDao,
    private val flightDao: FlightDao,
    private val tenantScope: TenantScope,
    private val api: ApiService,
    private val localMediaStore: LocalMediaStore,
    private val fileUploader: WorkspaceFileUploader,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    fun observeFleet(): Flow<List<AircraftEntity>> =
        tenantScope.observe(emptyList()) { aircraftDao.observeFleet(it) }

    fun observeAircraft(id: String): Flow<AircraftEntity?> =
        tenantScope.observe(null) { aircraftDao.observeById(it, id) }

    /** One-shot fetch of a single aircraft for the current tenant. */
    suspend fun getAircraft(id: String): AircraftEntity? = withContext(io) {
        // With no current tenant this returns null without querying, so the caller sees the same
        // result as for a missing aircraft.
        val t = tenantScope.tenantId ?: return@withContext null
        aircraftDao.getById(t, id)
    }

    fun observeAllComponents(): Flow<List<ComponentEntity>> =
        tenantScope.observe(emptyList()) { componentDao.observeAll(it) }

    fun observeComponents(aircraftId: String): Flow<List<ComponentEntity>> =
        tenantScope.observe(emptyList()) { componentDao.observeForAircraft(it, aircraftId) }

    fun observeOpenSnags(aircraftId: String): Flow<List<SnagEntity>> =
        tenantScope.observe(emptyList()) { snagDao.observeOpenForAircraft(it, aircraftId) }

    /**
     * This overload lists open snags across the tenant, while the one above narrows them to a
     * single aircraft.
     */
    fun observeOpenSnags(): Flow<List<SnagEntity>> =
        tenantScope.observe(emptyList()) { snagDao.observeOpen(it) }

    fun observeSnag(localId: String): Flow<SnagEntity?> =
        tenantScope.observe(null) { snagDao.observeByLocalId(it, localId) }

    fun observeLastThreeMovements(aircraftId: String): Flow<List<FlightEntity>> =
        tenantScope.observe(emptyList()) { flightDao.observeLastThreeForAircraft(it, aircraftId) }

    /**
     * Minimal aircraft creation. Calls the platform API and writes the
     * created aircraft into Room.
     */
    suspend fun createAircraft(draft: AircraftDraft): Result<PlatformAircraftDto> = withContext(io) {
        // Checks run in order: a missing tenant gives Unauthorized before any field is checked,
        // and registration is checked before make. Model, serial number and home base may be
        // blank.
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        if (draft.registration.isBlank()) return@withContext Result.Err(AppError.Validation("Enter a registration"))
        if (draft.make.isBlank()) return@withContext Result.Err(AppError.Validation("Enter a make"))
        try {
            // A null or whitespace-only photo becomes an empty string, so photoFileId stays empty
            // and nothing is uploaded.
            val localPhoto = draft.photoUri?.trim().orEmpty()
            val photoFileId = if (localPhoto.isBlank()) {
                ""
            } else {
                // If persistReadableUris returns null, the call ends with a validation error
                // before any upload or API request. Otherwise the first persisted URI is uploaded,
                // and its returned id is sent as photoFileId.
                val persisted = localMediaStore.persistReadableUris(tenantId, listOf(localPhoto))
                    ?: return@withContext Result.Err(AppError.Validation("Could not keep the aircraft photo. Take or attach it again."))
                fileUploader.uploadUri(persisted.first(), "aircraft-photo")
            }
            // A new random idempotency key is made on every call to createAircraft.
            val dto = api.createAircraft(
                idempotencyKey = UUID.randomUUID().toString(),
                body = CreateAircraftRequest(
                    registration = draft.registration.trim().uppercase(),
                    make = draft.make.trim(),
                    model = draft.model.trim(),
                    serialNumber = draft.serialNumber.trim(),
                    homeBase = draft.homeBase.trim(),
                    photoFileId = photoFileId,
                ),
            )
            // The stored row gets the trimmed local photo string, or an empty string if there was
            // none, in place of whatever photoUri the mapper set.
            aircraftDao.upsert(PlatformMappers.toAircraft(dto, tenantId, emptyList()).copy(photoUri = localPhoto))
            // Schedule a sync right away so pending work runs.
            syncScheduler.enqueueSyncNow()
            Result.Ok(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from the photo store, upload, API or DAO becomes a Network
            // error, using the exception message or this fallback text.
            Result.Err(AppError.Network(e.message ?: "Could not add aircraft"))
        }
    }
}
