/*
 * Creates service bulletins and observes stored ones for an aircraft. Each create call goes
 * through the same steps in order: check the tenant and required fields, copy and upload any
 * attachments, post to the API, write the result locally, then queue a sync. Failures come back as
 * a Result instead of being thrown.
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
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao
import uk.velmeno.companion.data.local.entity.ServiceBulletinEntity
import uk.velmeno.companion.data.mapper.ServiceBulletinMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.media.WorkspaceFileUploader
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateServiceBulletinRequest
import uk.velmeno.companion.data.sync.SyncScheduler

@Singleton
class ServiceBulletinRepository @Inject constructor(
  private val serviceBulletinDao: ServiceBulletinDao,
  private val api: ApiService,
  private val tenantScope: TenantScope,
  private val localMediaStore: LocalMediaStore,
  private val fileUploader: WorkspaceFileUploader,
  private val syncScheduler: SyncScheduler,
  @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
  /**
   * Queries the DAO with the tenant id supplied by tenantScope together with the aircraft id, and
   * passes an empty list as the default value.
   */
  fun observeForAircraft(aircraftId: String): Flow<List<ServiceBulletinEntity>> =
    tenantScope.observe(emptyList()) { tenantId ->
      serviceBulletinDao.observeForAircraft(tenantId, aircraftId)
    }

  suspend fun createBulletin(draft: ServiceBulletinDraft): Result<ServiceBulletinEntity> =
    withContext(io) {
      // Without a tenant id the call stops here, before any file is read or uploaded.
      val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
      // isBlank also rejects whitespace-only input, so a title of "  " fails here even though it
      // would be trimmed to empty anyway.
      if (draft.bulletinNumber.isBlank() || draft.title.isBlank()) {
        return@withContext Result.Err(AppError.Validation("Enter bulletin number and title"))
      }
      // These two lists grow in step, one entry per persisted attachment, so entry i of each
      // refers to the same file when both are handed to the mapper.
      val uploadedIds = mutableListOf<String>()
      val localUris = mutableListOf<String>()
      try {
        if (draft.attachmentUris.isNotEmpty()) {
          // A null result means the attachments could not be read, and this is reported as a
          // validation error rather than a network error.
          val persisted = localMediaStore.persistReadableUris(tenantId, draft.attachmentUris)
            ?: return@withContext Result.Err(AppError.Validation("Could not read attachment files"))
          persisted.forEach { uri ->
            uploadedIds += fileUploader.uploadUri(uri, "service-bulletin")
            localUris += uri
          }
        }
        // A fresh Idempotency-Key is made on every call, so a repeated call sends a different key.
        val dto = api.createServiceBulletin(
          idempotencyKey = UUID.randomUUID().toString(),
          body = CreateServiceBulletinRequest(
            aircraftId = draft.aircraftId,
            componentScope = draft.componentScope,
            sourceKind = draft.sourceKind,
            issuer = draft.issuer.trim(),
            bulletinNumber = draft.bulletinNumber.trim(),
            revision = draft.revision.trim(),
            title = draft.title.trim(),
            issueDate = draft.issueDate,
            effectiveDate = draft.effectiveDate,
            mandatory = draft.mandatory,
            applicability = draft.applicability,
            embodimentStatus = draft.embodimentStatus,
            complianceDate = draft.complianceDate,
            fileIds = uploadedIds,
            notes = draft.notes.trim(),
          ),
        )
        // The entity combines the server response with the local file ids and URIs from this call.
        val entity = ServiceBulletinMappers.toEntity(dto, tenantId, uploadedIds, localUris)
        // The bulletin already exists on the server here, so a failed local write is left to sync
        // rather than reported as a failed save.
        try {
          serviceBulletinDao.upsert(listOf(entity))
        } catch (cause: CancellationException) {
          throw cause
        } catch (writeError: Exception) {
        }
        // Sync is queued only after the local write has been attempted.
        syncScheduler.enqueueSyncNow()
        Result.Ok(entity)
      } catch (cause: CancellationException) {
        throw cause
      } catch (cause: Exception) {
        // Covers failures from the upload, the API and the mapper, and uses the exception message
        // when there is one.
        Result.Err(AppError.Network(cause.message ?: "Could not save bulletin"))
      }
    }
}
