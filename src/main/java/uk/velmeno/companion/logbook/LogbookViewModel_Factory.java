/*
 * Builds LogbookViewModel objects for Dagger from seven providers, one for each constructor
 * dependency. create wraps the providers, get() resolves each of them and calls newInstance, and
 * newInstance invokes the constructor directly. No view model or dependency is cached by this
 * factory.
 */
package uk.velmeno.companion.logbook;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import uk.velmeno.companion.data.aerodrome.AerodromeCatalog;
import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.LogbookRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;
import uk.velmeno.companion.data.sync.SyncProgress;

/**
 * Each get() produces a new LogbookViewModel. Whether the dependencies are shared between calls
 * depends on each provider's binding.
 */
public final class LogbookViewModel_Factory implements Factory<LogbookViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<LogbookRepository> logbookRepositoryProvider;

  /**
   * Supplies the SyncProgress handed to the view model, resolved anew on each get().
   */
  private final Provider<SyncProgress> syncProgressProvider;

  private final Provider<AerodromeCatalog> aerodromeCatalogProvider;

  /**
   * Supplies the dispatcher passed as the io parameter.
   */
  private final Provider<CoroutineDispatcher> ioProvider;

  /**
   * Private, so factories are obtained only through create.
   */
  private LogbookViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<SyncProgress> syncProgressProvider,
      Provider<AerodromeCatalog> aerodromeCatalogProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.logbookRepositoryProvider = logbookRepositoryProvider;
    this.syncProgressProvider = syncProgressProvider;
    this.aerodromeCatalogProvider = aerodromeCatalogProvider;
    this.ioProvider = ioProvider;
  }

  @Override
  public LogbookViewModel get() {
    // The providers are called left to right, once each per call. An exception from any of them
    // stops construction. The argument order must match newInstance exactly.
    return newInstance(authRepositoryProvider.get(), peopleRepositoryProvider.get(), fleetRepositoryProvider.get(), logbookRepositoryProvider.get(), syncProgressProvider.get(), aerodromeCatalogProvider.get(), ioProvider.get());
  }

  public static LogbookViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<LogbookRepository> logbookRepositoryProvider,
      Provider<SyncProgress> syncProgressProvider,
      Provider<AerodromeCatalog> aerodromeCatalogProvider,
      Provider<CoroutineDispatcher> ioProvider) {
    // Passes the providers through unchanged, in constructor order.
    return new LogbookViewModel_Factory(authRepositoryProvider, peopleRepositoryProvider, fleetRepositoryProvider, logbookRepositoryProvider, syncProgressProvider, aerodromeCatalogProvider, ioProvider);
  }

  public static LogbookViewModel newInstance(AuthRepository authRepository,
      PeopleRepository peopleRepository, FleetRepository fleetRepository,
      LogbookRepository logbookRepository, SyncProgress syncProgress,
      AerodromeCatalog aerodromeCatalog, CoroutineDispatcher io) {
    // The parameter order mirrors the LogbookViewModel constructor. A new dependency must be added
    // here, in create, as a field, in the constructor, and in get().
    return new LogbookViewModel(authRepository, peopleRepository, fleetRepository, logbookRepository, syncProgress, aerodromeCatalog, io);
  }
}
