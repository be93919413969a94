package uk.velmeno.companion.data.repo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.domain.RegisterRecordPdfExporter
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao
import uk.velmeno.companion.data.local.entity.EngineLogRecordEntity
import uk.velmeno.companion.data.mapper.EngineLogRecordMappers
import uk.velmeno.companion.data.media.ArchiveFileStore

/**
 * Engine logbook lines: tenant-scoped local read of the stored records, read by each
 * record's own `aircraftId`, plus the register PDF export.
 *
 * List/detail come from Room; the PDF export is local.
 */
@Singleton
class EngineLogRecordRepository @Inject constructor(
    private val engineLogRecordDao: EngineLogRecordDao,
    private val aircraftDao: AircraftDao,
    private val tenantScope: TenantScope,
    private val archiveFileStore: ArchiveFileStore,
    private val registerRecordPdfExporter: RegisterRecordPdfExporter,
    @ApplicationContext private val context: Context,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {

    /** Tenant-aware register for one aircraft. */
    fun observeForAircraft(aircraftId: String): Flow<List<EngineLogRecordListItem>> =
        tenantScope.observe(emptyList()) { tenantId ->
            engineLogRecordDao.observeForAircraft(tenantId, aircraftId).map { rows ->
                rows.map(::toListItem)
            }
        }

    /** One logbook line for drill-in as a one-shot suspend read (null if gone). */
    suspend fun detail(recordId: String): EngineLogRecordDetail? {
        // No active tenant is treated the same as a missing record.
        val tenantId = tenantScope.tenantId ?: return null
        val entity = engineLogRecordDao.getById(tenantId, recordId) ?: return null
        // A missing aircraft row gives an empty registration instead of failing the whole detail.
        val aircraftReg = aircraftDao.getById(tenantId, entity.aircraftId)?.reg.orEmpty()
        return toDetail(entity, aircraftReg)
    }

    /**
     * A PDF of the whole logbook line with its signature, generated on-device from Room data.
     * Fails with a validation error if the record is gone. See [RegisterRecordPdfExporter].
     */
    suspend fun exportRecordPdf(recordId: String): Result<ByteArray> =
        withContext(io) {
            // Null here covers both a missing tenant and a missing record; both surface as the
            // same validation error.
            val detail = detail(recordId) ?: return@withContext Result.Err(
                AppError.Validation("Logbook line not found on this device"),
            )
            // A missing or unreadable signature still yields a PDF, just without the image.
            val signature = loadSignatureBitmap(detail.signatureUri)
            Result.Ok(registerRecordPdfExporter.export(detail, signature))
        }

    /** Decode the locally-cached signature image, or null if absent, empty or unreadable. */
    private fun loadSignatureBitmap(uriString: String): Bitmap? {
        if (uriString.isBlank()) return null
        return try {
            // A null stream or an undecodable image gives null; the stream is closed either way.
            context.contentResolver.openInputStream(Uri.parse(uriString))?.use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        } catch (e: Exception) {
            // Any open or decode failure, such as a moved file or revoked permission, degrades to
            // no signature.
            null
        }
    }

    private fun toListItem(row: EngineLogRecordEntity): EngineLogRecordListItem {
        val customFields = EngineLogRecordMappers.parseCustomFields(row.customFieldsJson)
        val uris = archiveFileStore.split(row.localFileUris)
        val fileIds = archiveFileStore.split(row.fileIds)
        // The signature's own file does not count as an attachment, matching the detail view.
        val hasAttachments = uris.filterIndexed { i, _ -> fileIds.getOrNull(i) != row.signatureFileId }.isNotEmpty() ||
            fileIds.any { it != row.signatureFileId }
        // Either local URIs or server file ids are enough to set the flags, so a record not yet
        // downloaded still shows as having a file or signature.
        return EngineLogRecordListItem(
            id = row.id,
            aircraftId = row.aircraftId,
            catalogLabel = EngineLogRecordMappers.catalogLabel(row.catalogId),
            issueDate = row.issueDate,
            summary = EngineLogRecordMappers.listSummary(customFields, row.title),
            hasAttachments = hasAttachments,
            hasSignature = row.localSignatureUri.isNotBlank() || row.signatureFileId.isNotBlank(),
        )
    }

    private fun toDetail(row: EngineLogRecordEntity, aircraftReg: String): EngineLogRecordDetail {
        val customFields = EngineLogRecordMappers.parseCustomFields(row.customFieldsJson)
        // Drop the attachment whose file id is the signature's, so the gallery lists only
        // the ordinary attachments.
        val allFiles = archiveFileStore.split(row.localFileUris)
        val signatureFileId = row.signatureFileId
        // With a blank signature id nothing is filtered, so attachments whose id is blank are not
        // dropped by accident.
        val displayedFiles = if (signatureFileId.isBlank()) allFiles else {
            val metaIds = archiveFileStore.split(row.fileIds)
            // Pairs each local URI with the file id at the same index, so both lists must share
            // one order; URIs past the end of the id list are always kept.
            allFiles.filterIndexed { i, _ -> metaIds.getOrNull(i) != signatureFileId }
        }
        return EngineLogRecordDetail(
            id = row.id,
            aircraftId = row.aircraftId,
            aircraftReg = aircraftReg,
            catalogLabel = EngineLogRecordMappers.catalogLabel(row.catalogId),
            title = row.title,
            issueDate = row.issueDate,
            notes = row.notes,
            customFields = customFields,
            attachmentUris = displayedFiles,
            signatureUri = row.localSignatureUri,
            signatureFileId = row.signatureFileId,
        )
    }
}
