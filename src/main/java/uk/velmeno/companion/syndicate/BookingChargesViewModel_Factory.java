/*
 * Builds BookingChargesViewModel instances for dependency injection from providers of a
 * SavedStateHandle, a FleetRepository and a SchedulingRepository. create() stores the providers,
 * get() resolves them and passes the values to newInstance, and newInstance calls the view model
 * constructor.
 */
package uk.velmeno.companion.syndicate;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.FleetRepository;
import uk.velmeno.companion.data.repo.SchedulingRepository;

public final class BookingChargesViewModel_Factory implements Factory<BookingChargesViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<SchedulingRepository> schedulingRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private BookingChargesViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.schedulingRepositoryProvider = schedulingRepositoryProvider;
  }

  @Override
  public BookingChargesViewModel get() {
    // Providers are resolved in constructor-parameter order on every call, so whether a repository
    // is shared between view models is decided by each provider's own scope, not by this factory.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), schedulingRepositoryProvider.get());
  }

  public static BookingChargesViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<SchedulingRepository> schedulingRepositoryProvider) {
    return new BookingChargesViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, schedulingRepositoryProvider);
  }

  /**
   * Also usable directly by code that already holds the three dependencies and has no providers.
   */
  public static BookingChargesViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, SchedulingRepository schedulingRepository) {
    return new BookingChargesViewModel(savedStateHandle, fleetRepository, schedulingRepository);
  }
}
