package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

/**
 * DAO for the `flights` table: flight queries, the tenant count, and the
 * per-flight write paths.
 */
@Dao
abstract class FlightDao {

    /** My Flights: every flight the pilot logged, newest departure first. */
    @Query(
        "SELECT * FROM flights " +
            "WHERE tenant_id = :tenantId AND pilot_id = :pilotId " +
            "ORDER BY departure_time DESC",
    )
    abstract fun observeMyFlights(tenantId: String, pilotId: String): Flow<List<FlightEntity>>

    /** The last 3 flights on a given airframe. */
    @Query(
        "SELECT * FROM flights " +
            "WHERE tenant_id = :tenantId AND aircraft_id = :aircraftId " +
            "ORDER BY departure_time DESC LIMIT 3",
    )
    abstract fun observeLastThreeForAircraft(
        tenantId: String,
        aircraftId: String,
    ): Flow<List<FlightEntity>>

    /** Every flight in the tenant, newest departure first. */
    @Query(
        "SELECT * FROM flights " +
            "WHERE tenant_id = :tenantId " +
            "ORDER BY departure_time DESC",
    )
    abstract fun observeForTenant(tenantId: String): Flow<List<FlightEntity>>

    @Query(
        "SELECT * FROM flights WHERE tenant_id = :tenantId AND local_id = :localId",
    )
    /**
     * Returns null when no row in this tenant has the local id, and the tenant filter keeps out a
     * row with the same local id in another tenant.
     */
    abstract suspend fun getByLocalId(tenantId: String, localId: String): FlightEntity?

    @Query(
        "SELECT * FROM flights WHERE tenant_id = :tenantId AND local_id = :localId",
    )
    abstract fun observeByLocalId(tenantId: String, localId: String): Flow<FlightEntity?>

    @Query(
        "SELECT * FROM flights WHERE tenant_id = :tenantId AND flight_id = :serverId",
    )
    abstract suspend fun getByServerId(tenantId: String, serverId: String): FlightEntity?

    /** Every flight logged by a pilot, eldest departure first. */
    @Query(
        "SELECT * FROM flights WHERE tenant_id = :tenantId AND pilot_id = :pilotId " +
            "ORDER BY departure_time ASC",
    )
    abstract suspend fun listForPilot(tenantId: String, pilotId: String): List<FlightEntity>

    /** Every flight in the tenant. */
    @Query("SELECT * FROM flights WHERE tenant_id = :tenantId")
    abstract suspend fun listAll(tenantId: String): List<FlightEntity>

    /**
     * Unlike upsert, this aborts and throws when the key already exists.
     */
    @Insert
    abstract suspend fun insert(entity: FlightEntity)

    @Update
    abstract suspend fun update(entity: FlightEntity)

    @Insert
    abstract suspend fun insertMedia(media: List<PendingMediaEntity>)

    @Insert
    abstract suspend fun insertOutbox(outbox: OutboxEntity)

    @Update
    abstract suspend fun updateOutbox(outbox: OutboxEntity)

    @Query("DELETE FROM flights WHERE tenant_id = :tenantId AND local_id = :localId")
    abstract suspend fun delete(tenantId: String, localId: String)

    /**
     * REPLACE deletes the conflicting row and inserts this one, so the stored row ends up exactly
     * as given rather than merged with old values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun upsert(entity: FlightEntity)

    /** Total flights in the tenant. */
    @Query("SELECT COUNT(*) FROM flights WHERE tenant_id = :tenantId")
    abstract suspend fun countForTenant(tenantId: String): Int

    /**
     * Inserts the flight, its outbox op, and any attached pending media
     * in one transaction.
     */
    @Transaction
    open suspend fun enqueueWrite(
        entity: FlightEntity,
        outbox: OutboxEntity,
        media: List<PendingMediaEntity> = emptyList(),
    ) {
        // Runs inside the transaction. A plain @Insert aborts and throws on a key conflict, and
        // that exception rolls back every step, so an outbox op is never left without its flight
        // row.
        insert(entity)
        insertOutbox(outbox)
        // An empty list skips the media insert, but the flight and its outbox op are still
        // written.
        if (media.isNotEmpty()) insertMedia(media)
    }

    /**
     * Updates the flight and, when given, inserts a new outbox op, updates an existing
     * outbox op, and inserts pending media, all in one transaction.
     */
    @Transaction
    open suspend fun persistEdit(
        entity: FlightEntity,
        outboxInsert: OutboxEntity? = null,
        outboxUpdate: OutboxEntity? = null,
        media: List<PendingMediaEntity> = emptyList(),
    ) {
        // Each optional step runs only when its argument is given, so with all of them absent only
        // the flight row is updated. Any failure rolls back the whole edit.
        update(entity)
        if (outboxInsert != null) insertOutbox(outboxInsert)
        if (outboxUpdate != null) updateOutbox(outboxUpdate)
        if (media.isNotEmpty()) insertMedia(media)
    }
}
