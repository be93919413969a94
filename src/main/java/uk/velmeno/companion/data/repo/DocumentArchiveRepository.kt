/*
 * Keeps a tenant's document archive in step between the local database and the server. The two
 * observe methods stream rows from the DAO through tenantScope, passing an empty list as the
 * default. createPilotDocument runs on the IO dispatcher and goes through a fixed order: check the
 * tenant and inputs, store the file locally, upload it, create the record through the API, save
 * the server's reply, then request a sync. Any failure comes back as a Result.Err, while coroutine
 * cancellation is rethrown.
 */
package uk.velmeno.companion.data.repo

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao
import uk.velmeno.companion.data.local.entity.DocumentArchiveEntity
import uk.velmeno.companion.data.mapper.DocumentArchiveMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.media.WorkspaceFileUploader
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateDocumentArchiveRequest
import uk.velmeno.companion.data.sync.SyncScheduler

@Singleton
class DocumentArchiveRepository @Inject constructor(
    private val tenantScope: TenantScope,
    private val documentArchiveDao: DocumentArchiveDao,
    private val api: ApiService,
    private val localMediaStore: LocalMediaStore,
    private val fileUploader: WorkspaceFileUploader,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    fun observeForAircraft(aircraftId: String): Flow<List<DocumentArchiveEntity>> =
        tenantScope.observe(emptyList()) { documentArchiveDao.observeForAircraft(it, aircraftId) }

    fun observeAll(): Flow<List<DocumentArchiveEntity>> =
        tenantScope.observe(emptyList()) { documentArchiveDao.observeAll(it) }

    suspend fun createPilotDocument(
        aircraftId: String,
        title: String,
        documentType: String,
        attachmentUri: String,
    ): Result<Unit> = withContext(io) {
        // With no current tenant the call returns Unauthorized before any input is checked.
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        if (aircraftId.isBlank()) {
            return@withContext Result.Err(AppError.Validation("Personal logbook workspace is not ready yet"))
        }
        if (title.isBlank()) {
            return@withContext Result.Err(AppError.Validation("Enter a document title"))
        }
        if (attachmentUri.isBlank()) {
            return@withContext Result.Err(AppError.Validation("Attach a photo or document file"))
        }
        try {
            // The attachment is stored locally for this tenant first; a null result means the URI
            // could not be read, and that is reported as a validation error rather than a network
            // one.
            val localPaths = localMediaStore.persistReadableUris(tenantId, listOf(attachmentUri))
                ?: return@withContext Result.Err(AppError.Validation("Could not read the selected file"))
            // Only one URI was passed in, so the first local path is the whole attachment; the
            // returned file id is what links the upload to the new record.
            val fileId = fileUploader.uploadUri(localPaths.first(), "pilot-document")
            // A new random id is sent with every create call as its request id.
            val reqId = UUID.randomUUID().toString()
            val request = CreateDocumentArchiveRequest(
                aircraftId = aircraftId,
                documentType = documentType.ifBlank { "pilot_other" },
                title = title.trim(),
                fileIds = listOf(fileId),
            )
            val dto = api.createDocumentArchive(reqId, request)
            // The entity is built from the server's reply together with the uploaded file id and
            // the local paths.
            val entity = DocumentArchiveMappers.toEntity(dto, tenantId, listOf(fileId), localPaths)
            documentArchiveDao.upsert(listOf(entity))
            // The sync request is made only after the row has been written locally.
            syncScheduler.enqueueSyncNow()
            Result.Ok(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Upload, API and database failures all surface as Network errors, with the exception
            // message or a fallback text.
            Result.Err(AppError.Network(e.message ?: "Could not save document"))
        }
    }
}
