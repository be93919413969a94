package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import uk.velmeno.companion.core.common.MediaMimeTypes
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.mapper.DocumentArchiveMappers
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.media.DownloadedFile
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.PlatformDocumentArchiveDto
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.TenantSnapshotDto

@Singleton
class SyncEngine(
    private val api: ApiService,
    private val componentDao: ComponentDao,
    private val documentArchiveDao: DocumentArchiveDao,
    private val archiveFileStore: ArchiveFileStore,
) : TokenIssuer {

    /**
     * Writes the document archive entries for [tenantId], syncing each entry's
     * files through [archiveFileStore]. When [replace] is set, locally cached
     * entries missing from [entries] are deleted.
     */
    private suspend fun persistDocumentArchive(
        tenantId: String,
        entries: List<PlatformDocumentArchiveDto>,
        replace: Boolean,
    ) {
        // Index existing rows by id so a full replace only deletes entries the
        // server has now dropped.
        val existingById =
            documentArchiveDao.listAll(tenantId).associateBy { it.id }

        val rows =
            entries.mapNotNull { dto ->
                val id = dto.id.trim().ifBlank { return@mapNotNull null }
                val previous = existingById[id]
                // Passing the previously stored file ids and URIs lets the file store compare them
                // with the new ones.
                val storedFileIds = previous?.fileIds?.let(archiveFileStore::split).orEmpty()
                val storedUris = previous?.localFileUris?.let(archiveFileStore::split).orEmpty()
                val (syncedFileIds, syncedUris) =
                    archiveFileStore.syncEntryFiles(
                        tenantId,
                        id,
                        dto.fileIds,
                        storedFileIds,
                        storedUris,
                        ::downloadFile,
                    )
                DocumentArchiveMappers.toEntity(dto, tenantId, syncedFileIds, syncedUris)
            }

        if (rows.isNotEmpty()) documentArchiveDao.upsert(rows)

        if (replace) {
            // Deletions key on the trimmed ids that produced rows, so an entry skipped for a blank
            // id is not kept. A replace with an empty list deletes every cached entry.
            val keepIds = rows.map { it.id }.toSet()
            existingById.values
                .filterNot { it.id in keepIds }
                .forEach { documentArchiveDao.delete(tenantId, it.id) }
        }
    }

    /**
     * Repopulates the platform component table for [tenantId] from a fresh
     * snapshot. Wipes existing rows first so components removed up-stream
     * disappear locally too.
     *
     * Components are skipped if their aircraft isn't part of the snapshot.
     */
    private suspend fun persistComponents(
        tenantId: String,
        snapshot: TenantSnapshotDto,
        snapshotFlights: List<FlightEntity>,
        snapshotRecords: List<PlatformRecordDto>,
    ) {
        val components = snapshot.lifeLimitedComponents.filter { it.id.isNotBlank() }
        // The wipe runs before the empty check, so a snapshot with no usable components still
        // clears every stored row for the tenant.
        componentDao.deleteAll(tenantId)
        if (components.isEmpty()) {
            return
        }

        val aircraftById = snapshot.aircraft.associateBy { it.id }
        // Usage is computed once per aircraft, from the full component list, including entries
        // with blank ids.
        val usageByAircraftId =
            snapshot.aircraft.associate { aircraft ->
                aircraft.id to
                    PlatformMappers.usageMinutes(
                        aircraft = aircraft,
                        snapshotFlights = snapshotFlights,
                        componentLogs = snapshot.componentLogs,
                        lifeLimitedComponents = snapshot.lifeLimitedComponents,
                        snapshotRecords = snapshotRecords,
                    )
            }
        val entities =
            components.mapNotNull { dto ->
                val aircraft = aircraftById[dto.aircraftId] ?: return@mapNotNull null
                val usage = usageByAircraftId[dto.aircraftId] ?: PlatformMappers.AircraftUsageMinutes()
                PlatformMappers.toLifeLimitedComponent(
                    dto = dto,
                    tenantId = tenantId,
                    usage = usage,
                    aircraft = aircraft,
                    snapshotRecords = snapshotRecords,
                    componentLogs = snapshot.componentLogs,
                )
            }

        componentDao.upsert(entities)
    }

    internal suspend fun downloadFile(fileId: String): DownloadedFile? {
        val response = api.getFile(fileId)
        if (!response.isSuccessful) {
            // Closing the error body releases the response's underlying connection, since nothing
            // else reads it.
            response.body()?.close()
            return null
        }
        // An empty body counts as a failed download, the same as a missing body or an error
        // status.
        val bytes = response.body()?.use { body -> body.bytes() }?.takeIf { it.isNotEmpty() } ?: return null
        // The type is detected from the bytes together with the Content-Type header.
        val detected = MediaMimeTypes.detect(bytes, response.headers()["Content-Type"])
        return DownloadedFile(bytes, detected)
    }

}
