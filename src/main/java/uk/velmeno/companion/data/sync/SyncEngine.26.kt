package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao
import uk.velmeno.companion.data.local.dao.SaleListingDao
import uk.velmeno.companion.data.local.entity.SaleListingEntity
import uk.velmeno.companion.data.mapper.EngineLogRecordMappers
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.PlatformSaleListingDto

@Singleton
class SyncEngine @Inject constructor(
    private val engineLogRecordDao: EngineLogRecordDao,
    private val saleListingDao: SaleListingDao,
    private val archiveFileStore: ArchiveFileStore,
) : TokenIssuer {

    private suspend fun persistSaleListings(
        tenantId: String,
        listings: List<PlatformSaleListingDto>,
        replace: Boolean,
    ) {
        val entities = listings.mapNotNull { dto ->
            val id = dto.id.trim()
            // Blank ids are dropped, so they are never upserted.
            if (id.isBlank()) return@mapNotNull null
            SaleListingEntity(
                id = id,
                tenantId = tenantId,
                title = dto.title,
                registration = dto.registration,
                make = dto.make,
                model = dto.model,
                description = dto.description,
                askingPrice = dto.askingPrice,
                currency = dto.currency,
                status = dto.status,
                aircraftId = dto.aircraftId.orEmpty(),
                imageFileIds = dto.imageFileIds.joinToString(","),
                publishedAt = dto.publishedAt.orEmpty(),
                sellerLocation = dto.sellerLocation,
                aircraftClass = dto.aircraftClass.ifBlank { "aeroplane" },
                sellerName = dto.sellerName,
                sellerEmail = dto.sellerEmail,
            )
        }
        if (entities.isNotEmpty()) saleListingDao.upsert(entities)
        if (replace) {
            val keep = entities.map { it.id }.toSet()
            // Any stored listing missing from this batch is deleted, including when the batch is
            // empty or every id was blank.
            saleListingDao.listAll(tenantId).forEach { if (it.id !in keep) saleListingDao.delete(tenantId, it.id) }
        }
    }

    private suspend fun persistEngineLogRecords(
        tenantId: String,
        records: List<PlatformRecordDto>,
        replace: Boolean,
    ) {
        // Aircraft-scoped engine logs only.
        val filtered = records.filter {
            // Cancelled is matched ignoring case, e.g. "CANCELLED".
            EngineLogRecordMappers.isAircraftLogbookCatalog(it.catalogId) && !it.lifecycle.equals("cancelled", true)
        }
        // With replace, an empty batch must still run so the stale rows below get deleted;
        // otherwise there is nothing to write.
        if (filtered.isEmpty() && !replace) return
        val existingById = engineLogRecordDao.listAll(tenantId).associateBy { it.id }
        val entities = filtered.mapNotNull { dto ->
            val existing = existingById[dto.id]
            // This record's native signature (if any) and attachments (the rest).
            val signature = EngineLogRecordMappers.signatureFileId(dto.customFields)
            val attachments = EngineLogRecordMappers.attachmentFileIds(dto.fileIds, dto.customFields)
            // Download attachments (+ signature) this device doesn't hold yet.
            val existingRemote = existing?.fileIds?.let { archiveFileStore.split(it) } ?: emptyList()
            val existingLocal = existing?.localFileUris?.let { archiveFileStore.split(it) } ?: emptyList()
            val (orderedRemote, orderedLocal) = archiveFileStore.syncEntryFiles(
                tenantId = tenantId,
                entryKey = "elog-${dto.id}",
                remoteIds = attachments,
                existingRemoteIds = existingRemote,
                existingLocal = existingLocal,
                downloadUrl = { fileId ->
                    runCatching { api.downloadFile(fileId) }.getOrNull()
                        ?.data?.files?.firstOrNull { file -> file.fileId == fileId }?.url?.ifBlank { null }
                },
            )
            // Take the signature's local copy from the synced files, else keep the stored one.
            val sigIndex = orderedRemote.indexOf(signature)
            // Remote and local lists are paired by position, so the signature's local copy sits at
            // its remote index. Blank signature means none.
            val sigLocal = if (signature.isBlank()) ""
            else if (sigIndex >= 0) {
                // getOrNull yields "" if the local list is shorter than the remote one.
                orderedLocal.getOrNull(sigIndex).orEmpty()
            } else {
                existing?.localSignatureUri ?: ""
            }
            EngineLogRecordMappers.toEntity(
                record = dto,
                tenantId = tenantId,
                fileIds = orderedRemote,
                localFileUris = orderedLocal,
                signatureFileId = signature,
                localSignatureUri = sigLocal,
            )
        }
        if (entities.isNotEmpty()) engineLogRecordDao.upsert(entities)
        if (replace) {
            val keep = entities.map { it.id }.toSet()
            // Deletes against the snapshot read before the upsert, so cancelled or non-logbook
            // records that were stored earlier are removed on a full replace.
            existingById.values.forEach { if (it.id !in keep) engineLogRecordDao.delete(tenantId, it.id) }
        }
    }

}
