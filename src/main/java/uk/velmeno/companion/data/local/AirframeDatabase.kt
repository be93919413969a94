/*
 * Declares the Room schema: 27 entity tables at version 34, with enum columns mapped through
 * AirframeTypeConverters and abstract DAO accessors for the data areas. Room generates the
 * concrete subclass, and DatabaseCipher.open builds it with an SQLCipher helper, a truncate
 * journal, the durability callback and migrations stepping from 4 up to 34. That builder falls
 * back to destructive migration, so the version here and the highest registered migration must
 * move together. If they drift apart, existing installs lose every local row on the next open.
 * With exportSchema false, no schema JSON is written for migration tests to compare against.
 */
package uk.velmeno.companion.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.ModificationDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PilotConflictDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SaleListingDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.dao.SyncCursorDao
import uk.velmeno.companion.data.local.dao.SyndicateDao
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.DocumentArchiveEntity
import uk.velmeno.companion.data.local.entity.EngineLogRecordEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.MaintenanceEntity
import uk.velmeno.companion.data.local.entity.ModificationEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PartEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity
import uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity
import uk.velmeno.companion.data.local.entity.SafetyIssueEntity
import uk.velmeno.companion.data.local.entity.SaleListingEntity
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.local.entity.ServiceBulletinEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.local.entity.SyncCursorEntity
import uk.velmeno.companion.data.local.entity.SyndicateEntity
import uk.velmeno.companion.data.local.entity.SyndicateMemberEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity
import uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity

/**
 * Room database holding every domain entity. It is opened through [DatabaseCipher], which
 * encrypts the file with SQLCipher.
 */
@Database(
    entities = [
        AircraftEntity::class,
        PilotEntity::class,
        OutboxEntity::class,
        SyncCursorEntity::class,
        WorkspaceSettingsEntity::class,
        ComponentEntity::class,
        FlightEntity::class,
        SnagEntity::class,
        TicketEntity::class,
        PendingMediaEntity::class,
        SafetyIssueEntity::class,
        ServiceBulletinEntity::class,
        RecordAccessRequestEntity::class,
        PilotConflictEntity::class,
        EngineLogRecordEntity::class,
        SchedulingPolicyEntity::class,
        SchedulingReservationEntity::class,
        ScheduleBlockEntity::class,
        SaleListingEntity::class,
        MaintenanceEntity::class,
        PilotTallySnapshotEntity::class,
        SyndicateEntity::class,
        SyndicateMemberEntity::class,
        TicketMessageEntity::class,
        PartEntity::class,
        ModificationEntity::class,
        DocumentArchiveEntity::class,
    ],
    version = 34,
    exportSchema = false,
)
/**
 * Registering the converters on the database rather than on one entity makes them apply to every
 * entity and DAO query, so each SyncState or OutboxOp column or parameter is stored as its
 * constant name.
 */
@TypeConverters(AirframeTypeConverters::class)
abstract class AirframeDatabase : RoomDatabase() {
    /**
     * Room's generated subclass implements these accessors, and callers obtain the DAOs from the
     * database instance that DatabaseCipher.open returns rather than constructing them.
     */
    abstract fun aircraftDao(): AircraftDao
    abstract fun pilotDao(): PilotDao
    abstract fun outboxDao(): OutboxDao
    abstract fun syncCursorDao(): SyncCursorDao
    abstract fun workspaceSettingsDao(): WorkspaceSettingsDao
    abstract fun componentDao(): ComponentDao
    abstract fun flightDao(): FlightDao
    abstract fun snagDao(): SnagDao
    abstract fun ticketDao(): TicketDao
    abstract fun pendingMediaDao(): PendingMediaDao
    abstract fun safetyIssueDao(): SafetyIssueDao
    abstract fun serviceBulletinDao(): ServiceBulletinDao
    abstract fun recordAccessRequestDao(): RecordAccessRequestDao
    abstract fun pilotConflictDao(): PilotConflictDao
    abstract fun engineLogRecordDao(): EngineLogRecordDao
    /**
     * Some listed entities, such as TicketMessageEntity and the three scheduling entities, have no
     * accessor named after them; their tables are queried through whichever of these DAOs declares
     * the SQL.
     */
    abstract fun schedulingDao(): SchedulingDao
    abstract fun saleListingDao(): SaleListingDao
    abstract fun maintenanceDao(): MaintenanceDao
    abstract fun pilotTallySnapshotDao(): PilotTallySnapshotDao
    /**
     * One DAO serves both Syndicate* entities listed above.
     */
    abstract fun syndicateDao(): SyndicateDao
    abstract fun partDao(): PartDao
    abstract fun modificationDao(): ModificationDao
    /**
     * A new DAO accessor goes here, and any new entity it uses must also join the entities list.
     * The version must be raised and a matching migration registered in DatabaseCipher.open, or
     * the destructive fallback drops every table on upgrade.
     */
    abstract fun documentArchiveDao(): DocumentArchiveDao
}
