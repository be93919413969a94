/*
 * Defines the concrete Room database behind AirframeDatabase: it creates, drops, checks and clears
 * 27 tables and gives out 23 DAO objects, each built on first use. When Room opens the file it
 * calls createOpenDelegate, which returns a delegate marked with schema version 34 and an identity
 * hash. A new file goes through createAllTables; an existing file goes through onValidateSchema
 * after any migration; onOpen then starts the invalidation tracker. createInvalidationTracker and
 * clearAllTables repeat the same table list, and getRequiredTypeConverterClasses tells Room which
 * converters each DAO needs. The SQL in createAllTables, the expected shapes in onValidateSchema,
 * and the version and hash must all change together, or an existing database file will fail to
 * open.
 */
package uk.velmeno.companion.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.AircraftDao_Impl
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.dao.ComponentDao_Impl
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao_Impl
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao_Impl
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.FlightDao_Impl
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.MaintenanceDao_Impl
import uk.velmeno.companion.data.local.dao.ModificationDao
import uk.velmeno.companion.data.local.dao.ModificationDao_Impl
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.OutboxDao_Impl
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.PartDao_Impl
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao_Impl
import uk.velmeno.companion.data.local.dao.PilotConflictDao
import uk.velmeno.companion.data.local.dao.PilotConflictDao_Impl
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.PilotDao_Impl
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao_Impl
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao_Impl
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SafetyIssueDao_Impl
import uk.velmeno.companion.data.local.dao.SaleListingDao
import uk.velmeno.companion.data.local.dao.SaleListingDao_Impl
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.dao.SchedulingDao_Impl
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao_Impl
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.dao.SnagDao_Impl
import uk.velmeno.companion.data.local.dao.SyncCursorDao
import uk.velmeno.companion.data.local.dao.SyncCursorDao_Impl
import uk.velmeno.companion.data.local.dao.SyndicateDao
import uk.velmeno.companion.data.local.dao.SyndicateDao_Impl
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.dao.TicketDao_Impl
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao_Impl

@Suppress("ktlint:standard:property-naming")
internal class AirframeDatabase_Impl : AirframeDatabase() {
    /**
     * Each DAO field is a Kotlin lazy holder. The DAO is constructed on the first call to its
     * getter and then reused for the life of this database object. The default lazy mode is
     * synchronized, so two threads that ask for the same DAO at once still share one instance. The
     * cast to RoomDatabase passes this database into the DAO constructor, and the DAO runs its
     * queries through that object.
     */
    private val _aircraftDao: Lazy<AircraftDao> = lazy {
        AircraftDao_Impl(this as RoomDatabase)
    }

    /**
     * Built on first access, like the other holders. Creating a DAO does not touch the database
     * file, so lazy construction only delays object allocation and cannot change when tables are
     * created or validated.
     */
    private val _componentDao: Lazy<ComponentDao> = lazy {
        ComponentDao_Impl(this as RoomDatabase)
    }

    /**
     * Flight DAO holder. Like every holder here, it captures `this` inside the lambda, so the DAO
     * keeps the database object alive for as long as the DAO is referenced.
     */
    private val _flightDao: Lazy<FlightDao> = lazy {
        FlightDao_Impl(this as RoomDatabase)
    }

    private val _maintenanceDao: Lazy<MaintenanceDao> = lazy {
        MaintenanceDao_Impl(this as RoomDatabase)
    }

    private val _partDao: Lazy<PartDao> = lazy {
        PartDao_Impl(this as RoomDatabase)
    }

    private val _snagDao: Lazy<SnagDao> = lazy {
        SnagDao_Impl(this as RoomDatabase)
    }

    private val _pilotDao: Lazy<PilotDao> = lazy {
        PilotDao_Impl(this as RoomDatabase)
    }

    private val _pilotConflictDao: Lazy<PilotConflictDao> = lazy {
        PilotConflictDao_Impl(this as RoomDatabase)
    }

    private val _syndicateDao: Lazy<SyndicateDao> = lazy {
        SyndicateDao_Impl(this as RoomDatabase)
    }

    /**
     * Ticket DAO holder. No separate holder exists for ticket_messages, syndicate_members,
     * scheduling_reservations or schedule_blocks: there are 23 DAO holders for 27 tables, so some
     * DAOs must work with more than one table or leave some tables untouched.
     */
    private val _ticketDao: Lazy<TicketDao> = lazy {
        TicketDao_Impl(this as RoomDatabase)
    }

    private val _recordAccessRequestDao: Lazy<RecordAccessRequestDao> = lazy {
        RecordAccessRequestDao_Impl(this as RoomDatabase)
    }

    /**
     * Outbox DAO holder. The outbox table it can reach is keyed by idempotencyKey, so inserting a
     * second row with a key that already exists conflicts instead of queuing a duplicate.
     */
    private val _outboxDao: Lazy<OutboxDao> = lazy {
        OutboxDao_Impl(this as RoomDatabase)
    }

    /**
     * Sync-cursor DAO holder. Its table's composite key means there can be at most one cursor row
     * for each tenant and collection pair.
     */
    private val _syncCursorDao: Lazy<SyncCursorDao> = lazy {
        SyncCursorDao_Impl(this as RoomDatabase)
    }

    private val _pendingMediaDao: Lazy<PendingMediaDao> = lazy {
        PendingMediaDao_Impl(this as RoomDatabase)
    }

    private val _documentArchiveDao: Lazy<DocumentArchiveDao> = lazy {
        DocumentArchiveDao_Impl(this as RoomDatabase)
    }

    private val _engineLogRecordDao: Lazy<EngineLogRecordDao> = lazy {
        EngineLogRecordDao_Impl(this as RoomDatabase)
    }

    private val _workspaceSettingsDao: Lazy<WorkspaceSettingsDao> = lazy {
        WorkspaceSettingsDao_Impl(this as RoomDatabase)
    }

    private val _modificationDao: Lazy<ModificationDao> = lazy {
        ModificationDao_Impl(this as RoomDatabase)
    }

    private val _saleListingDao: Lazy<SaleListingDao> = lazy {
        SaleListingDao_Impl(this as RoomDatabase)
    }

    private val _safetyIssueDao: Lazy<SafetyIssueDao> = lazy {
        SafetyIssueDao_Impl(this as RoomDatabase)
    }

    private val _pilotTallySnapshotDao: Lazy<PilotTallySnapshotDao> = lazy {
        PilotTallySnapshotDao_Impl(this as RoomDatabase)
    }

    /**
     * Single scheduling DAO holder. The schema has three scheduling-related tables (policies,
     * reservations and blocks) but only this one scheduling DAO type.
     */
    private val _schedulingDao: Lazy<SchedulingDao> = lazy {
        SchedulingDao_Impl(this as RoomDatabase)
    }

    private val _serviceBulletinDao: Lazy<ServiceBulletinDao> = lazy {
        ServiceBulletinDao_Impl(this as RoomDatabase)
    }

    /**
     * Builds the delegate Room uses to create, validate and upgrade the file. The three
     * constructor arguments are the schema version (34), the identity hash and a second, legacy
     * hash that Room also accepts when it compares against the value stored in room_master_table.
     * If the stored version is lower, Room needs migrations to reach 34. createAutoMigrations
     * below returns none, so any path upward has to come from migrations or a fallback configured
     * on the builder; otherwise the open fails.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate = object : RoomOpenDelegate(
            34,
            "0d9b8e6c1046160400757574544f9382",
            "dc5139139bf607b65977cb4ad02a08cb",
        ) {
            // Runs when Room finds no schema in the file, in the order written. Each statement
            // uses IF NOT EXISTS, so running it against a file that already has some tables skips
            // those tables instead of failing. Tables and their indexes are created in the same
            // order that onValidateSchema later checks them. The last two statements record the
            // identity hash so that later opens can tell this schema apart from a different one
            // that has the same version number.
            override fun createAllTables(connection: SQLiteConnection) {
                // Aircraft rows are keyed by the text id. Columns whose names end in Minutes are
                // INTEGER. fuelOnboardQuantity and mtomKg are stored as TEXT, so SQL comparisons
                // on them are string comparisons: for example, "9" sorts after "10".
                // pilotLogbookShell is an INTEGER holding the flag as a number.
                // engineTsmohBaselineMinutes and arcExpiry are the only nullable columns; every
                // other column rejects NULL on insert.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `aircraft` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `reg` TEXT NOT NULL, `type` TEXT NOT NULL, `serial` TEXT NOT NULL, `base` TEXT NOT NULL, `authority` TEXT NOT NULL, `status` TEXT NOT NULL, `airframeMinutes` INTEGER NOT NULL, `engineTotalMinutes` INTEGER NOT NULL, `engineTsmohBaselineMinutes` INTEGER, `engineTsmohMinutes` INTEGER NOT NULL, `propTsnMinutes` INTEGER NOT NULL, `landings` INTEGER NOT NULL, `arcExpiry` TEXT, `fuelOnboardQuantity` TEXT NOT NULL, `fuelOnboardUnit` TEXT NOT NULL, `photoFileId` TEXT NOT NULL, `photoUri` TEXT NOT NULL, `pilotLogbookShell` INTEGER NOT NULL, `mtomKg` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // Every index in this schema is non-unique, including the one on reg. Two aircraft
                // rows may therefore share a registration, and uniqueness has to be enforced by
                // whatever writes the rows.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_aircraft_tenantId` ON `aircraft` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_aircraft_reg` ON `aircraft` (`reg`)")
                // Component rows carry aircraftId and tenantId as plain text with no foreign key.
                // Deleting an aircraft row leaves its components in place unless the caller
                // deletes them too. fittedDate is the only nullable column. lifeUsedPct is an
                // INTEGER, so the stored value has no fractional part.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `components` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `name` TEXT NOT NULL, `partNo` TEXT NOT NULL, `serial` TEXT NOT NULL, `fittedDate` TEXT, `lifeBasis` TEXT NOT NULL, `lifeLimitMinutes` INTEGER NOT NULL, `hoursAtInstallMinutes` INTEGER NOT NULL, `currentBasisMinutes` INTEGER NOT NULL, `componentLogId` TEXT NOT NULL, `lifeUsedPct` INTEGER NOT NULL, `status` TEXT NOT NULL, `kind` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_components_tenantId` ON `components` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_components_aircraftId` ON `components` (`aircraftId`)")
                // Flights use a two-id pattern shared by seven tables (flights, maintenance,
                // parts, snags, pilots, tickets and safety_issues). The non-null localId is the
                // primary key, while id is nullable and only indexed. A row can therefore be
                // inserted and addressed before it has an id value. Because SQLite treats NULLs as
                // distinct and the index is non-unique, any number of rows can have a NULL id.
                // routeLegsJson keeps structured data in one TEXT column.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `flights` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `pilotId` TEXT NOT NULL, `date` TEXT NOT NULL, `fromIcao` TEXT NOT NULL, `toIcao` TEXT NOT NULL, `durationMin` INTEGER NOT NULL, `landings` INTEGER NOT NULL, `airframeAfterMinutes` INTEGER, `syncState` TEXT NOT NULL, `aircraftReg` TEXT NOT NULL, `routeLegsJson` TEXT NOT NULL, `holderCapacity` TEXT NOT NULL, `catalogId` TEXT NOT NULL, `captain` TEXT NOT NULL, `picMinutes` INTEGER NOT NULL, `dualMinutes` INTEGER NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_tenantId` ON `flights` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_aircraftId` ON `flights` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_pilotId` ON `flights` (`pilotId`)")
                // The date column is TEXT, so this index orders rows by string comparison. Range
                // queries on date give chronological results only if every stored value uses a
                // format whose text order matches time order.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_date` ON `flights` (`date`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_flights_id` ON `flights` (`id`)")
                // clearsSnagId is nullable text with no foreign key, so a maintenance row may
                // point at no snag, or at a snag id that no longer exists. hoursAtMinutes is an
                // INTEGER count, and syncState is non-null text.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `maintenance` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `date` TEXT NOT NULL, `hoursAtMinutes` INTEGER NOT NULL, `summary` TEXT NOT NULL, `org` TEXT NOT NULL, `clearsSnagId` TEXT, `syncState` TEXT NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_maintenance_tenantId` ON `maintenance` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_maintenance_aircraftId` ON `maintenance` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_maintenance_id` ON `maintenance` (`id`)")
                // Parts follow the localId/id pattern. They share name, partNo, serial, fittedDate
                // and lifeBasis with components, but they have no life-limit or usage columns and
                // instead carry notes and syncState.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `parts` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `name` TEXT NOT NULL, `partNo` TEXT NOT NULL, `serial` TEXT NOT NULL, `fittedDate` TEXT, `lifeBasis` TEXT NOT NULL, `notes` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_parts_tenantId` ON `parts` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_parts_aircraftId` ON `parts` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_parts_id` ON `parts` (`id`)")
                // fileIds and localFileUris are each a single non-null TEXT column, so a snag's
                // attachment lists are stored inside one value per column. How those values are
                // encoded and decoded depends on the type converters the DAOs require (see
                // getRequiredTypeConverterClasses), not on anything in this SQL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `snags` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `raisedBy` TEXT NOT NULL, `date` TEXT NOT NULL, `summary` TEXT NOT NULL, `description` TEXT NOT NULL, `severity` TEXT NOT NULL, `status` TEXT NOT NULL, `syncState` TEXT NOT NULL, `fileIds` TEXT NOT NULL, `localFileUris` TEXT NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_snags_tenantId` ON `snags` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_snags_aircraftId` ON `snags` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_snags_id` ON `snags` (`id`)")
                // status is indexed for snags only. Filtering by status on other tables that have
                // a status column, such as aircraft or tickets, scans the table unless an index is
                // added, and any added index also has to be added to the validation set.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_snags_status` ON `snags` (`status`)")
                // Pilots carry an INTEGER version column as well as syncState. linkedUserId is
                // nullable, while linkedAircraftIds is a non-null TEXT column that holds a
                // collection in one value. The email index is non-unique, so two pilot rows may
                // share an email address.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `pilots` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `role` TEXT NOT NULL, `licence` TEXT NOT NULL, `medicalExpiry` TEXT, `version` INTEGER NOT NULL, `syncState` TEXT NOT NULL, `linkedUserId` TEXT, `linkedAircraftIds` TEXT NOT NULL, `photoFileId` TEXT NOT NULL, `photoUri` TEXT NOT NULL, `minimumHoursPerYearMinutes` INTEGER NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pilots_tenantId` ON `pilots` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pilots_email` ON `pilots` (`email`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pilots_id` ON `pilots` (`id`)")
                // pilot_conflicts mirrors the pilot fields (name, email, role, licence,
                // medicalExpiry and version) and adds a non-null serverId and an idempotencyKey.
                // Its own key is localId. serverId is indexed but not unique, so several conflict
                // rows can refer to the same serverId.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `pilot_conflicts` (`localId` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `serverId` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `role` TEXT NOT NULL, `licence` TEXT NOT NULL, `medicalExpiry` TEXT, `version` INTEGER NOT NULL, `idempotencyKey` TEXT NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pilot_conflicts_tenantId` ON `pilot_conflicts` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pilot_conflicts_serverId` ON `pilot_conflicts` (`serverId`)")
                // Money columns here are INTEGER counts in pence, so an amount of 125.50 in pounds
                // is stored as 12550 and arithmetic stays exact. minHoursPerYear is whole hours by
                // name, while the pilots table stores its yearly minimum as
                // minimumHoursPerYearMinutes. Code that compares the two needs a factor of 60: for
                // example, 10 hours against 600 minutes.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `syndicates` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `name` TEXT NOT NULL, `wetRatePence` INTEGER NOT NULL, `monthlyFixedPence` INTEGER NOT NULL, `minHoursPerYear` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_syndicates_tenantId` ON `syndicates` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_syndicates_aircraftId` ON `syndicates` (`aircraftId`)")
                // The composite primary key (syndicateId, pilotId) allows one membership row per
                // syndicate and pilot pair, so adding the same pilot to the same syndicate twice
                // conflicts. SQLite can use that key's index only when syndicateId, the leading
                // column, is constrained. That is why pilotId gets its own index below, for
                // lookups such as all syndicates of one pilot.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `syndicate_members` (`syndicateId` TEXT NOT NULL, `pilotId` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `shareType` TEXT NOT NULL, `role` TEXT NOT NULL, `hoursYtdMinutes` INTEGER NOT NULL, PRIMARY KEY(`syndicateId`, `pilotId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_syndicate_members_tenantId` ON `syndicate_members` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_syndicate_members_pilotId` ON `syndicate_members` (`pilotId`)")
                // Tickets follow the localId/id pattern. lastActivityAt is an INTEGER, while
                // ticket_messages.createdAt just below is TEXT, so ordering tickets and ordering
                // messages by time use different value kinds and cannot be compared directly in
                // SQL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `subject` TEXT NOT NULL, `body` TEXT NOT NULL, `severity` TEXT NOT NULL, `status` TEXT NOT NULL, `syncState` TEXT NOT NULL, `lastActivityAt` INTEGER NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tickets_tenantId` ON `tickets` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_tickets_id` ON `tickets` (`id`)")
                // Messages point at their ticket through ticketLocalId, which matches the localId
                // naming of the tickets key rather than its nullable id. There is no foreign key,
                // so deleting a ticket does not cascade to its messages. The createdAt index is on
                // TEXT, so it sorts by string order.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `ticket_messages` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `ticketLocalId` TEXT NOT NULL, `authorType` TEXT NOT NULL, `authorName` TEXT NOT NULL, `body` TEXT NOT NULL, `createdAt` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_messages_tenantId` ON `ticket_messages` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_messages_ticketLocalId` ON `ticket_messages` (`ticketLocalId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ticket_messages_createdAt` ON `ticket_messages` (`createdAt`)")
                // Each access request has a non-null reviewedAt. Because NULL is not allowed, an
                // unreviewed request has to store some non-null text in that column. status and
                // createdAt are indexed, which supports filtering pending requests and listing
                // them in order.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `record_access_requests` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `listingId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `aircraftRegistration` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `location` TEXT NOT NULL, `email` TEXT NOT NULL, `status` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `reviewedAt` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_record_access_requests_tenantId` ON `record_access_requests` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_record_access_requests_status` ON `record_access_requests` (`status`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_record_access_requests_createdAt` ON `record_access_requests` (`createdAt`)")
                // Outbox rows are keyed by idempotencyKey, and targetLocalId links an entry to a
                // local row by text. attempts is a non-null INTEGER counter and lastError is the
                // only nullable column. createdAt is an INTEGER with its own index, so ordering
                // the queue by creation uses numeric order: for example, 9 comes before 10, unlike
                // the TEXT date columns elsewhere.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `outbox` (`idempotencyKey` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `opType` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `targetLocalId` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lastError` TEXT, PRIMARY KEY(`idempotencyKey`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_outbox_tenantId` ON `outbox` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_outbox_createdAt` ON `outbox` (`createdAt`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_outbox_opType` ON `outbox` (`opType`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_outbox_targetLocalId` ON `outbox` (`targetLocalId`)")
                // The cursor key (tenantId, collection) allows one updatedSince value per tenant
                // and collection, so writing a new cursor for the same pair must replace or update
                // the existing row. The table has no secondary index because the primary key
                // already serves lookups by tenantId alone or by both columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_cursors` (`tenantId` TEXT NOT NULL, `collection` TEXT NOT NULL, `updatedSince` TEXT NOT NULL, PRIMARY KEY(`tenantId`, `collection`))")
                // Each pending media row names the outbox entry it belongs to through outboxKey,
                // which is indexed but has no foreign key. Removing an outbox row does not remove
                // its media rows. uploaded is a non-null INTEGER flag.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_media` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `outboxKey` TEXT NOT NULL, `localUri` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `purpose` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_media_tenantId` ON `pending_media` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pending_media_outboxKey` ON `pending_media` (`outboxKey`)")
                // Archived documents use a plain id key without a sync-state column. Like snags,
                // service bulletins and engine log records, they keep fileIds and localFileUris as
                // single non-null TEXT values.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `document_archive` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `documentType` TEXT NOT NULL, `title` TEXT NOT NULL, `referenceNumber` TEXT NOT NULL, `issuer` TEXT NOT NULL, `issueDate` TEXT NOT NULL, `effectiveDate` TEXT NOT NULL, `description` TEXT NOT NULL, `notes` TEXT NOT NULL, `fileIds` TEXT NOT NULL, `localFileUris` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_document_archive_tenantId` ON `document_archive` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_document_archive_aircraftId` ON `document_archive` (`aircraftId`)")
                // tenantId is the whole primary key, so there is at most one settings row per
                // tenant. The two ...Enabled columns are non-null INTEGER flags, and reminderDays
                // and reminderHours are INTEGER counts. The table has no secondary index.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `workspace_settings` (`tenantId` TEXT NOT NULL, `authority` TEXT NOT NULL, `reminderDays` INTEGER NOT NULL, `reminderHours` INTEGER NOT NULL, `fuelHandoverTrackingEnabled` INTEGER NOT NULL, `safetyManagementEnabled` INTEGER NOT NULL, PRIMARY KEY(`tenantId`))")
                // Modifications carry a non-null INTEGER locked flag plus createdAt and updatedAt
                // as TEXT. The schema itself enforces nothing about locking: a locked row can be
                // updated like any other unless the DAO query excludes it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `modifications` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `title` TEXT NOT NULL, `referenceNumber` TEXT NOT NULL, `modCategory` TEXT NOT NULL, `embodimentDate` TEXT NOT NULL, `signOffDate` TEXT NOT NULL, `crsReference` TEXT NOT NULL, `approvedBy` TEXT NOT NULL, `locked` INTEGER NOT NULL, `notes` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_modifications_tenantId` ON `modifications` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_modifications_aircraftId` ON `modifications` (`aircraftId`)")
                // askingPrice is the only REAL column in the whole schema, so it is stored as
                // binary floating point and a value such as 0.1 cannot be held exactly. Other
                // money columns are TEXT or INTEGER pence. imageFileIds holds a collection in one
                // TEXT value.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `sale_listings` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `title` TEXT NOT NULL, `registration` TEXT NOT NULL, `make` TEXT NOT NULL, `model` TEXT NOT NULL, `description` TEXT NOT NULL, `askingPrice` REAL NOT NULL, `currency` TEXT NOT NULL, `status` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `imageFileIds` TEXT NOT NULL, `publishedAt` TEXT NOT NULL, `sellerLocation` TEXT NOT NULL, `aircraftClass` TEXT NOT NULL, `sellerName` TEXT NOT NULL, `sellerEmail` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_listings_tenantId` ON `sale_listings` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_sale_listings_status` ON `sale_listings` (`status`)")
                // The primary key is tenantId alone, so the table holds at most one snapshot per
                // tenant even though it has a crewMemberId column. Storing a snapshot for a second
                // crew member in the same tenant conflicts with the first. The counters are split
                // into career, rolling-90 and rolling-12 groups, and each rolling group records
                // its own window start as TEXT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `pilot_tally_snapshots` (`tenantId` TEXT NOT NULL, `crewMemberId` TEXT NOT NULL, `accessDate` TEXT NOT NULL, `syncedAt` TEXT NOT NULL, `careerP1Minutes` INTEGER NOT NULL, `careerP2Minutes` INTEGER NOT NULL, `careerPutMinutes` INTEGER NOT NULL, `careerP1Flights` INTEGER NOT NULL, `careerP2Flights` INTEGER NOT NULL, `careerPutFlights` INTEGER NOT NULL, `rolling90P1Minutes` INTEGER NOT NULL, `rolling90P2Minutes` INTEGER NOT NULL, `rolling90PutMinutes` INTEGER NOT NULL, `rolling90P1Flights` INTEGER NOT NULL, `rolling90P2Flights` INTEGER NOT NULL, `rolling90PutFlights` INTEGER NOT NULL, `rolling90P1Landings` INTEGER NOT NULL, `rolling90WindowStart` TEXT NOT NULL, `rolling12P1Minutes` INTEGER NOT NULL, `rolling12P2Minutes` INTEGER NOT NULL, `rolling12PutMinutes` INTEGER NOT NULL, `rolling12P1Flights` INTEGER NOT NULL, `rolling12P2Flights` INTEGER NOT NULL, `rolling12PutFlights` INTEGER NOT NULL, `rolling12WindowStart` TEXT NOT NULL, PRIMARY KEY(`tenantId`))")
                // This index is on the same single column as the primary key. It has to stay as
                // long as onValidateSchema lists index_pilot_tally_snapshots_tenantId; removing it
                // from only one place makes validation fail.
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pilot_tally_snapshots_tenantId` ON `pilot_tally_snapshots` (`tenantId`)")
                // Scheduling policies keep every rate, fee, fuel price and burn figure as non-null
                // TEXT. Arithmetic on them has to parse the strings in code, because SQL would
                // compare or sum them as text. The INTEGER columns (enabled, the minute and day
                // limits, notifyAllMembers and allowBookingWhenUnserviceable) hold counts and
                // flags.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `scheduling_policies` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `turnaroundBufferMinutes` INTEGER NOT NULL, `minBookingMinutes` INTEGER NOT NULL, `maxBookingMinutes` INTEGER NOT NULL, `maxAdvanceBookingDays` INTEGER NOT NULL, `hourlyRate` TEXT NOT NULL, `fixedBookingFee` TEXT NOT NULL, `currency` TEXT NOT NULL, `hireBasisDefault` TEXT NOT NULL, `hireBasisMode` TEXT NOT NULL, `wetHourlyRate` TEXT NOT NULL, `dryHourlyRate` TEXT NOT NULL, `engineFundPerHour` TEXT NOT NULL, `landingFee` TEXT NOT NULL, `fuelUnit` TEXT NOT NULL, `fuelPricePerUnit` TEXT NOT NULL, `estimatedFuelBurnPerHour` TEXT NOT NULL, `fuelEstimateNotes` TEXT NOT NULL, `noShowMinimumFee` TEXT NOT NULL, `noShowCurrency` TEXT NOT NULL, `notifyAllMembers` INTEGER NOT NULL, `allowBookingWhenUnserviceable` INTEGER NOT NULL, `notes` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduling_policies_tenantId` ON `scheduling_policies` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduling_policies_aircraftId` ON `scheduling_policies` (`aircraftId`)")
                // Reservations store startAt and endAt as TEXT, and startAt is indexed. Overlap
                // checks in SQL therefore compare strings, and they are correct only if all values
                // share one sortable format. All fuel quantities and estimatedTotalCharge are
                // non-null TEXT, and syncState tracks the row's sync state.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `scheduling_reservations` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `bookedByUserId` TEXT NOT NULL, `reservedForUserId` TEXT NOT NULL, `startAt` TEXT NOT NULL, `endAt` TEXT NOT NULL, `status` TEXT NOT NULL, `purpose` TEXT NOT NULL, `notes` TEXT NOT NULL, `estimatedTotalCharge` TEXT NOT NULL, `currency` TEXT NOT NULL, `checkedOutByUserId` TEXT NOT NULL, `fuelOnboardAtStart` TEXT NOT NULL, `fuelAddedQuantity` TEXT NOT NULL, `fuelUsedQuantity` TEXT NOT NULL, `fuelHandoverNotes` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduling_reservations_tenantId` ON `scheduling_reservations` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduling_reservations_aircraftId` ON `scheduling_reservations` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_scheduling_reservations_startAt` ON `scheduling_reservations` (`startAt`)")
                // Schedule blocks use the same TEXT startAt/endAt pair and startAt index as
                // reservations, so a query that checks both tables for clashes can compare the two
                // sets of values directly.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `schedule_blocks` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `title` TEXT NOT NULL, `blockType` TEXT NOT NULL, `startAt` TEXT NOT NULL, `endAt` TEXT NOT NULL, `notes` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_schedule_blocks_tenantId` ON `schedule_blocks` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_schedule_blocks_aircraftId` ON `schedule_blocks` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_schedule_blocks_startAt` ON `schedule_blocks` (`startAt`)")
                // mandatory is the only nullable INTEGER flag in the schema. It can be NULL, 0 or
                // another integer, so code that reads it has to handle the NULL case separately
                // rather than treating it as false.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `service_bulletins` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `componentScope` TEXT NOT NULL, `sourceKind` TEXT NOT NULL, `issuer` TEXT NOT NULL, `bulletinNumber` TEXT NOT NULL, `revision` TEXT NOT NULL, `title` TEXT NOT NULL, `issueDate` TEXT NOT NULL, `effectiveDate` TEXT NOT NULL, `mandatory` INTEGER, `applicability` TEXT NOT NULL, `embodimentStatus` TEXT NOT NULL, `complianceDate` TEXT NOT NULL, `notes` TEXT NOT NULL, `fileIds` TEXT NOT NULL, `localFileUris` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_service_bulletins_tenantId` ON `service_bulletins` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_service_bulletins_aircraftId` ON `service_bulletins` (`aircraftId`)")
                // Engine log records have both single-column indexes and a composite (tenantId,
                // aircraftId) index. A query filtering on both columns can use the composite
                // index. The signature is stored as a file id plus a local URI, alongside the
                // usual fileIds and localFileUris text columns, and customFieldsJson holds
                // free-form fields in one TEXT value.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `engine_log_records` (`id` TEXT NOT NULL, `tenantId` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `catalogId` TEXT NOT NULL, `title` TEXT NOT NULL, `issueDate` TEXT NOT NULL, `lifecycle` TEXT NOT NULL, `notes` TEXT NOT NULL, `customFieldsJson` TEXT NOT NULL, `fileIds` TEXT NOT NULL, `localFileUris` TEXT NOT NULL, `signatureFileId` TEXT NOT NULL, `localSignatureUri` TEXT NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_engine_log_records_tenantId` ON `engine_log_records` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_engine_log_records_aircraftId` ON `engine_log_records` (`aircraftId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_engine_log_records_tenantId_aircraftId` ON `engine_log_records` (`tenantId`, `aircraftId`)")
                // Safety issues follow the localId/id pattern and index workflowStage for
                // stage-based filtering. reportedAt is TEXT and is not indexed, so ordering by
                // report time sorts at query time.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `safety_issues` (`localId` TEXT NOT NULL, `id` TEXT, `tenantId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `priority` TEXT NOT NULL, `location` TEXT NOT NULL, `aircraftId` TEXT NOT NULL, `reportedAt` TEXT NOT NULL, `reportedByName` TEXT NOT NULL, `workflowStage` TEXT NOT NULL, `notes` TEXT NOT NULL, `syncState` TEXT NOT NULL, PRIMARY KEY(`localId`))")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_safety_issues_tenantId` ON `safety_issues` (`tenantId`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_safety_issues_id` ON `safety_issues` (`id`)")
                connection.execSQL("CREATE INDEX IF NOT EXISTS `index_safety_issues_workflowStage` ON `safety_issues` (`workflowStage`)")
                // room_master_table is Room's own bookkeeping table and is not one of the entity
                // tables. It is absent from dropAllTables, from the invalidation tracker list and
                // from clearAllTables, so it survives every one of those operations.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE with the fixed id 42 keeps the table to a single row: a rerun
                // overwrites that row instead of adding another. The stored string matches the
                // identity hash passed to the delegate constructor, which lets the next open
                // confirm the file was created for this schema.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d9b8e6c1046160400757574544f9382')")
            }

            // Drops all 27 entity tables. Room calls this when a destructive fallback rebuilds the
            // file, and createAllTables then recreates them. SQLite removes a table's indexes
            // along with the table, so the indexes need no separate statements. IF EXISTS lets the
            // drop run on a file that is missing some tables.
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `aircraft`")
                connection.execSQL("DROP TABLE IF EXISTS `components`")
                connection.execSQL("DROP TABLE IF EXISTS `flights`")
                connection.execSQL("DROP TABLE IF EXISTS `maintenance`")
                connection.execSQL("DROP TABLE IF EXISTS `parts`")
                connection.execSQL("DROP TABLE IF EXISTS `snags`")
                connection.execSQL("DROP TABLE IF EXISTS `pilots`")
                connection.execSQL("DROP TABLE IF EXISTS `pilot_conflicts`")
                connection.execSQL("DROP TABLE IF EXISTS `syndicates`")
                connection.execSQL("DROP TABLE IF EXISTS `syndicate_members`")
                connection.execSQL("DROP TABLE IF EXISTS `tickets`")
                connection.execSQL("DROP TABLE IF EXISTS `ticket_messages`")
                connection.execSQL("DROP TABLE IF EXISTS `record_access_requests`")
                connection.execSQL("DROP TABLE IF EXISTS `outbox`")
                connection.execSQL("DROP TABLE IF EXISTS `sync_cursors`")
                connection.execSQL("DROP TABLE IF EXISTS `pending_media`")
                connection.execSQL("DROP TABLE IF EXISTS `document_archive`")
                connection.execSQL("DROP TABLE IF EXISTS `workspace_settings`")
                connection.execSQL("DROP TABLE IF EXISTS `modifications`")
                connection.execSQL("DROP TABLE IF EXISTS `sale_listings`")
                connection.execSQL("DROP TABLE IF EXISTS `pilot_tally_snapshots`")
                connection.execSQL("DROP TABLE IF EXISTS `scheduling_policies`")
                connection.execSQL("DROP TABLE IF EXISTS `scheduling_reservations`")
                connection.execSQL("DROP TABLE IF EXISTS `schedule_blocks`")
                connection.execSQL("DROP TABLE IF EXISTS `service_bulletins`")
                connection.execSQL("DROP TABLE IF EXISTS `engine_log_records`")
                connection.execSQL("DROP TABLE IF EXISTS `safety_issues`")
            }

            // Runs after every successful open, once the schema has been created or validated. It
            // prepares the invalidation tracker on this connection so that writes to the tracked
            // tables can be reported to observers. Moving this call, or skipping it, would stop
            // change notifications for queries that watch tables.
            override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            // Runs before migrations. It removes full-text-search sync triggers so a migration can
            // alter tables without those triggers firing. This schema declares no FTS tables and
            // createInvalidationTracker passes an empty shadow-table map, so the call has nothing
            // of this database's own to remove, but it keeps migrations consistent if an FTS
            // entity is added.
            override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // Compares each of the 27 tables in the file against the shape declared here, in the
            // same order createAllTables uses, and returns at the first table that does not match.
            // Room calls it after creation or migration. A false result stops the open, so any
            // change to a CREATE TABLE or CREATE INDEX statement above must be mirrored in the
            // matching block here, and the reverse.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // TableInfo.Column takes the column name, the declared type, a not-null flag, the
                // position in the primary key (0 when the column is not part of it, 1 or more for
                // key columns in key order), a default value and a marker recording that the
                // expectation comes from an entity. For example, the aircraft id column is
                // declared TEXT, NOT NULL, position 1 and no default.
                val _columnsAircraft: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAircraft.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("reg", TableInfo.Column("reg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("serial", TableInfo.Column("serial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("base", TableInfo.Column("base", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("authority", TableInfo.Column("authority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("airframeMinutes", TableInfo.Column("airframeMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("engineTotalMinutes", TableInfo.Column("engineTotalMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // A false not-null flag matches a column created without NOT NULL. Here that is
                // engineTsmohBaselineMinutes, which is INTEGER in the CREATE statement. If a
                // migration adds NOT NULL to this column without changing this flag, the
                // comparison fails.
                _columnsAircraft.put("engineTsmohBaselineMinutes", TableInfo.Column("engineTsmohBaselineMinutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("engineTsmohMinutes", TableInfo.Column("engineTsmohMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("propTsnMinutes", TableInfo.Column("propTsnMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("landings", TableInfo.Column("landings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("arcExpiry", TableInfo.Column("arcExpiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("fuelOnboardQuantity", TableInfo.Column("fuelOnboardQuantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("fuelOnboardUnit", TableInfo.Column("fuelOnboardUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("photoFileId", TableInfo.Column("photoFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("photoUri", TableInfo.Column("photoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("pilotLogbookShell", TableInfo.Column("pilotLogbookShell", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsAircraft.put("mtomKg", TableInfo.Column("mtomKg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Every foreign-key set in this method is left empty, matching CREATE statements
                // that declare no REFERENCES clauses. A foreign key added in SQL but not here, or
                // here but not in SQL, makes the table comparison fail.
                val _foreignKeysAircraft: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAircraft: MutableSet<TableInfo.Index> = mutableSetOf()
                // TableInfo.Index takes the index name, a unique flag (false for every index in
                // this schema), the ordered column list and a sort order per column. The name is
                // part of the match, so renaming an index in createAllTables alone fails
                // validation.
                _indicesAircraft.add(TableInfo.Index("index_aircraft_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesAircraft.add(TableInfo.Index("index_aircraft_reg", false, listOf("reg"), listOf("ASC")))
                val _infoAircraft: TableInfo = TableInfo("aircraft", _columnsAircraft, _foreignKeysAircraft, _indicesAircraft)
                // Reads the current shape of the aircraft table from the open connection, covering
                // its columns, foreign keys and indexes, so it can be compared with the expected
                // shape. If the table is missing, what is read cannot equal the expected TableInfo
                // and validation fails below.
                val _existingAircraft: TableInfo? = TableInfo.read(connection, "aircraft")
                // Equality covers the table name, columns, foreign keys and indices together. A
                // single extra, missing or retyped column, or a missing index, is enough to reject
                // the whole database.
                if (!_infoAircraft.equals(_existingAircraft)) {
                    // Returns an invalid result whose message names the table, the entity class it
                    // should map to, and the expected and found shapes. trimMargin strips each
                    // line up to and including the leading "|", so the message has one section per
                    // line. Room turns an invalid result into an exception carrying this text,
                    // which makes the message the main clue when a migration leaves a table in the
                    // wrong shape.
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |aircraft(uk.velmeno.companion.data.local.entity.AircraftEntity).
                            | Expected:
                            |""".trimMargin() + _infoAircraft + """
                            |
                            | Found:
                            |""".trimMargin() + _existingAircraft,
                    )
                }
                // Components check. It mirrors the CREATE statement: one key column, fittedDate as
                // the only nullable column, and the tenantId and aircraftId indexes. Because the
                // method returns on the first mismatch, a broken components table hides any later
                // problems until it is fixed.
                val _columnsComponents: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsComponents.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("partNo", TableInfo.Column("partNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("serial", TableInfo.Column("serial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("fittedDate", TableInfo.Column("fittedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("lifeBasis", TableInfo.Column("lifeBasis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("lifeLimitMinutes", TableInfo.Column("lifeLimitMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("hoursAtInstallMinutes", TableInfo.Column("hoursAtInstallMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("currentBasisMinutes", TableInfo.Column("currentBasisMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("componentLogId", TableInfo.Column("componentLogId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("lifeUsedPct", TableInfo.Column("lifeUsedPct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComponents.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysComponents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesComponents: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesComponents.add(TableInfo.Index("index_components_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesComponents.add(TableInfo.Index("index_components_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                val _infoComponents: TableInfo = TableInfo("components", _columnsComponents, _foreignKeysComponents, _indicesComponents)
                val _existingComponents: TableInfo? = TableInfo.read(connection, "components")
                if (!_infoComponents.equals(_existingComponents)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |components(uk.velmeno.companion.data.local.entity.ComponentEntity).
                            | Expected:
                            |""".trimMargin() + _infoComponents + """
                            |
                            | Found:
                            |""".trimMargin() + _existingComponents,
                    )
                }
                // Flights check. This is the first block with the localId/id pattern: localId is
                // key position 1 and id has position 0 with the not-null flag false. Changing
                // which column is the key needs both the SQL and these positions updated.
                val _columnsFlights: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFlights.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("pilotId", TableInfo.Column("pilotId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("fromIcao", TableInfo.Column("fromIcao", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("toIcao", TableInfo.Column("toIcao", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("durationMin", TableInfo.Column("durationMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("landings", TableInfo.Column("landings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // airframeAfterMinutes is the second nullable column in flights, after id. Making
                // it non-null in either the SQL or this flag alone breaks validation on existing
                // files.
                _columnsFlights.put("airframeAfterMinutes", TableInfo.Column("airframeAfterMinutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("aircraftReg", TableInfo.Column("aircraftReg", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("routeLegsJson", TableInfo.Column("routeLegsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("holderCapacity", TableInfo.Column("holderCapacity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("catalogId", TableInfo.Column("catalogId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("captain", TableInfo.Column("captain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("picMinutes", TableInfo.Column("picMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFlights.put("dualMinutes", TableInfo.Column("dualMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFlights: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFlights: MutableSet<TableInfo.Index> = mutableSetOf()
                // Flights carry five single-column indexes: tenantId, aircraftId, pilotId, date
                // and id. All five must exist in the file with these exact names, or the check
                // fails even though queries would still run without them.
                _indicesFlights.add(TableInfo.Index("index_flights_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesFlights.add(TableInfo.Index("index_flights_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                _indicesFlights.add(TableInfo.Index("index_flights_pilotId", false, listOf("pilotId"), listOf("ASC")))
                _indicesFlights.add(TableInfo.Index("index_flights_date", false, listOf("date"), listOf("ASC")))
                _indicesFlights.add(TableInfo.Index("index_flights_id", false, listOf("id"), listOf("ASC")))
                val _infoFlights: TableInfo = TableInfo("flights", _columnsFlights, _foreignKeysFlights, _indicesFlights)
                val _existingFlights: TableInfo? = TableInfo.read(connection, "flights")
                if (!_infoFlights.equals(_existingFlights)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |flights(uk.velmeno.companion.data.local.entity.FlightEntity).
                            | Expected:
                            |""".trimMargin() + _infoFlights + """
                            |
                            | Found:
                            |""".trimMargin() + _existingFlights,
                    )
                }
                // Maintenance check. It expects two nullable columns, id and clearsSnagId, and
                // three indexes. Omitting the id index here while createAllTables still makes it
                // would fail validation in the same way as the reverse.
                val _columnsMaintenance: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsMaintenance.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("hoursAtMinutes", TableInfo.Column("hoursAtMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("summary", TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("org", TableInfo.Column("org", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("clearsSnagId", TableInfo.Column("clearsSnagId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMaintenance.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysMaintenance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMaintenance: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesMaintenance.add(TableInfo.Index("index_maintenance_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesMaintenance.add(TableInfo.Index("index_maintenance_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                _indicesMaintenance.add(TableInfo.Index("index_maintenance_id", false, listOf("id"), listOf("ASC")))
                val _infoMaintenance: TableInfo = TableInfo("maintenance", _columnsMaintenance, _foreignKeysMaintenance, _indicesMaintenance)
                val _existingMaintenance: TableInfo? = TableInfo.read(connection, "maintenance")
                if (!_infoMaintenance.equals(_existingMaintenance)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |maintenance(uk.velmeno.companion.data.local.entity.MaintenanceEntity).
                            | Expected:
                            |""".trimMargin() + _infoMaintenance + """
                            |
                            | Found:
                            |""".trimMargin() + _existingMaintenance,
                    )
                }
                // Parts check. It lists eleven columns, matching the CREATE statement, with id and
                // fittedDate as the nullable ones.
                val _columnsParts: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsParts.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("partNo", TableInfo.Column("partNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("serial", TableInfo.Column("serial", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("fittedDate", TableInfo.Column("fittedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("lifeBasis", TableInfo.Column("lifeBasis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsParts.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysParts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesParts: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesParts.add(TableInfo.Index("index_parts_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesParts.add(TableInfo.Index("index_parts_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                _indicesParts.add(TableInfo.Index("index_parts_id", false, listOf("id"), listOf("ASC")))
                val _infoParts: TableInfo = TableInfo("parts", _columnsParts, _foreignKeysParts, _indicesParts)
                val _existingParts: TableInfo? = TableInfo.read(connection, "parts")
                if (!_infoParts.equals(_existingParts)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |parts(uk.velmeno.companion.data.local.entity.PartEntity).
                            | Expected:
                            |""".trimMargin() + _infoParts + """
                            |
                            | Found:
                            |""".trimMargin() + _existingParts,
                    )
                }
                // Snags check. It expects four indexes, one more than the other localId tables
                // because of status. The text columns fileIds and localFileUris are declared NOT
                // NULL here, so storing an empty attachment list needs some non-null encoded
                // value.
                val _columnsSnags: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSnags.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("raisedBy", TableInfo.Column("raisedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("summary", TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("severity", TableInfo.Column("severity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("fileIds", TableInfo.Column("fileIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSnags.put("localFileUris", TableInfo.Column("localFileUris", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSnags: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSnags: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSnags.add(TableInfo.Index("index_snags_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSnags.add(TableInfo.Index("index_snags_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                _indicesSnags.add(TableInfo.Index("index_snags_id", false, listOf("id"), listOf("ASC")))
                _indicesSnags.add(TableInfo.Index("index_snags_status", false, listOf("status"), listOf("ASC")))
                val _infoSnags: TableInfo = TableInfo("snags", _columnsSnags, _foreignKeysSnags, _indicesSnags)
                val _existingSnags: TableInfo? = TableInfo.read(connection, "snags")
                if (!_infoSnags.equals(_existingSnags)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |snags(uk.velmeno.companion.data.local.entity.SnagEntity).
                            | Expected:
                            |""".trimMargin() + _infoSnags + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSnags,
                    )
                }
                // Pilots check. It expects three nullable columns (id, medicalExpiry and
                // linkedUserId) and indexes on tenantId, email and id.
                val _columnsPilots: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPilots.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("licence", TableInfo.Column("licence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("medicalExpiry", TableInfo.Column("medicalExpiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("version", TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("linkedUserId", TableInfo.Column("linkedUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("linkedAircraftIds", TableInfo.Column("linkedAircraftIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("photoFileId", TableInfo.Column("photoFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("photoUri", TableInfo.Column("photoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilots.put("minimumHoursPerYearMinutes", TableInfo.Column("minimumHoursPerYearMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPilots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPilots: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesPilots.add(TableInfo.Index("index_pilots_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesPilots.add(TableInfo.Index("index_pilots_email", false, listOf("email"), listOf("ASC")))
                _indicesPilots.add(TableInfo.Index("index_pilots_id", false, listOf("id"), listOf("ASC")))
                val _infoPilots: TableInfo = TableInfo("pilots", _columnsPilots, _foreignKeysPilots, _indicesPilots)
                val _existingPilots: TableInfo? = TableInfo.read(connection, "pilots")
                if (!_infoPilots.equals(_existingPilots)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |pilots(uk.velmeno.companion.data.local.entity.PilotEntity).
                            | Expected:
                            |""".trimMargin() + _infoPilots + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPilots,
                    )
                }
                // pilot_conflicts check. serverId and idempotencyKey are both declared not-null,
                // while medicalExpiry is the only nullable column, matching the CREATE statement.
                val _columnsPilotConflicts: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPilotConflicts.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("serverId", TableInfo.Column("serverId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("licence", TableInfo.Column("licence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("medicalExpiry", TableInfo.Column("medicalExpiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("version", TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotConflicts.put("idempotencyKey", TableInfo.Column("idempotencyKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPilotConflicts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPilotConflicts: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesPilotConflicts.add(TableInfo.Index("index_pilot_conflicts_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesPilotConflicts.add(TableInfo.Index("index_pilot_conflicts_serverId", false, listOf("serverId"), listOf("ASC")))
                val _infoPilotConflicts: TableInfo = TableInfo("pilot_conflicts", _columnsPilotConflicts, _foreignKeysPilotConflicts, _indicesPilotConflicts)
                val _existingPilotConflicts: TableInfo? = TableInfo.read(connection, "pilot_conflicts")
                if (!_infoPilotConflicts.equals(_existingPilotConflicts)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |pilot_conflicts(uk.velmeno.companion.data.local.entity.PilotConflictEntity).
                            | Expected:
                            |""".trimMargin() + _infoPilotConflicts + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPilotConflicts,
                    )
                }
                // Syndicates check. The pence and minimum-hours columns are expected as non-null
                // INTEGER, so changing them to another type in SQL without changing this block
                // would fail validation.
                val _columnsSyndicates: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSyndicates.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicates.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicates.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicates.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicates.put("wetRatePence", TableInfo.Column("wetRatePence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicates.put("monthlyFixedPence", TableInfo.Column("monthlyFixedPence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicates.put("minHoursPerYear", TableInfo.Column("minHoursPerYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSyndicates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSyndicates: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSyndicates.add(TableInfo.Index("index_syndicates_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSyndicates.add(TableInfo.Index("index_syndicates_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                val _infoSyndicates: TableInfo = TableInfo("syndicates", _columnsSyndicates, _foreignKeysSyndicates, _indicesSyndicates)
                val _existingSyndicates: TableInfo? = TableInfo.read(connection, "syndicates")
                if (!_infoSyndicates.equals(_existingSyndicates)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |syndicates(uk.velmeno.companion.data.local.entity.SyndicateEntity).
                            | Expected:
                            |""".trimMargin() + _infoSyndicates + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSyndicates,
                    )
                }
                // syndicate_members check. It is one of three tables with a composite key:
                // syndicateId is position 1 and pilotId is position 2, matching PRIMARY
                // KEY(`syndicateId`, `pilotId`). Swapping the two positions here or in the SQL
                // changes the expected key order, and validation then fails.
                val _columnsSyndicateMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSyndicateMembers.put("syndicateId", TableInfo.Column("syndicateId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicateMembers.put("pilotId", TableInfo.Column("pilotId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicateMembers.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicateMembers.put("shareType", TableInfo.Column("shareType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicateMembers.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyndicateMembers.put("hoursYtdMinutes", TableInfo.Column("hoursYtdMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSyndicateMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSyndicateMembers: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSyndicateMembers.add(TableInfo.Index("index_syndicate_members_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSyndicateMembers.add(TableInfo.Index("index_syndicate_members_pilotId", false, listOf("pilotId"), listOf("ASC")))
                val _infoSyndicateMembers: TableInfo = TableInfo("syndicate_members", _columnsSyndicateMembers, _foreignKeysSyndicateMembers, _indicesSyndicateMembers)
                val _existingSyndicateMembers: TableInfo? = TableInfo.read(connection, "syndicate_members")
                if (!_infoSyndicateMembers.equals(_existingSyndicateMembers)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |syndicate_members(uk.velmeno.companion.data.local.entity.SyndicateMemberEntity).
                            | Expected:
                            |""".trimMargin() + _infoSyndicateMembers + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSyndicateMembers,
                    )
                }
                // Tickets check. lastActivityAt is expected as INTEGER, and the two indexes are
                // tenantId and id.
                val _columnsTickets: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTickets.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("severity", TableInfo.Column("severity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTickets.put("lastActivityAt", TableInfo.Column("lastActivityAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTickets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTickets: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesTickets.add(TableInfo.Index("index_tickets_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesTickets.add(TableInfo.Index("index_tickets_id", false, listOf("id"), listOf("ASC")))
                val _infoTickets: TableInfo = TableInfo("tickets", _columnsTickets, _foreignKeysTickets, _indicesTickets)
                val _existingTickets: TableInfo? = TableInfo.read(connection, "tickets")
                if (!_infoTickets.equals(_existingTickets)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |tickets(uk.velmeno.companion.data.local.entity.TicketEntity).
                            | Expected:
                            |""".trimMargin() + _infoTickets + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTickets,
                    )
                }
                // ticket_messages check. Its three indexes (tenantId, ticketLocalId and createdAt)
                // must all be present with these names.
                val _columnsTicketMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTicketMessages.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTicketMessages.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTicketMessages.put("ticketLocalId", TableInfo.Column("ticketLocalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTicketMessages.put("authorType", TableInfo.Column("authorType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTicketMessages.put("authorName", TableInfo.Column("authorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTicketMessages.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTicketMessages.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTicketMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTicketMessages: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesTicketMessages.add(TableInfo.Index("index_ticket_messages_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesTicketMessages.add(TableInfo.Index("index_ticket_messages_ticketLocalId", false, listOf("ticketLocalId"), listOf("ASC")))
                _indicesTicketMessages.add(TableInfo.Index("index_ticket_messages_createdAt", false, listOf("createdAt"), listOf("ASC")))
                val _infoTicketMessages: TableInfo = TableInfo("ticket_messages", _columnsTicketMessages, _foreignKeysTicketMessages, _indicesTicketMessages)
                val _existingTicketMessages: TableInfo? = TableInfo.read(connection, "ticket_messages")
                if (!_infoTicketMessages.equals(_existingTicketMessages)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |ticket_messages(uk.velmeno.companion.data.local.entity.TicketMessageEntity).
                            | Expected:
                            |""".trimMargin() + _infoTicketMessages + """
                            |
                            | Found:
                            |""".trimMargin() + _existingTicketMessages,
                    )
                }
                // record_access_requests check. It expects thirteen non-null columns, including
                // reviewedAt, and indexes on tenantId, status and createdAt.
                val _columnsRecordAccessRequests: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsRecordAccessRequests.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("listingId", TableInfo.Column("listingId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("aircraftRegistration", TableInfo.Column("aircraftRegistration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("firstName", TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("location", TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("reviewedAt", TableInfo.Column("reviewedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsRecordAccessRequests.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysRecordAccessRequests: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRecordAccessRequests: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesRecordAccessRequests.add(TableInfo.Index("index_record_access_requests_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesRecordAccessRequests.add(TableInfo.Index("index_record_access_requests_status", false, listOf("status"), listOf("ASC")))
                _indicesRecordAccessRequests.add(TableInfo.Index("index_record_access_requests_createdAt", false, listOf("createdAt"), listOf("ASC")))
                val _infoRecordAccessRequests: TableInfo = TableInfo("record_access_requests", _columnsRecordAccessRequests, _foreignKeysRecordAccessRequests, _indicesRecordAccessRequests)
                val _existingRecordAccessRequests: TableInfo? = TableInfo.read(connection, "record_access_requests")
                if (!_infoRecordAccessRequests.equals(_existingRecordAccessRequests)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |record_access_requests(uk.velmeno.companion.data.local.entity.RecordAccessRequestEntity).
                            | Expected:
                            |""".trimMargin() + _infoRecordAccessRequests + """
                            |
                            | Found:
                            |""".trimMargin() + _existingRecordAccessRequests,
                    )
                }
                // Outbox check. idempotencyKey is key position 1, and lastError is the only column
                // whose not-null flag is false. Four indexes are expected: tenantId, createdAt,
                // opType and targetLocalId.
                val _columnsOutbox: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsOutbox.put("idempotencyKey", TableInfo.Column("idempotencyKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("opType", TableInfo.Column("opType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("payloadJson", TableInfo.Column("payloadJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("targetLocalId", TableInfo.Column("targetLocalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsOutbox.put("lastError", TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysOutbox: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesOutbox: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesOutbox.add(TableInfo.Index("index_outbox_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesOutbox.add(TableInfo.Index("index_outbox_createdAt", false, listOf("createdAt"), listOf("ASC")))
                _indicesOutbox.add(TableInfo.Index("index_outbox_opType", false, listOf("opType"), listOf("ASC")))
                _indicesOutbox.add(TableInfo.Index("index_outbox_targetLocalId", false, listOf("targetLocalId"), listOf("ASC")))
                val _infoOutbox: TableInfo = TableInfo("outbox", _columnsOutbox, _foreignKeysOutbox, _indicesOutbox)
                val _existingOutbox: TableInfo? = TableInfo.read(connection, "outbox")
                if (!_infoOutbox.equals(_existingOutbox)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |outbox(uk.velmeno.companion.data.local.entity.OutboxEntity).
                            | Expected:
                            |""".trimMargin() + _infoOutbox + """
                            |
                            | Found:
                            |""".trimMargin() + _existingOutbox,
                    )
                }
                // sync_cursors check. tenantId and collection take key positions 1 and 2. The
                // index set stays empty because the table has no secondary index, so adding one in
                // SQL without adding it here makes validation fail.
                val _columnsSyncCursors: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSyncCursors.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyncCursors.put("collection", TableInfo.Column("collection", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSyncCursors.put("updatedSince", TableInfo.Column("updatedSince", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSyncCursors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSyncCursors: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSyncCursors: TableInfo = TableInfo("sync_cursors", _columnsSyncCursors, _foreignKeysSyncCursors, _indicesSyncCursors)
                val _existingSyncCursors: TableInfo? = TableInfo.read(connection, "sync_cursors")
                if (!_infoSyncCursors.equals(_existingSyncCursors)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |sync_cursors(uk.velmeno.companion.data.local.entity.SyncCursorEntity).
                            | Expected:
                            |""".trimMargin() + _infoSyncCursors + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSyncCursors,
                    )
                }
                // pending_media check. It expects the uploaded flag as non-null INTEGER and
                // indexes on tenantId and outboxKey.
                val _columnsPendingMedia: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPendingMedia.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingMedia.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingMedia.put("outboxKey", TableInfo.Column("outboxKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingMedia.put("localUri", TableInfo.Column("localUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingMedia.put("uploaded", TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPendingMedia.put("purpose", TableInfo.Column("purpose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPendingMedia: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPendingMedia: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesPendingMedia.add(TableInfo.Index("index_pending_media_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesPendingMedia.add(TableInfo.Index("index_pending_media_outboxKey", false, listOf("outboxKey"), listOf("ASC")))
                val _infoPendingMedia: TableInfo = TableInfo("pending_media", _columnsPendingMedia, _foreignKeysPendingMedia, _indicesPendingMedia)
                val _existingPendingMedia: TableInfo? = TableInfo.read(connection, "pending_media")
                if (!_infoPendingMedia.equals(_existingPendingMedia)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |pending_media(uk.velmeno.companion.data.local.entity.PendingMediaEntity).
                            | Expected:
                            |""".trimMargin() + _infoPendingMedia + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPendingMedia,
                    )
                }
                // document_archive check. It covers thirteen non-null columns and indexes on
                // tenantId and aircraftId.
                val _columnsDocumentArchive: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDocumentArchive.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("documentType", TableInfo.Column("documentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("referenceNumber", TableInfo.Column("referenceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("issuer", TableInfo.Column("issuer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("issueDate", TableInfo.Column("issueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("effectiveDate", TableInfo.Column("effectiveDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("fileIds", TableInfo.Column("fileIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsDocumentArchive.put("localFileUris", TableInfo.Column("localFileUris", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysDocumentArchive: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDocumentArchive: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesDocumentArchive.add(TableInfo.Index("index_document_archive_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesDocumentArchive.add(TableInfo.Index("index_document_archive_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                val _infoDocumentArchive: TableInfo = TableInfo("document_archive", _columnsDocumentArchive, _foreignKeysDocumentArchive, _indicesDocumentArchive)
                val _existingDocumentArchive: TableInfo? = TableInfo.read(connection, "document_archive")
                if (!_infoDocumentArchive.equals(_existingDocumentArchive)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |document_archive(uk.velmeno.companion.data.local.entity.DocumentArchiveEntity).
                            | Expected:
                            |""".trimMargin() + _infoDocumentArchive + """
                            |
                            | Found:
                            |""".trimMargin() + _existingDocumentArchive,
                    )
                }
                // workspace_settings check. tenantId is the only key column and the index set
                // stays empty, matching a table created with no CREATE INDEX statements.
                val _columnsWorkspaceSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsWorkspaceSettings.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWorkspaceSettings.put("authority", TableInfo.Column("authority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWorkspaceSettings.put("reminderDays", TableInfo.Column("reminderDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWorkspaceSettings.put("reminderHours", TableInfo.Column("reminderHours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWorkspaceSettings.put("fuelHandoverTrackingEnabled", TableInfo.Column("fuelHandoverTrackingEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWorkspaceSettings.put("safetyManagementEnabled", TableInfo.Column("safetyManagementEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysWorkspaceSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesWorkspaceSettings: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoWorkspaceSettings: TableInfo = TableInfo("workspace_settings", _columnsWorkspaceSettings, _foreignKeysWorkspaceSettings, _indicesWorkspaceSettings)
                val _existingWorkspaceSettings: TableInfo? = TableInfo.read(connection, "workspace_settings")
                if (!_infoWorkspaceSettings.equals(_existingWorkspaceSettings)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |workspace_settings(uk.velmeno.companion.data.local.entity.WorkspaceSettingsEntity).
                            | Expected:
                            |""".trimMargin() + _infoWorkspaceSettings + """
                            |
                            | Found:
                            |""".trimMargin() + _existingWorkspaceSettings,
                    )
                }
                // Modifications check. locked is expected as non-null INTEGER, and the index set
                // holds tenantId and aircraftId.
                val _columnsModifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsModifications.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("referenceNumber", TableInfo.Column("referenceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("modCategory", TableInfo.Column("modCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("embodimentDate", TableInfo.Column("embodimentDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("signOffDate", TableInfo.Column("signOffDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("crsReference", TableInfo.Column("crsReference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("approvedBy", TableInfo.Column("approvedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("locked", TableInfo.Column("locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("createdAt", TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsModifications.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysModifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesModifications: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesModifications.add(TableInfo.Index("index_modifications_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesModifications.add(TableInfo.Index("index_modifications_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                val _infoModifications: TableInfo = TableInfo("modifications", _columnsModifications, _foreignKeysModifications, _indicesModifications)
                val _existingModifications: TableInfo? = TableInfo.read(connection, "modifications")
                if (!_infoModifications.equals(_existingModifications)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |modifications(uk.velmeno.companion.data.local.entity.ModificationEntity).
                            | Expected:
                            |""".trimMargin() + _infoModifications + """
                            |
                            | Found:
                            |""".trimMargin() + _existingModifications,
                    )
                }
                val _columnsSaleListings: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSaleListings.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("registration", TableInfo.Column("registration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("make", TableInfo.Column("make", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("model", TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // askingPrice is expected with REAL type. It is the only column in this method
                // declared that way, so moving it to TEXT or INTEGER pence needs a migration plus
                // a change here.
                _columnsSaleListings.put("askingPrice", TableInfo.Column("askingPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("imageFileIds", TableInfo.Column("imageFileIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("publishedAt", TableInfo.Column("publishedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("sellerLocation", TableInfo.Column("sellerLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("aircraftClass", TableInfo.Column("aircraftClass", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("sellerName", TableInfo.Column("sellerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSaleListings.put("sellerEmail", TableInfo.Column("sellerEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSaleListings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSaleListings: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSaleListings.add(TableInfo.Index("index_sale_listings_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSaleListings.add(TableInfo.Index("index_sale_listings_status", false, listOf("status"), listOf("ASC")))
                val _infoSaleListings: TableInfo = TableInfo("sale_listings", _columnsSaleListings, _foreignKeysSaleListings, _indicesSaleListings)
                val _existingSaleListings: TableInfo? = TableInfo.read(connection, "sale_listings")
                if (!_infoSaleListings.equals(_existingSaleListings)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |sale_listings(uk.velmeno.companion.data.local.entity.SaleListingEntity).
                            | Expected:
                            |""".trimMargin() + _infoSaleListings + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSaleListings,
                    )
                }
                // pilot_tally_snapshots check. tenantId alone has key position 1, so crewMemberId
                // is not part of the key. The expected index set still includes the tenantId
                // index, which has to stay in both places.
                val _columnsPilotTallySnapshots: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPilotTallySnapshots.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("crewMemberId", TableInfo.Column("crewMemberId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("accessDate", TableInfo.Column("accessDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("syncedAt", TableInfo.Column("syncedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("careerP1Minutes", TableInfo.Column("careerP1Minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("careerP2Minutes", TableInfo.Column("careerP2Minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("careerPutMinutes", TableInfo.Column("careerPutMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("careerP1Flights", TableInfo.Column("careerP1Flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("careerP2Flights", TableInfo.Column("careerP2Flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("careerPutFlights", TableInfo.Column("careerPutFlights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90P1Minutes", TableInfo.Column("rolling90P1Minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90P2Minutes", TableInfo.Column("rolling90P2Minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90PutMinutes", TableInfo.Column("rolling90PutMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90P1Flights", TableInfo.Column("rolling90P1Flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90P2Flights", TableInfo.Column("rolling90P2Flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90PutFlights", TableInfo.Column("rolling90PutFlights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90P1Landings", TableInfo.Column("rolling90P1Landings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling90WindowStart", TableInfo.Column("rolling90WindowStart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12P1Minutes", TableInfo.Column("rolling12P1Minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12P2Minutes", TableInfo.Column("rolling12P2Minutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12PutMinutes", TableInfo.Column("rolling12PutMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12P1Flights", TableInfo.Column("rolling12P1Flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12P2Flights", TableInfo.Column("rolling12P2Flights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12PutFlights", TableInfo.Column("rolling12PutFlights", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPilotTallySnapshots.put("rolling12WindowStart", TableInfo.Column("rolling12WindowStart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPilotTallySnapshots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPilotTallySnapshots: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesPilotTallySnapshots.add(TableInfo.Index("index_pilot_tally_snapshots_tenantId", false, listOf("tenantId"), listOf("ASC")))
                val _infoPilotTallySnapshots: TableInfo = TableInfo("pilot_tally_snapshots", _columnsPilotTallySnapshots, _foreignKeysPilotTallySnapshots, _indicesPilotTallySnapshots)
                val _existingPilotTallySnapshots: TableInfo? = TableInfo.read(connection, "pilot_tally_snapshots")
                if (!_infoPilotTallySnapshots.equals(_existingPilotTallySnapshots)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |pilot_tally_snapshots(uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity).
                            | Expected:
                            |""".trimMargin() + _infoPilotTallySnapshots + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPilotTallySnapshots,
                    )
                }
                // scheduling_policies check. It lists 26 columns, matching the CREATE statement,
                // with every monetary and fuel figure expected as non-null TEXT.
                val _columnsSchedulingPolicies: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSchedulingPolicies.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("turnaroundBufferMinutes", TableInfo.Column("turnaroundBufferMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("minBookingMinutes", TableInfo.Column("minBookingMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("maxBookingMinutes", TableInfo.Column("maxBookingMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("maxAdvanceBookingDays", TableInfo.Column("maxAdvanceBookingDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("hourlyRate", TableInfo.Column("hourlyRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("fixedBookingFee", TableInfo.Column("fixedBookingFee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("hireBasisDefault", TableInfo.Column("hireBasisDefault", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("hireBasisMode", TableInfo.Column("hireBasisMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("wetHourlyRate", TableInfo.Column("wetHourlyRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("dryHourlyRate", TableInfo.Column("dryHourlyRate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("engineFundPerHour", TableInfo.Column("engineFundPerHour", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("landingFee", TableInfo.Column("landingFee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("fuelUnit", TableInfo.Column("fuelUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("fuelPricePerUnit", TableInfo.Column("fuelPricePerUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("estimatedFuelBurnPerHour", TableInfo.Column("estimatedFuelBurnPerHour", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("fuelEstimateNotes", TableInfo.Column("fuelEstimateNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("noShowMinimumFee", TableInfo.Column("noShowMinimumFee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("noShowCurrency", TableInfo.Column("noShowCurrency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("notifyAllMembers", TableInfo.Column("notifyAllMembers", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("allowBookingWhenUnserviceable", TableInfo.Column("allowBookingWhenUnserviceable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingPolicies.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSchedulingPolicies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSchedulingPolicies: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSchedulingPolicies.add(TableInfo.Index("index_scheduling_policies_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSchedulingPolicies.add(TableInfo.Index("index_scheduling_policies_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                val _infoSchedulingPolicies: TableInfo = TableInfo("scheduling_policies", _columnsSchedulingPolicies, _foreignKeysSchedulingPolicies, _indicesSchedulingPolicies)
                val _existingSchedulingPolicies: TableInfo? = TableInfo.read(connection, "scheduling_policies")
                if (!_infoSchedulingPolicies.equals(_existingSchedulingPolicies)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |scheduling_policies(uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity).
                            | Expected:
                            |""".trimMargin() + _infoSchedulingPolicies + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSchedulingPolicies,
                    )
                }
                // scheduling_reservations check. It covers eighteen non-null columns and indexes
                // on tenantId, aircraftId and startAt.
                val _columnsSchedulingReservations: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSchedulingReservations.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("bookedByUserId", TableInfo.Column("bookedByUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("reservedForUserId", TableInfo.Column("reservedForUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("startAt", TableInfo.Column("startAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("endAt", TableInfo.Column("endAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("purpose", TableInfo.Column("purpose", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("estimatedTotalCharge", TableInfo.Column("estimatedTotalCharge", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("checkedOutByUserId", TableInfo.Column("checkedOutByUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("fuelOnboardAtStart", TableInfo.Column("fuelOnboardAtStart", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("fuelAddedQuantity", TableInfo.Column("fuelAddedQuantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("fuelUsedQuantity", TableInfo.Column("fuelUsedQuantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("fuelHandoverNotes", TableInfo.Column("fuelHandoverNotes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSchedulingReservations.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSchedulingReservations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSchedulingReservations: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSchedulingReservations.add(TableInfo.Index("index_scheduling_reservations_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSchedulingReservations.add(TableInfo.Index("index_scheduling_reservations_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                _indicesSchedulingReservations.add(TableInfo.Index("index_scheduling_reservations_startAt", false, listOf("startAt"), listOf("ASC")))
                val _infoSchedulingReservations: TableInfo = TableInfo("scheduling_reservations", _columnsSchedulingReservations, _foreignKeysSchedulingReservations, _indicesSchedulingReservations)
                val _existingSchedulingReservations: TableInfo? = TableInfo.read(connection, "scheduling_reservations")
                if (!_infoSchedulingReservations.equals(_existingSchedulingReservations)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |scheduling_reservations(uk.velmeno.companion.data.local.entity.SchedulingReservationEntity).
                            | Expected:
                            |""".trimMargin() + _infoSchedulingReservations + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSchedulingReservations,
                    )
                }
                // schedule_blocks check. It mirrors reservations for the time columns and uses the
                // same three index columns under names starting index_schedule_blocks.
                val _columnsScheduleBlocks: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsScheduleBlocks.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("blockType", TableInfo.Column("blockType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("startAt", TableInfo.Column("startAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("endAt", TableInfo.Column("endAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsScheduleBlocks.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysScheduleBlocks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesScheduleBlocks: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesScheduleBlocks.add(TableInfo.Index("index_schedule_blocks_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesScheduleBlocks.add(TableInfo.Index("index_schedule_blocks_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                _indicesScheduleBlocks.add(TableInfo.Index("index_schedule_blocks_startAt", false, listOf("startAt"), listOf("ASC")))
                val _infoScheduleBlocks: TableInfo = TableInfo("schedule_blocks", _columnsScheduleBlocks, _foreignKeysScheduleBlocks, _indicesScheduleBlocks)
                val _existingScheduleBlocks: TableInfo? = TableInfo.read(connection, "schedule_blocks")
                if (!_infoScheduleBlocks.equals(_existingScheduleBlocks)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |schedule_blocks(uk.velmeno.companion.data.local.entity.ScheduleBlockEntity).
                            | Expected:
                            |""".trimMargin() + _infoScheduleBlocks + """
                            |
                            | Found:
                            |""".trimMargin() + _existingScheduleBlocks,
                    )
                }
                // service_bulletins check. mandatory is the single nullable column, expected as
                // INTEGER. Every other one of its eighteen columns is non-null.
                val _columnsServiceBulletins: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsServiceBulletins.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("componentScope", TableInfo.Column("componentScope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("sourceKind", TableInfo.Column("sourceKind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("issuer", TableInfo.Column("issuer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("bulletinNumber", TableInfo.Column("bulletinNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("revision", TableInfo.Column("revision", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("issueDate", TableInfo.Column("issueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("effectiveDate", TableInfo.Column("effectiveDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("mandatory", TableInfo.Column("mandatory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("applicability", TableInfo.Column("applicability", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("embodimentStatus", TableInfo.Column("embodimentStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("complianceDate", TableInfo.Column("complianceDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("fileIds", TableInfo.Column("fileIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsServiceBulletins.put("localFileUris", TableInfo.Column("localFileUris", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysServiceBulletins: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesServiceBulletins: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesServiceBulletins.add(TableInfo.Index("index_service_bulletins_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesServiceBulletins.add(TableInfo.Index("index_service_bulletins_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                val _infoServiceBulletins: TableInfo = TableInfo("service_bulletins", _columnsServiceBulletins, _foreignKeysServiceBulletins, _indicesServiceBulletins)
                val _existingServiceBulletins: TableInfo? = TableInfo.read(connection, "service_bulletins")
                if (!_infoServiceBulletins.equals(_existingServiceBulletins)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |service_bulletins(uk.velmeno.companion.data.local.entity.ServiceBulletinEntity).
                            | Expected:
                            |""".trimMargin() + _infoServiceBulletins + """
                            |
                            | Found:
                            |""".trimMargin() + _existingServiceBulletins,
                    )
                }
                val _columnsEngineLogRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEngineLogRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("catalogId", TableInfo.Column("catalogId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("issueDate", TableInfo.Column("issueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("lifecycle", TableInfo.Column("lifecycle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("customFieldsJson", TableInfo.Column("customFieldsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("fileIds", TableInfo.Column("fileIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("localFileUris", TableInfo.Column("localFileUris", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("signatureFileId", TableInfo.Column("signatureFileId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEngineLogRecords.put("localSignatureUri", TableInfo.Column("localSignatureUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysEngineLogRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesEngineLogRecords: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesEngineLogRecords.add(TableInfo.Index("index_engine_log_records_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesEngineLogRecords.add(TableInfo.Index("index_engine_log_records_aircraftId", false, listOf("aircraftId"), listOf("ASC")))
                // The composite index lists tenantId then aircraftId, each ascending. Both the
                // column order and the per-column order list must match the CREATE INDEX statement
                // for validation to pass.
                _indicesEngineLogRecords.add(TableInfo.Index("index_engine_log_records_tenantId_aircraftId", false, listOf("tenantId", "aircraftId"), listOf("ASC", "ASC")))
                val _infoEngineLogRecords: TableInfo = TableInfo("engine_log_records", _columnsEngineLogRecords, _foreignKeysEngineLogRecords, _indicesEngineLogRecords)
                val _existingEngineLogRecords: TableInfo? = TableInfo.read(connection, "engine_log_records")
                if (!_infoEngineLogRecords.equals(_existingEngineLogRecords)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |engine_log_records(uk.velmeno.companion.data.local.entity.EngineLogRecordEntity).
                            | Expected:
                            |""".trimMargin() + _infoEngineLogRecords + """
                            |
                            | Found:
                            |""".trimMargin() + _existingEngineLogRecords,
                    )
                }
                // safety_issues check, the last of the 27. It follows the localId/id pattern and
                // expects indexes on tenantId, id and workflowStage.
                val _columnsSafetyIssues: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSafetyIssues.put("localId", TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("id", TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("tenantId", TableInfo.Column("tenantId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("priority", TableInfo.Column("priority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("location", TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("aircraftId", TableInfo.Column("aircraftId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("reportedAt", TableInfo.Column("reportedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("reportedByName", TableInfo.Column("reportedByName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("workflowStage", TableInfo.Column("workflowStage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsSafetyIssues.put("syncState", TableInfo.Column("syncState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSafetyIssues: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSafetyIssues: MutableSet<TableInfo.Index> = mutableSetOf()
                _indicesSafetyIssues.add(TableInfo.Index("index_safety_issues_tenantId", false, listOf("tenantId"), listOf("ASC")))
                _indicesSafetyIssues.add(TableInfo.Index("index_safety_issues_id", false, listOf("id"), listOf("ASC")))
                _indicesSafetyIssues.add(TableInfo.Index("index_safety_issues_workflowStage", false, listOf("workflowStage"), listOf("ASC")))
                val _infoSafetyIssues: TableInfo = TableInfo("safety_issues", _columnsSafetyIssues, _foreignKeysSafetyIssues, _indicesSafetyIssues)
                val _existingSafetyIssues: TableInfo? = TableInfo.read(connection, "safety_issues")
                if (!_infoSafetyIssues.equals(_existingSafetyIssues)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        """
                            |safety_issues(uk.velmeno.companion.data.local.entity.SafetyIssueEntity).
                            | Expected:
                            |""".trimMargin() + _infoSafetyIssues + """
                            |
                            | Found:
                            |""".trimMargin() + _existingSafetyIssues,
                    )
                }
                // Reached only when every one of the 27 tables matched. A valid result carries no
                // message, and Room finishes the open, which includes onOpen.
                return RoomOpenDelegate.ValidationResult(true, null)
            }

            // Room calls this after createAllTables on a brand-new file. It does nothing here, so
            // a fresh database starts with empty entity tables and only the identity-hash row in
            // room_master_table.
            override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs after migrations complete. It does nothing here, so any clean-up after a
            // migration has to live in the migrations themselves.
            override fun onPostMigrate(connection: SQLiteConnection) {
            }
        }
        // The delegate object is created anew on each call and keeps no state of its own between
        // its callbacks.
        return _openDelegate
    }

    /**
     * Builds the tracker that reports which tables changed after a write. Observed queries re-run
     * only when a table they read appears in this list, so a table missing from the list would
     * never trigger a refresh. Both extra maps are empty: the database has no FTS shadow tables
     * and no views.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
        // The tracker receives this database plus the 27 table names, which must match the table
        // names in createAllTables exactly, because the tracker refers to tables by name.
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "aircraft",
            "components",
            "flights",
            "maintenance",
            "parts",
            "snags",
            "pilots",
            "pilot_conflicts",
            "syndicates",
            "syndicate_members",
            "tickets",
            "ticket_messages",
            "record_access_requests",
            "outbox",
            "sync_cursors",
            "pending_media",
            "document_archive",
            "workspace_settings",
            "modifications",
            "sale_listings",
            "pilot_tally_snapshots",
            "scheduling_policies",
            "scheduling_reservations",
            "schedule_blocks",
            "service_bulletins",
            "engine_log_records",
            "safety_issues",
        )
    }

    /**
     * Deletes every row from the 27 entity tables while keeping the schema and room_master_table.
     * The false argument tells performClear that the schema has no foreign keys, which holds
     * because every foreign-key set in onValidateSchema is empty. After this call the file still
     * passes validation, but all synced data, cursors and queued outbox rows are gone.
     */
    public override fun clearAllTables() {
        super.performClear(false, "aircraft", "components", "flights", "maintenance", "parts", "snags", "pilots", "pilot_conflicts", "syndicates", "syndicate_members", "tickets", "ticket_messages", "record_access_requests", "outbox", "sync_cursors", "pending_media", "document_archive", "workspace_settings", "modifications", "sale_listings", "pilot_tally_snapshots", "scheduling_policies", "scheduling_reservations", "schedule_blocks", "service_bulletins", "engine_log_records", "safety_issues")
    }

    /**
     * Maps each DAO interface to the converter classes its implementation declares it needs, so
     * Room can check that the builder supplied a matching converter instance before any DAO runs a
     * query. All 23 DAOs are listed. The list order differs from the field order above, which does
     * not matter because the result is a map keyed by DAO class.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(AircraftDao::class, AircraftDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ComponentDao::class, ComponentDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FlightDao::class, FlightDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(MaintenanceDao::class, MaintenanceDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PartDao::class, PartDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SnagDao::class, SnagDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PilotDao::class, PilotDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PilotConflictDao::class, PilotConflictDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SyndicateDao::class, SyndicateDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(TicketDao::class, TicketDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(RecordAccessRequestDao::class, RecordAccessRequestDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(OutboxDao::class, OutboxDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SyncCursorDao::class, SyncCursorDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PendingMediaDao::class, PendingMediaDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(DocumentArchiveDao::class, DocumentArchiveDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(EngineLogRecordDao::class, EngineLogRecordDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(WorkspaceSettingsDao::class, WorkspaceSettingsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ModificationDao::class, ModificationDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SaleListingDao::class, SaleListingDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SafetyIssueDao::class, SafetyIssueDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PilotTallySnapshotDao::class, PilotTallySnapshotDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SchedulingDao::class, SchedulingDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ServiceBulletinDao::class, ServiceBulletinDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set: this database declares no AutoMigrationSpec classes, so Room needs no
     * spec instances from the builder.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns no automatic migrations. Moving an older file up to version 34 therefore relies on
     * whatever the builder provides; this class adds nothing.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Each getter reads its Lazy holder. The first call constructs the DAO and later calls return
     * the same instance, so callers may call the getter freely without creating new objects.
     */
    public override fun aircraftDao(): AircraftDao = _aircraftDao.value

    public override fun componentDao(): ComponentDao = _componentDao.value

    public override fun flightDao(): FlightDao = _flightDao.value

    public override fun maintenanceDao(): MaintenanceDao = _maintenanceDao.value

    public override fun partDao(): PartDao = _partDao.value

    public override fun snagDao(): SnagDao = _snagDao.value

    public override fun pilotDao(): PilotDao = _pilotDao.value

    public override fun pilotConflictDao(): PilotConflictDao = _pilotConflictDao.value

    public override fun syndicateDao(): SyndicateDao = _syndicateDao.value

    public override fun ticketDao(): TicketDao = _ticketDao.value

    /**
     * Same lazy access for the record-access DAO. The instance is created the first time this
     * getter runs rather than when the database is opened.
     */
    public override fun recordAccessRequestDao(): RecordAccessRequestDao = _recordAccessRequestDao.value

    /**
     * Returns the one outbox DAO instance for this database object, created on first use.
     */
    public override fun outboxDao(): OutboxDao = _outboxDao.value

    public override fun syncCursorDao(): SyncCursorDao = _syncCursorDao.value

    public override fun pendingMediaDao(): PendingMediaDao = _pendingMediaDao.value

    public override fun documentArchiveDao(): DocumentArchiveDao = _documentArchiveDao.value

    public override fun engineLogRecordDao(): EngineLogRecordDao = _engineLogRecordDao.value

    public override fun workspaceSettingsDao(): WorkspaceSettingsDao = _workspaceSettingsDao.value

    public override fun modificationDao(): ModificationDao = _modificationDao.value

    public override fun saleListingDao(): SaleListingDao = _saleListingDao.value

    public override fun safetyIssueDao(): SafetyIssueDao = _safetyIssueDao.value

    public override fun pilotTallySnapshotDao(): PilotTallySnapshotDao = _pilotTallySnapshotDao.value

    public override fun schedulingDao(): SchedulingDao = _schedulingDao.value

    /**
     * Last getter; together with the 22 above it covers all 23 Lazy holders declared at the top of
     * the class.
     */
    public override fun serviceBulletinDao(): ServiceBulletinDao = _serviceBulletinDao.value
}
