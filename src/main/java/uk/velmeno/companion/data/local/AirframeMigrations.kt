/*
 * Defines the Room schema migrations that move an installed database from one version to the next.
 * Each is an object of Migration(start, end), and its migrate runs plain SQL on the
 * SQLiteConnection it receives. Most steps add columns with defaults or create tables along with
 * their indices, so existing rows keep their data and take the defaults. The 9 → 10 step is the
 * exception: it rebuilds the snags table. Each object states its own start and end version, so its
 * position in this file does not set when it runs. Each step depends on the schema left by the
 * step before it: SQLite rejects an ADD COLUMN whose table is absent or whose column already
 * exists.
 */
package uk.velmeno.companion.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** How an existing installation moves from version 4 to version 5. */
internal val MIGRATION_4_5 = object : Migration(4, 5) {
    // SQLite only accepts ADD COLUMN with NOT NULL when a non-null DEFAULT is also given. That is
    // why each column here carries DEFAULT '', and every existing aircraft row reads the empty
    // string for both new columns.
    override fun migrate(connection: SQLiteConnection) {
        // Photo reference columns for aircraft and pilots.
        connection.execSQL("ALTER TABLE aircraft ADD COLUMN photoFileId TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE aircraft ADD COLUMN photoUri TEXT NOT NULL DEFAULT ''")
        // The pilots table gets the same pair of columns as aircraft, with the same empty-string
        // default. Pilot rows created before this step therefore read '' in both photo columns
        // until something writes them.
        connection.execSQL("ALTER TABLE pilots ADD COLUMN photoFileId TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE pilots ADD COLUMN photoUri TEXT NOT NULL DEFAULT ''")
    }
}

/** Version 5 → 6: remember which aircraft each flight was with. */
internal val MIGRATION_5_6 = object : Migration(5, 6) {
    // A single column is added, and every flight stored before this step reads aircraftReg as ''.
    // A flight with no aircraft recorded and an older flight look the same in this column.
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE flights ADD COLUMN aircraftReg TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Version 6 → 7: adds the ticket activity timestamp and the `ticket_messages`
 * table. Additive only – no existing data is rewritten.
 */
internal val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(connection: SQLiteConnection) {
        // lastActivityAt is an INTEGER with default 0, so every ticket that predates this step
        // reads 0 until code writes a real value.
        connection.execSQL("ALTER TABLE tickets ADD COLUMN lastActivityAt INTEGER NOT NULL DEFAULT 0")
        // CREATE TABLE IF NOT EXISTS leaves an already present ticket_messages table as it is,
        // whatever its columns. Every column here is NOT NULL with no default, so each insert must
        // supply all seven values.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS ticket_messages (
                id TEXT NOT NULL,
                tenantId TEXT NOT NULL,
                ticketLocalId TEXT NOT NULL,
                authorType TEXT NOT NULL,
                authorName TEXT NOT NULL,
                body TEXT NOT NULL,
                createdAt TEXT NOT NULL,
                PRIMARY KEY(id)
            )
            """.trimIndent(),
        )
        // There is one single-column index per lookup column, named in Room's
        // index_<table>_<column> pattern. IF NOT EXISTS makes re-running the statement harmless.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_ticket_messages_tenantId ON ticket_messages (tenantId)")
        // Messages are found by the local id of their ticket, ticketLocalId, rather than by a
        // server id. This index serves that lookup.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_ticket_messages_ticketLocalId ON ticket_messages (ticketLocalId)",
        )
        // createdAt is TEXT, so this index orders values by string comparison. Time strings sort
        // in time order only when they all share one fixed-width format.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_ticket_messages_createdAt ON ticket_messages (createdAt)",
        )
    }
}

/**
 * Version 7 → 8: record access requests table. Additive only – no existing
 * data is touched.
 */
internal val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(connection: SQLiteConnection) {
        // No existing data is copied, so record_access_requests starts empty. Every column is NOT
        // NULL with no default, reviewedAt included, so even a request not yet reviewed must carry
        // some string there on insert.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS record_access_requests (
                id TEXT NOT NULL,
                tenantId TEXT NOT NULL,
                listingId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                aircraftRegistration TEXT NOT NULL,
                firstName TEXT NOT NULL,
                lastName TEXT NOT NULL,
                location TEXT NOT NULL,
                email TEXT NOT NULL,
                status TEXT NOT NULL,
                createdAt TEXT NOT NULL,
                reviewedAt TEXT NOT NULL,
                syncState TEXT NOT NULL,
                PRIMARY KEY(id)
            )
            """.trimIndent(),
        )
        // Indices on tenantId, status and createdAt cover filtering by workspace, filtering by
        // state, and ordering by creation text.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_record_access_requests_tenantId ON record_access_requests (tenantId)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_record_access_requests_status ON record_access_requests (status)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_record_access_requests_createdAt ON record_access_requests (createdAt)",
        )
    }
}

/** Version 8 → 9: minimum hours per year commitment. Additive column. */
internal val MIGRATION_8_9 = object : Migration(8, 9) {
    // The column name ends in Minutes, so a commitment is stored in minutes: 12 hours would be
    // held as 720. Every existing pilot reads 0.
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE pilots ADD COLUMN minimumHoursPerYearMinutes INTEGER NOT NULL DEFAULT 0",
        )
    }
}

/**
 * Version 9 → 10 rebuilds snags around a localId primary key and keeps every old row.
 */
internal val MIGRATION_9_10 = object : Migration(9, 10) {
    // The steps must run in this order: create snags_new, copy into it, drop snags, rename, then
    // index. The rename needs the snags name to be free, and the indices are built after the
    // rename so they attach to the final table name. The copy writes '' for description on every
    // row and 'SYNCED' for syncState. For example, an old row with id 'S1' becomes localId 'S1'
    // and id 'S1'.
    override fun migrate(connection: SQLiteConnection) {
        // Snag table moves from an id primary key to a localId primary key
        // with an optional id column. Rebuild the table: SQLite ALTER TABLE
        // cannot change a primary key so we copy into a new table, drop the
        // old one, rename.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS snags_new (
                localId TEXT NOT NULL,
                id TEXT,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                raisedBy TEXT NOT NULL,
                date TEXT NOT NULL,
                summary TEXT NOT NULL,
                description TEXT NOT NULL,
                severity TEXT NOT NULL,
                status TEXT NOT NULL,
                syncState TEXT NOT NULL,
                PRIMARY KEY(localId)
            )
            """.trimIndent(),
        )
        // Copy existing rows as synced: id becomes both localId and id.
        connection.execSQL(
            """
            INSERT INTO snags_new (
                localId, id, tenantId, aircraftId, raisedBy, date, summary,
                description, severity, status, syncState
            )
            SELECT
                id, id, tenantId, aircraftId, raisedBy, date, summary,
                '', severity, status, 'SYNCED'
            FROM snags
            """.trimIndent(),
        )
        // The drop runs only after the INSERT … SELECT has returned. If the copy throws, execution
        // stops before this line and the old snags table is still present.
        connection.execSQL("DROP TABLE snags")
        // After the rename, snags has the eleven columns of snags_new. The 13 → 14 step later adds
        // fileIds and localFileUris to this rebuilt table.
        connection.execSQL("ALTER TABLE snags_new RENAME TO snags")
        // Recreate indices (old ones were dropped with the old table).
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_snags_tenantId ON snags (tenantId)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_snags_aircraftId ON snags (aircraftId)")
        // id is nullable after the rebuild and this index is not unique, so any number of rows may
        // hold NULL in id.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_snags_id ON snags (id)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_snags_status ON snags (status)")
    }
}

/**
 * Version 10 → 11: engine hours and component life limits.
 *
 * aircraft gains:
 *   - engineTotalMinutes INTEGER NOT NULL DEFAULT 0
 *
 * components gains:
 *   - lifeLimitMinutes INTEGER NOT NULL DEFAULT 0
 *   - hoursAtInstallMinutes INTEGER NOT NULL DEFAULT 0
 *   - currentBasisMinutes INTEGER NOT NULL DEFAULT 0
 *   - componentLogId TEXT NOT NULL DEFAULT ''
 */
internal val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(connection: SQLiteConnection) {
        // The new aircraft column defaults to 0, so every aircraft present before this step reads
        // 0 engine minutes.
        connection.execSQL("ALTER TABLE aircraft ADD COLUMN engineTotalMinutes INTEGER NOT NULL DEFAULT 0")
        // The three minute columns on components all default to 0. An existing component therefore
        // reads a life limit of 0, hours at install of 0 and a basis of 0 until written.
        connection.execSQL("ALTER TABLE components ADD COLUMN lifeLimitMinutes INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE components ADD COLUMN hoursAtInstallMinutes INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE components ADD COLUMN currentBasisMinutes INTEGER NOT NULL DEFAULT 0")
        // componentLogId is TEXT defaulting to '', the same empty-string convention used for the
        // other reference columns in this file.
        connection.execSQL("ALTER TABLE components ADD COLUMN componentLogId TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Version 11 → 12: adds the nullable engineTsmohBaselineMinutes column to
 * the aircraft table, so "not set" (null) stays distinct from 0 minutes.
 */
internal val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(connection: SQLiteConnection) {
        // With neither a DEFAULT clause nor NOT NULL, SQLite gives every existing aircraft NULL
        // here, never 0.
        connection.execSQL("ALTER TABLE aircraft ADD COLUMN engineTsmohBaselineMinutes INTEGER")
    }
}

/** Version 12 → 13: document archive table. */
internal val MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        // Every column is NOT NULL with no default, so an insert must give all thirteen. fileIds
        // and localFileUris are single TEXT columns, so each record's whole set of files is held
        // inside one string per column.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS document_archive (
                id TEXT NOT NULL,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                documentType TEXT NOT NULL,
                title TEXT NOT NULL,
                referenceNumber TEXT NOT NULL,
                issuer TEXT NOT NULL,
                issueDate TEXT NOT NULL,
                effectiveDate TEXT NOT NULL,
                description TEXT NOT NULL,
                notes TEXT NOT NULL,
                fileIds TEXT NOT NULL,
                localFileUris TEXT NOT NULL,
                PRIMARY KEY(id)
            )
            """.trimIndent(),
        )
        // document_archive is indexed by tenant and by aircraft, matching the two ids each record
        // carries.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_document_archive_tenantId ON document_archive (tenantId)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_document_archive_aircraftId ON document_archive (aircraftId)",
        )
    }
}

/** Version 13 → 14: add fileIds and localFileUris columns to snags table. */
internal val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        // Snags from before this step read '' for both columns, including the rows copied in the 9
        // → 10 rebuild. These are the same two column names that document_archive uses.
        connection.execSQL("ALTER TABLE snags ADD COLUMN fileIds TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE snags ADD COLUMN localFileUris TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Version 14 → 15: flight route storage.
 *
 * Adds `routeLegsJson` (TEXT NOT NULL DEFAULT '') to the `flights` table.
 */
internal val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(connection: SQLiteConnection) {
        // '' is not valid JSON. Every flight from before this step holds that empty value, so code
        // reading routeLegsJson meets it on older flights.
        connection.execSQL("ALTER TABLE flights ADD COLUMN routeLegsJson TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Version 15 → 16: notes field on parts.
 *
 * Adds `notes` (TEXT NOT NULL DEFAULT '') to the `parts` table.
 */
internal val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(connection: SQLiteConnection) {
        // Parts from before this step read '' for notes.
        connection.execSQL("ALTER TABLE parts ADD COLUMN notes TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Version 16 → 17: pilot capacity column on the `flights` table.
 *
 * Adds `holderCapacity TEXT NOT NULL DEFAULT 'P1'`, so existing entries are
 * treated as P1.
 */
internal val MIGRATION_16_17 = object : Migration(16, 17) {
    override fun migrate(connection: SQLiteConnection) {
        // Because the default is 'P1' rather than '', no flight is left with an empty
        // holderCapacity after this step.
        connection.execSQL("ALTER TABLE flights ADD COLUMN holderCapacity TEXT NOT NULL DEFAULT 'P1'")
    }
}

/**
 * Version 17 → 18: add `catalogId TEXT NOT NULL DEFAULT ''` to the
 * `flights` table.
 */
internal val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(connection: SQLiteConnection) {
        // Older flights get catalogId ''. The catalogId column of engine_log_records from 28 → 29
        // has no default, unlike this one.
        connection.execSQL("ALTER TABLE flights ADD COLUMN catalogId TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * Version 18 → 19:
 * - Create `workspace_settings` table — per-tenant settings (authority,
 *   reminder thresholds).
 * - Create `modifications` table — modification records.
 * - Create `sale_listings` table — sale listings.
 */
internal val MIGRATION_18_19 = object : Migration(18, 19) {
    // Three independent tables are created one after another. If any statement throws, the
    // statements after it do not run.
    override fun migrate(connection: SQLiteConnection) {
        // tenantId is the primary key, so workspace_settings holds at most one row per tenant.
        // Because the other columns have defaults, an insert naming only tenantId gets authority
        // '', reminderDays 45 and reminderHours 10.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS workspace_settings (
                tenantId TEXT NOT NULL,
                authority TEXT NOT NULL DEFAULT '',
                reminderDays INTEGER NOT NULL DEFAULT 45,
                reminderHours INTEGER NOT NULL DEFAULT 10,
                PRIMARY KEY(tenantId)
            )
            """.trimIndent(),
        )

        // SQLite has no boolean type, so locked is an INTEGER with default 0. modCategory defaults
        // to 'minor', and every text column has a default, so a row needs only id, tenantId and
        // aircraftId.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS modifications (
                id TEXT NOT NULL,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                title TEXT NOT NULL DEFAULT '',
                referenceNumber TEXT NOT NULL DEFAULT '',
                modCategory TEXT NOT NULL DEFAULT 'minor',
                embodimentDate TEXT NOT NULL DEFAULT '',
                signOffDate TEXT NOT NULL DEFAULT '',
                crsReference TEXT NOT NULL DEFAULT '',
                approvedBy TEXT NOT NULL DEFAULT '',
                locked INTEGER NOT NULL DEFAULT 0,
                notes TEXT NOT NULL DEFAULT '',
                createdAt TEXT NOT NULL DEFAULT '',
                updatedAt TEXT NOT NULL DEFAULT '',
                PRIMARY KEY(id)
            )
            """.trimIndent(),
        )
        // Modifications are indexed by tenant and by aircraft. Neither index is unique, so one
        // aircraft can have many modification rows.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_modifications_tenantId ON modifications (tenantId)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_modifications_aircraftId ON modifications (aircraftId)",
        )

        // askingPrice is the only REAL column in this file, and an insert without a price stores
        // 0. currency defaults to 'GBP' and status to 'draft'. aircraftId is optional here,
        // defaulting to '', unlike in modifications.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS sale_listings (
                id TEXT NOT NULL,
                tenantId TEXT NOT NULL,
                title TEXT NOT NULL DEFAULT '',
                registration TEXT NOT NULL DEFAULT '',
                make TEXT NOT NULL DEFAULT '',
                model TEXT NOT NULL DEFAULT '',
                description TEXT NOT NULL DEFAULT '',
                askingPrice REAL NOT NULL DEFAULT 0,
                currency TEXT NOT NULL DEFAULT 'GBP',
                status TEXT NOT NULL DEFAULT 'draft',
                aircraftId TEXT NOT NULL DEFAULT '',
                imageFileIds TEXT NOT NULL DEFAULT '',
                publishedAt TEXT NOT NULL DEFAULT '',
                PRIMARY KEY(id)
            )
            """.trimIndent(),
        )
        // The status index serves filtering listings by their state string, such as the 'draft'
        // default.
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_sale_listings_tenantId ON sale_listings (tenantId)",
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_sale_listings_status ON sale_listings (status)",
        )
    }
}

/**
 * Version 20 → 21
 *
 * Adds the `pilot_tally_snapshots` table, one row per tenant.
 */
internal val MIGRATION_20_21 = object : Migration(20, 21) {
    override fun migrate(connection: SQLiteConnection) {
        // tenantId is declared PRIMARY KEY inline, so a second snapshot for the same tenant
        // collides with the first. Counts default to 0 and text fields to ''. The columns come in
        // career, rolling90 and rolling12 groups, each split into P1, P2 and Put. Only the
        // rolling90 group has a landings count, and only the two rolling groups carry a
        // WindowStart text.
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS pilot_tally_snapshots (
                tenantId TEXT NOT NULL PRIMARY KEY,
                crewMemberId TEXT NOT NULL DEFAULT '',
                accessDate TEXT NOT NULL DEFAULT '',
                syncedAt TEXT NOT NULL DEFAULT '',
                careerP1Minutes INTEGER NOT NULL DEFAULT 0,
                careerP2Minutes INTEGER NOT NULL DEFAULT 0,
                careerPutMinutes INTEGER NOT NULL DEFAULT 0,
                careerP1Flights INTEGER NOT NULL DEFAULT 0,
                careerP2Flights INTEGER NOT NULL DEFAULT 0,
                careerPutFlights INTEGER NOT NULL DEFAULT 0,
                rolling90P1Minutes INTEGER NOT NULL DEFAULT 0,
                rolling90P2Minutes INTEGER NOT NULL DEFAULT 0,
                rolling90PutMinutes INTEGER NOT NULL DEFAULT 0,
                rolling90P1Flights INTEGER NOT NULL DEFAULT 0,
                rolling90P2Flights INTEGER NOT NULL DEFAULT 0,
                rolling90PutFlights INTEGER NOT NULL DEFAULT 0,
                rolling90P1Landings INTEGER NOT NULL DEFAULT 0,
                rolling90WindowStart TEXT NOT NULL DEFAULT '',
                rolling12P1Minutes INTEGER NOT NULL DEFAULT 0,
                rolling12P2Minutes INTEGER NOT NULL DEFAULT 0,
                rolling12PutMinutes INTEGER NOT NULL DEFAULT 0,
                rolling12P1Flights INTEGER NOT NULL DEFAULT 0,
                rolling12P2Flights INTEGER NOT NULL DEFAULT 0,
                rolling12PutFlights INTEGER NOT NULL DEFAULT 0,
                rolling12WindowStart TEXT NOT NULL DEFAULT ''
            )
            """.trimIndent(),
        )
        connection.execSQL(
            "CREATE INDEX IF NOT EXISTS index_pilot_tally_snapshots_tenantId " +
                "ON pilot_tally_snapshots (tenantId)",
        )
    }
}

/**
 * Version 19 → 20
 *
 * flights: add captain (TEXT NOT NULL DEFAULT ''), picMinutes and dualMinutes
 * (INTEGER NOT NULL DEFAULT 0).
 * aircraft: add pilotLogbookShell (INTEGER NOT NULL DEFAULT 0).
 */
internal val MIGRATION_19_20 = object : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // Each flight present before this step reads captain '', picMinutes 0 and dualMinutes 0.
        connection.execSQL("ALTER TABLE flights ADD COLUMN captain TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE flights ADD COLUMN picMinutes INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE flights ADD COLUMN dualMinutes INTEGER NOT NULL DEFAULT 0")
        // pilotLogbookShell is an INTEGER defaulting to 0, so every aircraft present before this
        // step reads 0.
        connection.execSQL("ALTER TABLE aircraft ADD COLUMN pilotLogbookShell INTEGER NOT NULL DEFAULT 0")
    }
}

/**
 * Version 21 → 22
 *
 * Adds the scheduling_policies, scheduling_reservations, schedule_blocks and
 * service_bulletins tables.
 */
internal val MIGRATION_21_22 = object : Migration(21, 22) {
    // Creates four tables. Each has an inline TEXT primary key id and NOT NULL tenantId and
    // aircraftId columns with no default, so inserts must supply those three.
    override fun migrate(connection: SQLiteConnection) {
        // ------------------------------------------------------------------ //
        // scheduling_policies
        // ------------------------------------------------------------------ //
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS scheduling_policies (
                id TEXT NOT NULL PRIMARY KEY,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                enabled INTEGER NOT NULL DEFAULT 0,
                turnaroundBufferMinutes INTEGER NOT NULL DEFAULT 15,
                minBookingMinutes INTEGER NOT NULL DEFAULT 60,
                maxBookingMinutes INTEGER NOT NULL DEFAULT 480,
                maxAdvanceBookingDays INTEGER NOT NULL DEFAULT 90,
                hourlyRate TEXT NOT NULL DEFAULT '',
                fixedBookingFee TEXT NOT NULL DEFAULT '',
                currency TEXT NOT NULL DEFAULT 'GBP',
                notes TEXT NOT NULL DEFAULT ''
            )
            """.trimIndent(),
        )
        // Policy defaults are a 15-minute turnaround, bookings of 60 to 480 minutes, and booking
        // up to 90 days ahead. hourlyRate and fixedBookingFee are TEXT defaulting to '' rather
        // than numbers.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_scheduling_policies_tenantId ON scheduling_policies (tenantId)")
        // The aircraftId index is not unique, so the schema itself allows more than one policy row
        // per aircraft.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_scheduling_policies_aircraftId ON scheduling_policies (aircraftId)")

        // ------------------------------------------------------------------ //
        // scheduling_reservations
        // ------------------------------------------------------------------ //
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS scheduling_reservations (
                id TEXT NOT NULL PRIMARY KEY,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                bookedByUserId TEXT NOT NULL DEFAULT '',
                reservedForUserId TEXT NOT NULL DEFAULT '',
                startAt TEXT NOT NULL DEFAULT '',
                endAt TEXT NOT NULL DEFAULT '',
                status TEXT NOT NULL DEFAULT 'confirmed',
                purpose TEXT NOT NULL DEFAULT '',
                notes TEXT NOT NULL DEFAULT '',
                estimatedTotalCharge TEXT NOT NULL DEFAULT '',
                currency TEXT NOT NULL DEFAULT 'GBP'
            )
            """.trimIndent(),
        )
        // status defaults to 'confirmed'. startAt and endAt are TEXT defaulting to '', so a row
        // inserted without times carries empty strings rather than NULL.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_scheduling_reservations_tenantId ON scheduling_reservations (tenantId)")
        // Reservations are indexed by aircraft so that all bookings for one aircraft can be
        // listed.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_scheduling_reservations_aircraftId ON scheduling_reservations (aircraftId)")

        // ------------------------------------------------------------------ //
        // schedule_blocks
        // ------------------------------------------------------------------ //
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS schedule_blocks (
                id TEXT NOT NULL PRIMARY KEY,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                title TEXT NOT NULL DEFAULT '',
                blockType TEXT NOT NULL DEFAULT 'other',
                startAt TEXT NOT NULL DEFAULT '',
                endAt TEXT NOT NULL DEFAULT '',
                notes TEXT NOT NULL DEFAULT ''
            )
            """.trimIndent(),
        )
        // schedule_blocks gets only a tenantId index, and blockType defaults to 'other'.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_schedule_blocks_tenantId ON schedule_blocks (tenantId)")

        // ------------------------------------------------------------------ //
        // service_bulletins
        // ------------------------------------------------------------------ //
        connection.execSQL(
            """
            CREATE TABLE IF NOT EXISTS service_bulletins (
                id TEXT NOT NULL PRIMARY KEY,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                componentScope TEXT NOT NULL DEFAULT 'airframe',
                sourceKind TEXT NOT NULL DEFAULT 'manufacturer',
                issuer TEXT NOT NULL DEFAULT '',
                bulletinNumber TEXT NOT NULL DEFAULT '',
                revision TEXT NOT NULL DEFAULT '',
                title TEXT NOT NULL DEFAULT '',
                issueDate TEXT NOT NULL DEFAULT '',
                effectiveDate TEXT NOT NULL DEFAULT '',
                mandatory INTEGER,
                applicability TEXT NOT NULL DEFAULT 'unknown',
                embodimentStatus TEXT NOT NULL DEFAULT 'outstanding',
                complianceDate TEXT NOT NULL DEFAULT '',
                notes TEXT NOT NULL DEFAULT '',
                fileIds TEXT NOT NULL DEFAULT '',
                localFileUris TEXT NOT NULL DEFAULT ''
            )
            """.trimIndent(),
        )
        // mandatory has no NOT NULL and no default, so rows inserted without it hold NULL rather
        // than 0 or 1. applicability defaults to 'unknown' and embodimentStatus to 'outstanding'.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_service_bulletins_tenantId ON service_bulletins (tenantId)")
        // Bulletins are indexed by aircraft as well as tenant, like the other per-aircraft tables.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_service_bulletins_aircraftId ON service_bulletins (aircraftId)")
    }
}

/**
 * Version 22 → 23
 *
 * Adds fuel handover tracking:
 *   - `workspace_settings.fuelHandoverTrackingEnabled INTEGER NOT NULL DEFAULT 0`
 *   - `scheduling_reservations` gains 5 columns for check-out/check-in details
 */
internal val MIGRATION_22_23 = object : Migration(22, 23) {
    override fun migrate(connection: SQLiteConnection) {
        // The workspace_settings table created in 18 → 19 must exist. Every existing workspace
        // reads 0 for the new flag.
        connection.execSQL(
            "ALTER TABLE workspace_settings ADD COLUMN fuelHandoverTrackingEnabled INTEGER NOT NULL DEFAULT 0",
        )
        // The five reservation columns all default to '', so reservations made before this step
        // carry empty check-out and fuel details.
        connection.execSQL(
            "ALTER TABLE scheduling_reservations ADD COLUMN checkedOutByUserId TEXT NOT NULL DEFAULT ''",
        )
        // Fuel quantities are stored as TEXT defaulting to '', like the money columns of 21 → 22.
        connection.execSQL(
            "ALTER TABLE scheduling_reservations ADD COLUMN fuelOnboardAtStart TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_reservations ADD COLUMN fuelAddedQuantity TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_reservations ADD COLUMN fuelUsedQuantity TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_reservations ADD COLUMN fuelHandoverNotes TEXT NOT NULL DEFAULT ''",
        )
    }
}

/**
 * Version 25 → 26
 *
 * Adds hire basis settings to scheduling_policies: hireBasisDefault
 * (default 'wet') and hireBasisMode (default 'fixed').
 */
internal val MIGRATION_25_26 = object : Migration(25, 26) {
    override fun migrate(connection: SQLiteConnection) {
        // Every existing policy reads hireBasisDefault 'wet' and hireBasisMode 'fixed' after this
        // step.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN hireBasisDefault TEXT NOT NULL DEFAULT 'wet'",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN hireBasisMode TEXT NOT NULL DEFAULT 'fixed'",
        )
    }
}

/**
 * Version 26 → 27 adds twelve pricing, fuel, no-show, notification and availability columns to
 * scheduling_policies.
 */
internal val MIGRATION_26_27 = object : Migration(26, 27) {
    // The hourlyRate column from 21 → 22 stays in place. Nothing is copied into the new wet and
    // dry rates, so every existing policy reads '' for both.
    override fun migrate(connection: SQLiteConnection) {
        // Wet hourly rate.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN wetHourlyRate TEXT NOT NULL DEFAULT ''",
        )
        // Dry hourly rate, engine fund and landing fee.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN dryHourlyRate TEXT NOT NULL DEFAULT ''",
        )
        // engineFundPerHour and landingFee are TEXT defaulting to '', in line with the other price
        // columns on this table.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN engineFundPerHour TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN landingFee TEXT NOT NULL DEFAULT ''",
        )
        // Fuel pricing and cost estimate.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN fuelUnit TEXT NOT NULL DEFAULT 'litre'",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN fuelPricePerUnit TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN estimatedFuelBurnPerHour TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN fuelEstimateNotes TEXT NOT NULL DEFAULT ''",
        )
        // No-show fee + notification scope.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN noShowMinimumFee TEXT NOT NULL DEFAULT ''",
        )
        // noShowCurrency defaults to 'GBP', matching the currency default of policies and
        // reservations.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN noShowCurrency TEXT NOT NULL DEFAULT 'GBP'",
        )
        // notifyAllMembers defaults to 1, unlike the other flag columns in this file, so every
        // existing policy starts with it set.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN notifyAllMembers INTEGER NOT NULL DEFAULT 1",
        )
        // Availability override — explicit opt-in to allow booking while unserviceable.
        connection.execSQL(
            "ALTER TABLE scheduling_policies ADD COLUMN allowBookingWhenUnserviceable INTEGER NOT NULL DEFAULT 0",
        )
    }
}

/** Version 24 → 25: sync state on scheduling reservations, existing rows as 'SYNCED'. */
internal val MIGRATION_24_25 = object : Migration(24, 25) {
    override fun migrate(connection: SQLiteConnection) {
        // Every reservation present before this step reads 'SYNCED', the same value the 9 → 10
        // snag copy writes for its old rows.
        connection.execSQL(
            "ALTER TABLE scheduling_reservations ADD COLUMN syncState TEXT NOT NULL DEFAULT 'SYNCED'",
        )
    }
}

/**
 * Version 27 → 28
 *
 * Adds a `purpose` column to the `pending_media` table; existing rows
 * default to "attachment".
 */
internal val MIGRATION_27_28 = object : Migration(27, 28) {
    override fun migrate(connection: SQLiteConnection) {
        // Each pending_media row present before this step reads purpose 'attachment'.
        connection.execSQL(
            "ALTER TABLE pending_media ADD COLUMN purpose TEXT NOT NULL DEFAULT 'attachment'",
        )
    }
}

/**
 * Version 31 → 32: add mtomKg to aircraft.
 */
internal val MIGRATION_31_32 = object : Migration(31, 32) {
    override fun migrate(connection: SQLiteConnection) {
        // mtomKg is stored as TEXT defaulting to '', not as a number.
        connection.execSQL("ALTER TABLE aircraft ADD COLUMN mtomKg TEXT NOT NULL DEFAULT ''")
    }
}

/** Version 32 → 33: add location + class fields to sale listings. */
internal val MIGRATION_32_33 = object : Migration(32, 33) {
    override fun migrate(connection: SQLiteConnection) {
        // Existing listings read sellerLocation '' and aircraftClass 'aeroplane'.
        connection.execSQL("ALTER TABLE sale_listings ADD COLUMN sellerLocation TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE sale_listings ADD COLUMN aircraftClass TEXT NOT NULL DEFAULT 'aeroplane'")
    }
}

/** Version 33 → 34: add seller name + email fields to sale listings. */
internal val MIGRATION_33_34 = object : Migration(33, 34) {
    override fun migrate(connection: SQLiteConnection) {
        // Both seller fields default to '', so older listings carry no seller name or email.
        connection.execSQL("ALTER TABLE sale_listings ADD COLUMN sellerName TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE sale_listings ADD COLUMN sellerEmail TEXT NOT NULL DEFAULT ''")
    }
}

/** Version 30 → 31: add the safety management workspace flag. */
internal val MIGRATION_30_31 = object : Migration(30, 31) {
    override fun migrate(connection: SQLiteConnection) {
        // Like fuelHandoverTrackingEnabled, this flag is an INTEGER defaulting to 0 for every
        // existing workspace.
        connection.execSQL("ALTER TABLE workspace_settings ADD COLUMN safetyManagementEnabled INTEGER NOT NULL DEFAULT 0")
    }
}

/** Version 29 → 30: add safety_issues table for local persistence. */
internal val MIGRATION_29_30 = object : Migration(29, 30) {
    override fun migrate(connection: SQLiteConnection) {
        // safety_issues uses the same layout the snags rebuild introduced: a localId primary key
        // plus a nullable id. Every other column is NOT NULL with no default, so each insert must
        // supply all of them.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS safety_issues (
                localId TEXT NOT NULL PRIMARY KEY,
                id TEXT,
                tenantId TEXT NOT NULL,
                title TEXT NOT NULL,
                description TEXT NOT NULL,
                priority TEXT NOT NULL,
                location TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                reportedAt TEXT NOT NULL,
                reportedByName TEXT NOT NULL,
                workflowStage TEXT NOT NULL,
                notes TEXT NOT NULL,
                syncState TEXT NOT NULL
            )
        """.trimIndent())
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_safety_issues_tenantId ON safety_issues (tenantId)")
        // The index on the nullable id is not unique, so rows whose id is still NULL do not
        // collide with one another.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_safety_issues_id ON safety_issues (id)")
        // workflowStage is indexed so issues can be filtered by stage.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_safety_issues_workflowStage ON safety_issues (workflowStage)")
    }
}

/** Version 23 → 24: fuel onboard quantity and unit on aircraft. */
internal val MIGRATION_23_24 = object : Migration(23, 24) {
    override fun migrate(connection: SQLiteConnection) {
        // Both fuel columns are TEXT. Existing aircraft read quantity '' and unit 'litre'.
        connection.execSQL(
            "ALTER TABLE aircraft ADD COLUMN fuelOnboardQuantity TEXT NOT NULL DEFAULT ''",
        )
        connection.execSQL(
            "ALTER TABLE aircraft ADD COLUMN fuelOnboardUnit TEXT NOT NULL DEFAULT 'litre'",
        )
    }
}

/** Version 28 → 29: adds the `engine_log_records` table. */
internal val MIGRATION_28_29 = object : Migration(28, 29) {
    override fun migrate(connection: SQLiteConnection) {
        // customFieldsJson defaults to '{}', an empty JSON object, whereas routeLegsJson on
        // flights defaults to ''. catalogId, title, issueDate and lifecycle have no default and
        // must be supplied on insert.
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS engine_log_records (
                id TEXT NOT NULL,
                tenantId TEXT NOT NULL,
                aircraftId TEXT NOT NULL,
                catalogId TEXT NOT NULL,
                title TEXT NOT NULL,
                issueDate TEXT NOT NULL,
                lifecycle TEXT NOT NULL,
                notes TEXT NOT NULL DEFAULT '',
                customFieldsJson TEXT NOT NULL DEFAULT '{}',
                fileIds TEXT NOT NULL DEFAULT '',
                localFileUris TEXT NOT NULL DEFAULT '',
                signatureFileId TEXT NOT NULL DEFAULT '',
                localSignatureUri TEXT NOT NULL DEFAULT '',
                PRIMARY KEY(id)
            )
        """.trimIndent())
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_engine_log_records_tenantId ON engine_log_records (tenantId)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_engine_log_records_aircraftId ON engine_log_records (aircraftId)")
        // The composite index orders entries by tenantId, then aircraftId, and serves queries that
        // filter on both columns together.
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_engine_log_records_tenantId_aircraftId ON engine_log_records (tenantId, aircraftId)")
    }
}
