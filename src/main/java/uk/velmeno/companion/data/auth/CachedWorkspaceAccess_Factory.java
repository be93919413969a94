/*
 * Produces CachedWorkspaceAccess objects from five providers: workspace names, the flight and
 * pilot DAOs, offline access and a coroutine dispatcher. create() stores the providers. Each get()
 * resolves all five and passes them to newInstance(), which invokes the constructor, so a new
 * object results every time.
 */
package uk.velmeno.companion.data.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.data.local.dao.FlightDao;
import uk.velmeno.companion.data.local.dao.PilotDao;
import uk.velmeno.companion.data.workspace.WorkspaceNames;

public final class CachedWorkspaceAccess_Factory implements Factory<CachedWorkspaceAccess> {
  private final Provider<WorkspaceNames> workspaceNamesProvider;

  private final Provider<FlightDao> flightDaoProvider;

  private final Provider<PilotDao> pilotDaoProvider;

  private final Provider<OfflineAccess> offlineAccessProvider;

  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private constructor: create() is the only way to obtain a factory, and the providers stay
   * unresolved until get() is called.
   */
  private CachedWorkspaceAccess_Factory(Provider<WorkspaceNames> workspaceNamesProvider,
      Provider<FlightDao> flightDaoProvider, Provider<PilotDao> pilotDaoProvider,
      Provider<OfflineAccess> offlineAccessProvider, Provider<CoroutineDispatcher> ioProvider) {
    this.workspaceNamesProvider = workspaceNamesProvider;
    this.flightDaoProvider = flightDaoProvider;
    this.pilotDaoProvider = pilotDaoProvider;
    this.offlineAccessProvider = offlineAccessProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public CachedWorkspaceAccess get() {
    // Argument order must match newInstance() and the CachedWorkspaceAccess constructor: names,
    // flight DAO, pilot DAO, offline access, dispatcher.
    return newInstance(workspaceNamesProvider.get(), flightDaoProvider.get(), pilotDaoProvider.get(), offlineAccessProvider.get(), ioProvider.get());
  }

  public static CachedWorkspaceAccess_Factory create(
      Provider<WorkspaceNames> workspaceNamesProvider, Provider<FlightDao> flightDaoProvider,
      Provider<PilotDao> pilotDaoProvider, Provider<OfflineAccess> offlineAccessProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    return new CachedWorkspaceAccess_Factory(workspaceNamesProvider, flightDaoProvider, pilotDaoProvider, offlineAccessProvider, ioProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the dependencies.
   */
  public static CachedWorkspaceAccess newInstance(WorkspaceNames workspaceNames,
      FlightDao flightDao, PilotDao pilotDao, OfflineAccess offlineAccess, CoroutineDispatcher io) {
    return new CachedWorkspaceAccess(workspaceNames, flightDao, pilotDao, offlineAccess, io);
  }
}
