package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.mapper.RecordAccessMappers
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.remote.dto.PlatformIssueDto
import uk.velmeno.companion.data.remote.dto.RecordAccessRequestDto

@Singleton
class SyncEngine(
    private val recordAccessRequestDao: RecordAccessRequestDao,
    private val snagDao: SnagDao,
    private val archiveFileStore: ArchiveFileStore
) : TokenIssuer {
    // Brings the local snags of a tenant into line with the platform's issues.
    // Rows that hold unsynced local changes are kept as they are; with pruneMissing
    // set, synced rows no longer present remotely are deleted.
    private suspend fun persistSnags(
        tenantId: String,
        issues: List<PlatformIssueDto>,
        pruneMissing: Boolean
    ) {
        val existingSnags = snagDao.listAll(tenantId)
        // Null and blank ids are left out so that they cannot share one map key.
        val existingById = existingSnags.mapNotNull { entity ->
            entity.id?.takeIf { it.isNotBlank() }?.let { it to entity }
        }.toMap()
        val existingByLocalId = existingSnags.associateBy { it.localId }
        val entities = issues.mapNotNull { issue ->
            val issueId = issue.id.trim()
            // Issues with a blank id are skipped and are neither stored nor counted when pruning.
            if (issueId.isBlank()) return@mapNotNull null

            val existing = existingById[issueId] ?: existingByLocalId[issueId]
            // A row with unsynced local changes is returned as it is, so its file lists are left
            // alone and it is not remapped from the remote issue.
            if (existing != null && existing.syncState != SyncState.SYNCED) return@mapNotNull existing

            val remoteFileIds = issue.fileIds
            val (fileIds, localFileUris) = archiveFileStore.syncEntryFiles(
                tenantId = tenantId,
                entryId = issueId,
                remoteFileIds = remoteFileIds,
                existingFileIds = existing?.fileIds?.let { archiveFileStore.split(it) }.orEmpty(),
                existingLocalUris = existing?.localFileUris?.let { archiveFileStore.split(it) }.orEmpty(),
                downloadMissing = { remoteFileId -> archiveFileStore.downloadMissingRemoteFiles(remoteFileId) }
            )

            PlatformMappers.toSnag(
                dto = issue,
                tenantId = tenantId,
                localId = existing?.localId ?: issueId,
                fileIds = fileIds,
                localFileUris = localFileUris
            )
        }
        // Only SYNCED rows are written, so the unchanged local rows returned above are not
        // re-upserted.
        entities.filter { it.syncState == SyncState.SYNCED }.forEach { snagDao.upsert(it) }

        if (!pruneMissing) return

        val remoteLocalIds = entities.map { it.localId }.toSet()
        val remoteIds = entities.mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }.toSet()
        existingSnags
            .filter { it.syncState == SyncState.SYNCED }
            .forEach { entity ->
                val remoteId = entity.id?.takeIf { id -> id.isNotBlank() }
                // A synced row is kept if either its remote id or its localId still appears among
                // the remote issues.
                val missingRemotely = if (remoteId != null) {
                    remoteId !in remoteIds && entity.localId !in remoteLocalIds
                } else {
                    entity.localId !in remoteLocalIds
                }
                if (missingRemotely) {
                    snagDao.delete(tenantId, entity.localId)
                }
            }
    }

    // Pending local requests are never overwritten; non-pending rows that the
    // platform no longer returns are deleted.
    private suspend fun persistRecordAccessRequests(
        tenantId: String,
        requests: List<RecordAccessRequestDto>
    ) {
        val existingRequests = recordAccessRequestDao.listAll(tenantId)
        val protectedIds = existingRequests
            .filter { it.syncState == SyncState.PENDING }
            .map { it.id }
            .toSet()
        val remoteIds = requests
            .mapNotNull { it.id.trim().takeIf(String::isNotBlank) }
            .toSet()

        requests
            .mapNotNull { request ->
                val id = request.id.trim()
                // Pending local requests keep their local state even when the platform returns the
                // same id.
                if (id.isBlank() || id in protectedIds) null
                else RecordAccessMappers.toEntity(request, tenantId)
            }
            .forEach { recordAccessRequestDao.upsert(it) }

        // Pending rows are never deleted, even when the platform no longer returns them.
        existingRequests
            .filter { it.syncState != SyncState.PENDING && it.id !in remoteIds }
            .forEach { recordAccessRequestDao.delete(tenantId, it.id) }
    }

}
