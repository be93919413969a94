package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import uk.velmeno.companion.data.local.dao.ModificationDao
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao
import uk.velmeno.companion.data.local.entity.ModificationEntity
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity
import uk.velmeno.companion.data.logbook.mergePaperworkFileIds
import uk.velmeno.companion.data.logbook.parsePassengerCostShareJson
import uk.velmeno.companion.data.logbook.serializePassengerCostShareRecord
import uk.velmeno.companion.data.mapper.ServiceBulletinMappers
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.PlatformModificationDto
import uk.velmeno.companion.data.remote.dto.PlatformServiceBulletinDto
import uk.velmeno.companion.data.remote.dto.PlatformSettingsDto

@Singleton
class SyncEngine(
    private val serviceBulletinDao: ServiceBulletinDao,
    private val workspaceSettingsDao: WorkspaceSettingsDao,
    private val modificationDao: ModificationDao,
) : TokenIssuer {
    private suspend fun persistServiceBulletins(
        tenantId: String,
        bulletins: List<PlatformServiceBulletinDto>,
        reconcileCachedRows: Boolean,
    ) {
        val entities = bulletins.mapNotNull { dto ->
            val bulletinId = dto.id.trim()
            // Ids are trimmed before use, and blank ones are skipped rather than stored.
            if (bulletinId.isBlank()) {
                return@mapNotNull null
            }

            // This read happens before the upsert, so it sees the previously stored local file
            // URIs. They are passed on as the fallback, split from their comma-joined form with
            // blanks dropped.
            val fallbackLocalUris = serviceBulletinDao.listAll(tenantId)
                .firstOrNull { it.id == bulletinId }
                ?.localFileUris
                ?.split(',')
                .orEmpty()
                .filter { it.isNotBlank() }

            ServiceBulletinMappers.toEntity(
                dto = dto,
                tenantId = tenantId,
                remoteFileIds = dto.fileIds,
                fallbackLocalFileUris = fallbackLocalUris,
            )
        }

        if (entities.isNotEmpty()) {
            serviceBulletinDao.upsert(entities)
        }

        if (reconcileCachedRows) {
            val retainedIds = entities.map { it.id }
            // An empty retained list returns before deleting, so a sync with no usable bulletins
            // never clears the cached rows for this tenant.
            if (retainedIds.isEmpty()) {
                return
            }

            serviceBulletinDao.deleteExcept(tenantId, retainedIds)
        }
    }

    private fun flightRequestWithPaperwork(body: CreateFlightRequest): CreateFlightRequest {
        // A negative count would make drop throw, so it is clamped to zero. For example, fileIds
        // [a, b, c] with a count of 1 leaves [b, c] as paperwork.
        val flightPhotoCount = body.flightPhotoCount.coerceAtLeast(0)
        // File ids after the flight photos are paperwork attachments.
        val paperworkFileIds = body.fileIds.drop(flightPhotoCount)
        // The request is returned unchanged when there is no cost-share record to merge into or no
        // paperwork to add.
        if (body.passengerCostShareJson.isBlank() || paperworkFileIds.isEmpty()) {
            return body
        }

        val existing = parsePassengerCostShareJson(body.passengerCostShareJson)
        val updated = mergePaperworkFileIds(existing, paperworkFileIds)
        return body.copy(passengerCostShareJson = serializePassengerCostShareRecord(updated))
    }

    private suspend fun persistWorkspaceSettings(tenantId: String, settings: PlatformSettingsDto?) {
        // A null settings payload leaves the stored row untouched.
        val settings = settings ?: return
        // A null authority is stored as an empty string.
        workspaceSettingsDao.upsert(
            WorkspaceSettingsEntity(
                tenantId = tenantId,
                authority = settings.authority.orEmpty(),
                reminderDays = settings.reminderDays,
                reminderHours = settings.reminderHours,
                fuelHandoverTrackingEnabled = settings.fuelHandoverTrackingEnabled,
                safetyManagementEnabled = settings.safetyManagementEnabled,
            )
        )
    }

    private suspend fun persistModifications(
        tenantId: String,
        modifications: List<PlatformModificationDto>,
        reconcileCachedRows: Boolean,
    ) {
        val entities = modifications.mapNotNull { dto ->
            val id = dto.id.trim()
            if (id.isBlank()) return@mapNotNull null
            ModificationEntity(
                id = id,
                tenantId = tenantId,
                aircraftId = dto.aircraftId,
                title = dto.title,
                referenceNumber = dto.referenceNumber,
                modCategory = dto.modCategory,
                embodimentDate = dto.embodimentDate,
                signOffDate = dto.signOffDate,
                crsReference = dto.crsReference,
                approvedBy = dto.approvedBy,
                locked = dto.locked,
                notes = dto.notes,
                createdAt = dto.createdAt,
                updatedAt = dto.updatedAt,
            )
        }
        if (entities.isNotEmpty()) modificationDao.upsert(entities)
        if (reconcileCachedRows) {
            // Remove cached rows the server no longer returns.
            val retainedIds = entities.map { it.id }.toSet()
            // Unlike bulletins, an empty retained set deletes every cached modification for the
            // tenant.
            modificationDao.listAll(tenantId)
                .filter { it.id !in retainedIds }
                .forEach { modificationDao.delete(tenantId, it.id) }
        }
    }
}
