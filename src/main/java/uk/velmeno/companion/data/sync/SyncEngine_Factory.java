/*
 * Assembles a SyncEngine for Dagger from 37 dependencies: the ApiService, a kotlinx Json instance,
 * the tenant scope, the outbox and sync cursor DAOs, DAOs for flights, maintenance, parts and
 * other records, and stores for sessions, tokens, billing, media files and CompanionUpdates. The
 * factory keeps one provider per dependency and calls none of them until get runs, so building the
 * factory resolves nothing. The create method takes the providers, get resolves them in a fixed
 * order, and newInstance passes the resolved objects to the SyncEngine constructor in that same
 * order. Every list here is positional, so the order must stay identical across all four places.
 */
package uk.velmeno.companion.data.sync;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import uk.velmeno.companion.core.common.TenantScope;
import uk.velmeno.companion.data.auth.OfflineSessionController;
import uk.velmeno.companion.data.billing.BillingSnapshots;
import uk.velmeno.companion.data.local.TokenStore;
import uk.velmeno.companion.data.local.dao.AircraftDao;
import uk.velmeno.companion.data.local.dao.ComponentDao;
import uk.velmeno.companion.data.local.dao.DocumentArchiveDao;
import uk.velmeno.companion.data.local.dao.EngineLogRecordDao;
import uk.velmeno.companion.data.local.dao.FlightDao;
import uk.velmeno.companion.data.local.dao.MaintenanceDao;
import uk.velmeno.companion.data.local.dao.ModificationDao;
import uk.velmeno.companion.data.local.dao.OutboxDao;
import uk.velmeno.companion.data.local.dao.PartDao;
import uk.velmeno.companion.data.local.dao.PendingMediaDao;
import uk.velmeno.companion.data.local.dao.PilotConflictDao;
import uk.velmeno.companion.data.local.dao.PilotDao;
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao;
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao;
import uk.velmeno.companion.data.local.dao.SafetyIssueDao;
import uk.velmeno.companion.data.local.dao.SaleListingDao;
import uk.velmeno.companion.data.local.dao.SchedulingDao;
import uk.velmeno.companion.data.local.dao.ServiceBulletinDao;
import uk.velmeno.companion.data.local.dao.SnagDao;
import uk.velmeno.companion.data.local.dao.SyncCursorDao;
import uk.velmeno.companion.data.local.dao.SyndicateDao;
import uk.velmeno.companion.data.local.dao.TicketDao;
import uk.velmeno.companion.data.local.dao.WorkspaceSettingsDao;
import uk.velmeno.companion.data.media.ArchiveFileStore;
import uk.velmeno.companion.data.media.PortraitStore;
import uk.velmeno.companion.data.remote.ApiService;
import uk.velmeno.companion.data.repo.BusinessLedgerRepository;
import uk.velmeno.companion.data.repo.SyndicateAccountingStore;
import uk.velmeno.companion.data.workspace.WorkspaceNames;

public final class SyncEngine_Factory implements Factory<SyncEngine> {
  /**
   * Providers are stored instead of resolved values so that each get call obtains instances at
   * that time, with each binding's scope deciding whether they are shared or new.
   */
  private final Provider<ApiService> apiProvider;

  /**
   * The engine receives this Json from the graph instead of creating its own, so its parsing
   * settings are set where Json is bound.
   */
  private final Provider<Json> jsonProvider;

  private final Provider<TenantScope> tenantScopeProvider;

  private final Provider<OutboxDao> outboxDaoProvider;

  /**
   * The DAO providers from here through pilotTallySnapshotDaoProvider each supply one data access
   * object from the local data package. All of them are resolved together in get, so every one
   * must be bound in the component that installs this factory.
   */
  private final Provider<FlightDao> flightDaoProvider;

  private final Provider<MaintenanceDao> maintenanceDaoProvider;

  private final Provider<PartDao> partDaoProvider;

  private final Provider<TicketDao> ticketDaoProvider;

  private final Provider<RecordAccessRequestDao> recordAccessRequestDaoProvider;

  private final Provider<PilotDao> pilotDaoProvider;

  private final Provider<AircraftDao> aircraftDaoProvider;

  private final Provider<ComponentDao> componentDaoProvider;

  private final Provider<SnagDao> snagDaoProvider;

  private final Provider<SafetyIssueDao> safetyIssueDaoProvider;

  private final Provider<DocumentArchiveDao> documentArchiveDaoProvider;

  private final Provider<EngineLogRecordDao> engineLogRecordDaoProvider;

  private final Provider<SchedulingDao> schedulingDaoProvider;

  private final Provider<ServiceBulletinDao> serviceBulletinDaoProvider;

  private final Provider<WorkspaceSettingsDao> workspaceSettingsDaoProvider;

  private final Provider<ModificationDao> modificationDaoProvider;

  private final Provider<SaleListingDao> saleListingDaoProvider;

  private final Provider<SyndicateDao> syndicateDaoProvider;

  /**
   * Two collaborators from the repo package sit among the DAOs here; as with every field, only
   * their position in the argument lists links them to the engine's constructor.
   */
  private final Provider<SyndicateAccountingStore> syndicateAccountingStoreProvider;

  private final Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider;

  /**
   * The field name differs from its type name, but that is harmless because arguments are matched
   * by position, not by name.
   */
  private final Provider<SyncCursorDao> cursorDaoProvider;

  private final Provider<PendingMediaDao> pendingMediaDaoProvider;

  private final Provider<PilotConflictDao> pilotConflictDaoProvider;

  private final Provider<PilotTallySnapshotDao> pilotTallySnapshotDaoProvider;

  private final Provider<OfflineSessionController> offlineSessionControllerProvider;

  /**
   * MergeNeededBus_Factory returns a new bus on each get, so the engine and any listener share one
   * bus only if that binding is scoped.
   */
  private final Provider<MergeNeededBus> mergeNeededBusProvider;

  private final Provider<TokenStore> tokenStoreProvider;

  private final Provider<WorkspaceNames> workspaceNamesProvider;

  private final Provider<BillingSnapshots> billingSnapshotsProvider;

  private final Provider<CompanionUpdates> companionUpdatesProvider;

  /**
   * The portrait and archive file stores come from the media package and are resolved like the
   * other providers, once per get call.
   */
  private final Provider<PortraitStore> portraitStoreProvider;

  private final Provider<ArchiveFileStore> archiveFileStoreProvider;

  /**
   * Context comes last in every list; adding a dependency means adding a field, a constructor
   * parameter and assignment, and matching entries in create, get and newInstance, all at the same
   * position.
   */
  private final Provider<Context> contextProvider;

  /**
   * Private so that instances come only through create; it stores the providers without calling
   * any of them, so setting up the graph builds no DAO, store or API object.
   */
  private SyncEngine_Factory(Provider<ApiService> apiProvider, Provider<Json> jsonProvider,
      Provider<TenantScope> tenantScopeProvider, Provider<OutboxDao> outboxDaoProvider,
      Provider<FlightDao> flightDaoProvider, Provider<MaintenanceDao> maintenanceDaoProvider,
      Provider<PartDao> partDaoProvider, Provider<TicketDao> ticketDaoProvider,
      Provider<RecordAccessRequestDao> recordAccessRequestDaoProvider,
      Provider<PilotDao> pilotDaoProvider, Provider<AircraftDao> aircraftDaoProvider,
      Provider<ComponentDao> componentDaoProvider, Provider<SnagDao> snagDaoProvider,
      Provider<SafetyIssueDao> safetyIssueDaoProvider,
      Provider<DocumentArchiveDao> documentArchiveDaoProvider,
      Provider<EngineLogRecordDao> engineLogRecordDaoProvider,
      Provider<SchedulingDao> schedulingDaoProvider,
      Provider<ServiceBulletinDao> serviceBulletinDaoProvider,
      Provider<WorkspaceSettingsDao> workspaceSettingsDaoProvider,
      Provider<ModificationDao> modificationDaoProvider,
      Provider<SaleListingDao> saleListingDaoProvider, Provider<SyndicateDao> syndicateDaoProvider,
      Provider<SyndicateAccountingStore> syndicateAccountingStoreProvider,
      Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider,
      Provider<SyncCursorDao> cursorDaoProvider, Provider<PendingMediaDao> pendingMediaDaoProvider,
      Provider<PilotConflictDao> pilotConflictDaoProvider,
      Provider<PilotTallySnapshotDao> pilotTallySnapshotDaoProvider,
      Provider<OfflineSessionController> offlineSessionControllerProvider,
      Provider<MergeNeededBus> mergeNeededBusProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<WorkspaceNames> workspaceNamesProvider,
      Provider<BillingSnapshots> billingSnapshotsProvider,
      Provider<CompanionUpdates> companionUpdatesProvider,
      Provider<PortraitStore> portraitStoreProvider,
      Provider<ArchiveFileStore> archiveFileStoreProvider, Provider<Context> contextProvider) {
    // Each assignment copies one parameter into the field of the same name; nothing is checked for
    // null here.
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
    this.tenantScopeProvider = tenantScopeProvider;
    this.outboxDaoProvider = outboxDaoProvider;
    this.flightDaoProvider = flightDaoProvider;
    this.maintenanceDaoProvider = maintenanceDaoProvider;
    this.partDaoProvider = partDaoProvider;
    this.ticketDaoProvider = ticketDaoProvider;
    this.recordAccessRequestDaoProvider = recordAccessRequestDaoProvider;
    this.pilotDaoProvider = pilotDaoProvider;
    this.aircraftDaoProvider = aircraftDaoProvider;
    this.componentDaoProvider = componentDaoProvider;
    this.snagDaoProvider = snagDaoProvider;
    this.safetyIssueDaoProvider = safetyIssueDaoProvider;
    this.documentArchiveDaoProvider = documentArchiveDaoProvider;
    this.engineLogRecordDaoProvider = engineLogRecordDaoProvider;
    this.schedulingDaoProvider = schedulingDaoProvider;
    this.serviceBulletinDaoProvider = serviceBulletinDaoProvider;
    this.workspaceSettingsDaoProvider = workspaceSettingsDaoProvider;
    this.modificationDaoProvider = modificationDaoProvider;
    this.saleListingDaoProvider = saleListingDaoProvider;
    this.syndicateDaoProvider = syndicateDaoProvider;
    this.syndicateAccountingStoreProvider = syndicateAccountingStoreProvider;
    this.businessLedgerRepositoryProvider = businessLedgerRepositoryProvider;
    this.cursorDaoProvider = cursorDaoProvider;
    this.pendingMediaDaoProvider = pendingMediaDaoProvider;
    this.pilotConflictDaoProvider = pilotConflictDaoProvider;
    this.pilotTallySnapshotDaoProvider = pilotTallySnapshotDaoProvider;
    this.offlineSessionControllerProvider = offlineSessionControllerProvider;
    this.mergeNeededBusProvider = mergeNeededBusProvider;
    this.tokenStoreProvider = tokenStoreProvider;
    this.workspaceNamesProvider = workspaceNamesProvider;
    this.billingSnapshotsProvider = billingSnapshotsProvider;
    this.companionUpdatesProvider = companionUpdatesProvider;
    this.portraitStoreProvider = portraitStoreProvider;
    this.archiveFileStoreProvider = archiveFileStoreProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves all 37 providers and returns a new SyncEngine on each call; the worker factories in
   * this package ask their SyncEngine provider once per worker, so whether workers share an engine
   * depends on the scope this factory is installed under.
   */
  @Override
  public SyncEngine get() {
    // Arguments are evaluated left to right, so the providers run in field order, and an exception
    // from any of them ends the call before an engine is built. Every newInstance parameter has a
    // distinct type, so swapping two arguments in this call fails to compile instead of silently
    // misplacing a dependency.
    return newInstance(apiProvider.get(), jsonProvider.get(), tenantScopeProvider.get(), outboxDaoProvider.get(), flightDaoProvider.get(), maintenanceDaoProvider.get(), partDaoProvider.get(), ticketDaoProvider.get(), recordAccessRequestDaoProvider.get(), pilotDaoProvider.get(), aircraftDaoProvider.get(), componentDaoProvider.get(), snagDaoProvider.get(), safetyIssueDaoProvider.get(), documentArchiveDaoProvider.get(), engineLogRecordDaoProvider.get(), schedulingDaoProvider.get(), serviceBulletinDaoProvider.get(), workspaceSettingsDaoProvider.get(), modificationDaoProvider.get(), saleListingDaoProvider.get(), syndicateDaoProvider.get(), syndicateAccountingStoreProvider.get(), businessLedgerRepositoryProvider.get(), cursorDaoProvider.get(), pendingMediaDaoProvider.get(), pilotConflictDaoProvider.get(), pilotTallySnapshotDaoProvider.get(), offlineSessionControllerProvider.get(), mergeNeededBusProvider.get(), tokenStoreProvider.get(), workspaceNamesProvider.get(), billingSnapshotsProvider.get(), companionUpdatesProvider.get(), portraitStoreProvider.get(), archiveFileStoreProvider.get(), contextProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; a null provider is not rejected here and
   * instead surfaces as a NullPointerException when get calls it.
   */
  public static SyncEngine_Factory create(Provider<ApiService> apiProvider,
      Provider<Json> jsonProvider, Provider<TenantScope> tenantScopeProvider,
      Provider<OutboxDao> outboxDaoProvider, Provider<FlightDao> flightDaoProvider,
      Provider<MaintenanceDao> maintenanceDaoProvider, Provider<PartDao> partDaoProvider,
      Provider<TicketDao> ticketDaoProvider,
      Provider<RecordAccessRequestDao> recordAccessRequestDaoProvider,
      Provider<PilotDao> pilotDaoProvider, Provider<AircraftDao> aircraftDaoProvider,
      Provider<ComponentDao> componentDaoProvider, Provider<SnagDao> snagDaoProvider,
      Provider<SafetyIssueDao> safetyIssueDaoProvider,
      Provider<DocumentArchiveDao> documentArchiveDaoProvider,
      Provider<EngineLogRecordDao> engineLogRecordDaoProvider,
      Provider<SchedulingDao> schedulingDaoProvider,
      Provider<ServiceBulletinDao> serviceBulletinDaoProvider,
      Provider<WorkspaceSettingsDao> workspaceSettingsDaoProvider,
      Provider<ModificationDao> modificationDaoProvider,
      Provider<SaleListingDao> saleListingDaoProvider, Provider<SyndicateDao> syndicateDaoProvider,
      Provider<SyndicateAccountingStore> syndicateAccountingStoreProvider,
      Provider<BusinessLedgerRepository> businessLedgerRepositoryProvider,
      Provider<SyncCursorDao> cursorDaoProvider, Provider<PendingMediaDao> pendingMediaDaoProvider,
      Provider<PilotConflictDao> pilotConflictDaoProvider,
      Provider<PilotTallySnapshotDao> pilotTallySnapshotDaoProvider,
      Provider<OfflineSessionController> offlineSessionControllerProvider,
      Provider<MergeNeededBus> mergeNeededBusProvider, Provider<TokenStore> tokenStoreProvider,
      Provider<WorkspaceNames> workspaceNamesProvider,
      Provider<BillingSnapshots> billingSnapshotsProvider,
      Provider<CompanionUpdates> companionUpdatesProvider,
      Provider<PortraitStore> portraitStoreProvider,
      Provider<ArchiveFileStore> archiveFileStoreProvider, Provider<Context> contextProvider) {
    return new SyncEngine_Factory(apiProvider, jsonProvider, tenantScopeProvider, outboxDaoProvider, flightDaoProvider, maintenanceDaoProvider, partDaoProvider, ticketDaoProvider, recordAccessRequestDaoProvider, pilotDaoProvider, aircraftDaoProvider, componentDaoProvider, snagDaoProvider, safetyIssueDaoProvider, documentArchiveDaoProvider, engineLogRecordDaoProvider, schedulingDaoProvider, serviceBulletinDaoProvider, workspaceSettingsDaoProvider, modificationDaoProvider, saleListingDaoProvider, syndicateDaoProvider, syndicateAccountingStoreProvider, businessLedgerRepositoryProvider, cursorDaoProvider, pendingMediaDaoProvider, pilotConflictDaoProvider, pilotTallySnapshotDaoProvider, offlineSessionControllerProvider, mergeNeededBusProvider, tokenStoreProvider, workspaceNamesProvider, billingSnapshotsProvider, companionUpdatesProvider, portraitStoreProvider, archiveFileStoreProvider, contextProvider);
  }

  /**
   * Builds an engine from objects the caller has already resolved, bypassing the providers
   * entirely; the parameter order matches get and the SyncEngine constructor.
   */
  public static SyncEngine newInstance(ApiService api, Json json, TenantScope tenantScope,
      OutboxDao outboxDao, FlightDao flightDao, MaintenanceDao maintenanceDao, PartDao partDao,
      TicketDao ticketDao, RecordAccessRequestDao recordAccessRequestDao, PilotDao pilotDao,
      AircraftDao aircraftDao, ComponentDao componentDao, SnagDao snagDao,
      SafetyIssueDao safetyIssueDao, DocumentArchiveDao documentArchiveDao,
      EngineLogRecordDao engineLogRecordDao, SchedulingDao schedulingDao,
      ServiceBulletinDao serviceBulletinDao, WorkspaceSettingsDao workspaceSettingsDao,
      ModificationDao modificationDao, SaleListingDao saleListingDao, SyndicateDao syndicateDao,
      SyndicateAccountingStore syndicateAccountingStore,
      BusinessLedgerRepository businessLedgerRepository, SyncCursorDao cursorDao,
      PendingMediaDao pendingMediaDao, PilotConflictDao pilotConflictDao,
      PilotTallySnapshotDao pilotTallySnapshotDao,
      OfflineSessionController offlineSessionController, MergeNeededBus mergeNeededBus,
      TokenStore tokenStore, WorkspaceNames workspaceNames, BillingSnapshots billingSnapshots,
      CompanionUpdates companionUpdates, PortraitStore portraitStore,
      ArchiveFileStore archiveFileStore, Context context) {
    // Values go through unchanged, so any checking or defaulting of these dependencies has to
    // happen inside SyncEngine.
    return new SyncEngine(api, json, tenantScope, outboxDao, flightDao, maintenanceDao, partDao, ticketDao, recordAccessRequestDao, pilotDao, aircraftDao, componentDao, snagDao, safetyIssueDao, documentArchiveDao, engineLogRecordDao, schedulingDao, serviceBulletinDao, workspaceSettingsDao, modificationDao, saleListingDao, syndicateDao, syndicateAccountingStore, businessLedgerRepository, cursorDao, pendingMediaDao, pilotConflictDao, pilotTallySnapshotDao, offlineSessionController, mergeNeededBus, tokenStore, workspaceNames, billingSnapshots, companionUpdates, portraitStore, archiveFileStore, context);
  }
}
