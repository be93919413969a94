/*
 * Supplies the app-wide local storage graph for Hilt: one AirframeDatabase opened through
 * DatabaseCipher, a TokenStore, a TenantScope, and two interface views over concrete stores. Every
 * DAO provider draws from the injected singleton database, so all DAOs handed out come from that
 * one database instance. Because the module is installed in SingletonComponent, the scoped objects
 * live as long as the application and are created on first injection.
 */
package uk.velmeno.companion.data.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.billing.BillingStore
import uk.velmeno.companion.data.local.AirframeDatabase
import uk.velmeno.companion.data.local.DatabaseCipher
import uk.velmeno.companion.data.local.EncryptedTokenStore
import uk.velmeno.companion.data.local.TokenStore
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
import uk.velmeno.companion.data.workspace.WorkspaceNameStore
import uk.velmeno.companion.data.workspace.WorkspaceNames

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): AirframeDatabase = DatabaseCipher.open(context)

    /**
     * Built from the application context rather than an activity context, so this long-lived
     * singleton holds no reference to a screen that may be destroyed.
     */
    @Provides
    @Singleton
    fun tokenStore(@ApplicationContext context: Context): TokenStore = EncryptedTokenStore(context)

    /**
     * Takes no dependencies. The scope makes this single TenantScope the one every injector sees,
     * so any state it keeps is shared across the whole app.
     */
    @Provides
    @Singleton
    fun tenantScope(): TenantScope = TenantScope()

    /**
     * Only re-exposes the injected store under its WorkspaceNames interface and creates no new
     * object. The scope caches the result, so every WorkspaceNames request returns the first store
     * resolved, whatever the scope of WorkspaceNameStore itself.
     */
    @Provides
    @Singleton
    fun workspaceNames(store: WorkspaceNameStore): WorkspaceNames = store

    /**
     * Follows the same pattern as workspaceNames: consumers depend on BillingSnapshots, while the
     * concrete BillingStore supplies it.
     */
    @Provides
    @Singleton
    fun billingSnapshots(store: BillingStore): BillingSnapshots = store

    /**
     * The DAO providers carry no scope, so each injection calls the accessor again on the shared
     * database; keeping the database singleton is what ties them all to one store. Adding a DAO
     * needs both its accessor on AirframeDatabase and a matching line here.
     */
    @Provides fun aircraftDao(db: AirframeDatabase): AircraftDao = db.aircraftDao()
    @Provides fun componentDao(db: AirframeDatabase): ComponentDao = db.componentDao()
    @Provides fun flightDao(db: AirframeDatabase): FlightDao = db.flightDao()
    @Provides fun maintenanceDao(db: AirframeDatabase): MaintenanceDao = db.maintenanceDao()
    @Provides fun partDao(db: AirframeDatabase): PartDao = db.partDao()
    @Provides fun snagDao(db: AirframeDatabase): SnagDao = db.snagDao()
    @Provides fun pilotDao(db: AirframeDatabase): PilotDao = db.pilotDao()
    @Provides fun pilotConflictDao(db: AirframeDatabase): PilotConflictDao = db.pilotConflictDao()
    @Provides fun syndicateDao(db: AirframeDatabase): SyndicateDao = db.syndicateDao()
    @Provides fun ticketDao(db: AirframeDatabase): TicketDao = db.ticketDao()
    @Provides fun recordAccessRequestDao(db: AirframeDatabase): RecordAccessRequestDao = db.recordAccessRequestDao()
    @Provides fun outboxDao(db: AirframeDatabase): OutboxDao = db.outboxDao()
    @Provides fun syncCursorDao(db: AirframeDatabase): SyncCursorDao = db.syncCursorDao()
    @Provides fun pendingMediaDao(db: AirframeDatabase): PendingMediaDao = db.pendingMediaDao()
    @Provides fun documentArchiveDao(db: AirframeDatabase): DocumentArchiveDao = db.documentArchiveDao()
    @Provides fun engineLogRecordDao(db: AirframeDatabase): EngineLogRecordDao = db.engineLogRecordDao()
    @Provides fun workspaceSettingsDao(db: AirframeDatabase): WorkspaceSettingsDao = db.workspaceSettingsDao()
    @Provides fun modificationDao(db: AirframeDatabase): ModificationDao = db.modificationDao()
    @Provides fun saleListingDao(db: AirframeDatabase): SaleListingDao = db.saleListingDao()
    @Provides fun safetyIssueDao(db: AirframeDatabase): SafetyIssueDao = db.safetyIssueDao()
    @Provides fun pilotTallySnapshotDao(db: AirframeDatabase): PilotTallySnapshotDao = db.pilotTallySnapshotDao()
    @Provides fun schedulingDao(db: AirframeDatabase): SchedulingDao = db.schedulingDao()
    @Provides fun serviceBulletinDao(db: AirframeDatabase): ServiceBulletinDao = db.serviceBulletinDao()
}
