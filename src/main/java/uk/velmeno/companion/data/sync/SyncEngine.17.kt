package uk.velmeno.companion.data.sync

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PilotConflictDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.HttpErrors

@Singleton
class SyncEngine internal constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
    private val outboxDao: OutboxDao,
    private val pilotDao: PilotDao,
    private val pendingMediaDao: PendingMediaDao,
    private val mergeNeededBus: MergeNeededBus,
    private val pilotConflictDao: PilotConflictDao,
    private val tokenStore: TokenStore,
) : TokenIssuer {
    /** Result of processing one outbox row. */
    private enum class RowResult { Success, PermanentFailure, RetryLater }

    private suspend fun uploadMediaThenPayload(row: OutboxEntity): String {
        val media = pendingMediaDao.forOutbox(row.tenantId, row.idempotencyKey)
        if (media.isEmpty()) return row.payloadJson
        var payload = row.payloadJson
        for (part in media) {
            // Parts already marked uploaded are skipped, so a later attempt only sends the parts
            // still pending.
            if (part.uploaded) continue
            val bytes = readBytes(part.localUri)
            val body = MultipartBody.Part.createFormData(
                "file",
                "upload.bin",
                bytes.toRequestBody("application/octet-stream".toMediaType()),
            )
            // The key joins the row key and the part id, so each part has its own upload key, and
            // that key stays the same whenever the row is tried again.
            val dto = api.uploadFile("${row.idempotencyKey}:${part.id}", body)
            // The payload references the stored file by its relative /api/files/{id} path.
            val serverRef = "/api/files/${dto.id.trim()}"
            // Every occurrence of the local URI in the payload text is replaced, so a file with
            // server id 42 becomes "/api/files/42".
            payload = payload.replace(part.localUri, serverRef)
            pendingMediaDao.markUploaded(part.id)
        }
        // The stored row is rewritten only when a reference actually changed.
        if (payload != row.payloadJson) outboxDao.update(row.copy(payloadJson = payload))
        return payload
    }

    private fun readBytes(localUri: String): ByteArray {
        val uri = Uri.parse(localUri)
        // A bare path with no scheme, or a file URI, is read from disk. Any other scheme goes
        // through the content resolver, and a null stream there throws IOException.
        if (uri.scheme == null || uri.scheme == "file") {
            return File(uri.path ?: localUri).readBytes()
        }
        return context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("unreadable media $localUri")
    }

    private suspend fun handleHttp(row: OutboxEntity, e: HttpException): RowResult = when {
        // A 409 on a pilot patch is not retried. It is marked failed and handed to the merge flow.
        e.code() == 409 && row.opType == OutboxOp.PATCH_PILOT -> {
            markFailed(row, HttpErrors.message(e))
            val local = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            val conflict = persistPilotConflict(row, local)
            mergeNeededBus.raise(
                PilotMergeNeeded(
                    pilotLocalId = row.targetLocalId,
                    pilotId = local?.id,
                    baseVersion = local?.version ?: 0,
                    serverVersion = conflict?.version,
                    idempotencyKey = row.idempotencyKey,
                    serverMessage = HttpErrors.message(e),
                ),
            )
            RowResult.PermanentFailure
        }
        // A 401 is left out here so it falls through to the retry branch.
        e.code() in 400..499 && e.code() != 401 -> {
            markFailed(row, HttpErrors.message(e))
            RowResult.PermanentFailure
        }
        else -> { bumpAttempts(row); RowResult.RetryLater } // 401, 5xx and other codes are retried
    }

    /** Comparison copy for 409 merge UI (re-fetches latest server pilot row when bootstrap still lists pilot). */
    private suspend fun persistPilotConflict(row: OutboxEntity, local: PilotEntity?): PilotConflictEntity? {
        if (local == null) return null
        val id = local.id ?: return null
        return try {
            val snap = api.getBootstrap()
            val dto = snap.crew.firstOrNull { it.id == id } ?: return null
            // The conflict version is one above the local one, so local version 3 gives 4.
            val conflict = PilotConflictEntity(
                targetLocalId = row.targetLocalId,
                tenantId = row.tenantId,
                id = dto.id,
                name = dto.name,
                email = PlatformMappers.crewEmail(dto, listOf(dto), tokenStore.email(), tokenStore.userId()),
                role = dto.role,
                licenceNumber = dto.licenceNumber.ifBlank { dto.licenceType },
                medicalExpiry = dto.medicalExpiry.trim().takeIf { it.isNotEmpty() },
                version = local.version + 1,
                idempotencyKey = row.idempotencyKey,
            )
            pilotConflictDao.upsert(conflict)
            conflict
        } catch (e: Exception) {
            null
        }
    }
}
