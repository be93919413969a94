package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.SyndicateDao
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.media.PortraitStore
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.remote.dto.TenantSnapshotDto
import uk.velmeno.companion.data.repo.SyndicateAccountingStore

@Singleton
class SyncEngine(
    private val flightDao: FlightDao,
    private val pilotDao: PilotDao,
    private val aircraftDao: AircraftDao,
    private val syndicateDao: SyndicateDao,
    private val syndicateAccountingStore: SyndicateAccountingStore,
    private val tokenStore: TokenStore,
    private val portraitStore: PortraitStore,
) : TokenIssuer {

    private suspend fun persistSnapshot(
        tenantId: String,
        snapshot: TenantSnapshotDto,
        records: List<PlatformRecordDto>,
        replaceFlights: Boolean,
    ) {
        val email = tokenStore.email()
        val userId = tokenStore.userId()
        val mappedFlights = PlatformMappers.flightRecords(records).map { flight ->
            val existing = flightDao.getByServerId(tenantId, flight.id)
            // Existing rows keep their localId so the upsert overwrites the same row; new rows
            // take the server id as localId.
            val stableLocalId = existing?.localId ?: flight.id

            // Only rows already marked SYNCED take the server copy; a row with unsynced local
            // edits is returned unchanged and is not written back.
            if (existing == null || existing.syncState == SyncState.SYNCED) {
                PlatformMappers.toFlight(flight, tenantId, stableLocalId).let { entity ->
                    val defaultPilotId = snapshot.crew.singleOrNull()?.id?.takeIf { it.isNotBlank() }
                    // The pilot is filled in only when the crew has exactly one member with a
                    // non-blank id; with no crew or several, pilotId stays blank.
                    if (entity.pilotId.isBlank() && defaultPilotId != null) {
                        entity.copy(pilotId = defaultPilotId)
                    } else {
                        entity
                    }
                }
            } else {
                existing
            }
        }
        if (replaceFlights) {
            mappedFlights.forEach { flight ->
                if (flight.syncState == SyncState.SYNCED) flightDao.upsert(flight)
            }
            val snapshotLocalIds = mappedFlights.map { it.localId }.toSet()
            val snapshotServerIds = mappedFlights.mapNotNull { it.id?.takeIf(String::isNotBlank) }.toSet()
            // Keep unsynced local edits/deletions; only reconcile rows that believe they are server-owned.
            flightDao.listAll(tenantId)
                .filter { existing ->
                    existing.syncState == SyncState.SYNCED &&
                        existing.id?.takeIf { it.isNotBlank() }?.let {
                            // A synced row is deleted only when neither its server id nor its
                            // localId is in the snapshot; rows with a blank server id are matched
                            // by localId alone.
                            it !in snapshotServerIds && existing.localId !in snapshotLocalIds
                        } ?: (existing.localId !in snapshotLocalIds)
                }
                .forEach { flightDao.delete(tenantId, it.localId) }
        }
        // Read after reconciliation, so aircraft and components see the surviving rows, including
        // unsynced local ones.
        val flights = flightDao.listAll(tenantId)

        val aircraftServerIds = snapshot.aircraft.map { it.id }.toSet()
        // An empty aircraft list skips pruning, so an empty snapshot never wipes local aircraft.
        if (aircraftServerIds.isNotEmpty()) {
            val staleAircraft = aircraftDao.listAll(tenantId)
                .filterNot { it.id in aircraftServerIds }
            staleAircraft.forEach {
                // The portrait is removed before the row, using the same server id.
                portraitStore.delete(tenantId, "aircraft", it.id)
                aircraftDao.delete(tenantId, it.id)
            }
        }

        snapshot.aircraft.forEach { dto ->
            val existing = aircraftDao.getById(tenantId, dto.id)
            val mapped = PlatformMappers.toAircraft(
                dto,
                tenantId,
                flights,
                snapshot.crew,
                snapshot.componentLogs,
                snapshot.lifeLimitedComponents,
                records,
            )
            // With no existing row both existing values are empty strings.
            val synced = portraitStore.sync(
                tenantId = tenantId,
                kind = "aircraft",
                id = dto.id,
                remoteUrl = dto.photoFileId,
                existingUrl = existing?.photoFileId.orEmpty(),
                existingPath = existing?.photoUri.orEmpty(),
                download = ::portraitBytes,
            )
            aircraftDao.upsert(mapped.copy(photoFileId = synced.fileId, photoUri = synced.uri))
        }

        snapshot.crew.forEach { dto ->
            val existing = pilotDao.getByServerId(tenantId, dto.id)
            // Skipped pilots also keep their current portrait, since the sync below is never
            // reached.
            if (existing != null && existing.syncState != SyncState.SYNCED) {
                // Unsynced local changes win over the snapshot.
                return@forEach
            }
            val stableLocalId = existing?.localId ?: dto.id
            PlatformMappers.toPilot(
                dto,
                tenantId,
                stableLocalId,
                snapshot.crew,
                email,
                userId,
            ).let { mapped ->
                val synced = portraitStore.sync(
                    tenantId = tenantId,
                    kind = "pilot",
                    id = dto.id,
                    remoteUrl = dto.photoFileId,
                    existingUrl = existing?.photoFileId.orEmpty(),
                    existingPath = existing?.photoUri.orEmpty(),
                    download = ::portraitBytes,
                )
                pilotDao.upsert(mapped.copy(photoFileId = synced.fileId, photoUri = synced.uri))
            }
        }
        val pilotServerIds = snapshot.crew.map { it.id }.toSet()
        // As with aircraft, an empty crew list prunes nothing.
        if (pilotServerIds.isNotEmpty()) {
            pilotDao.listAll(tenantId)
                .filter {
                    // Rows without a server id are checked by localId, which new rows took from
                    // the server id.
                    it.syncState == SyncState.SYNCED &&
                        (it.id?.takeIf(String::isNotBlank)?.let { id -> id !in pilotServerIds } ?: (it.localId !in pilotServerIds))
                }
                .forEach {
                    // Portraits are keyed by server id, falling back to localId.
                    portraitStore.delete(tenantId, "pilot", it.id ?: it.localId)
                    pilotDao.delete(tenantId, it.localId)
                }
        }
        persistComponents(tenantId, snapshot, flights, records)
        persistSnags(tenantId, snapshot.aircraftIssues, replaceFlights)
        persistSafetyIssues(tenantId, snapshot.safetyIssues, replaceFlights)
        persistDocumentArchive(tenantId, snapshot.documentArchive, replaceFlights)
        persistEngineLogRecords(tenantId, records, replaceFlights)
        // Syndicates are only upserted, never pruned; an empty list writes nothing.
        if (snapshot.syndicateAgreements.isNotEmpty()) {
            syndicateDao.upsertSyndicates(snapshot.syndicateAgreements.map { PlatformMappers.toSyndicate(it, tenantId, snapshot.crew) })
            syndicateDao.upsertMembers(snapshot.syndicateAgreements.flatMap { PlatformMappers.toSyndicateMembers(it, tenantId) })
        }
        // Accounting is replaced on every run, even when the snapshot lists are empty.
        syndicateAccountingStore.replace(
            tenantId,
            snapshot.syndicateContributions,
            snapshot.syndicateExpenses,
            snapshot.syndicateRecurringExpenses,
        )
        persistWorkspaceSettings(tenantId, snapshot.settings)
        persistModifications(tenantId, snapshot.modifications, replaceFlights)
        persistSaleListings(tenantId, snapshot.saleListings, replaceFlights)
        persistScheduling(tenantId, snapshot, replaceFlights)
        persistServiceBulletins(tenantId, snapshot.serviceBulletins, replaceFlights)
    }

}
