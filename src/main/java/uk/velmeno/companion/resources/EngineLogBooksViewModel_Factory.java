/*
 * Creates EngineLogBooksViewModel objects from a SavedStateHandle, a fleet repository and an
 * engine log record repository. get() resolves the three providers on each call in constructor
 * order and forwards them to newInstance. Nothing is cached, so each call yields a new view model.
 */
package uk.velmeno.companion.resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.EngineLogRecordRepository;
import uk.velmeno.companion.data.repo.FleetRepository;

public final class EngineLogBooksViewModel_Factory implements Factory<EngineLogBooksViewModel> {
  /**
   * Supplies the SavedStateHandle that is passed first to the constructor.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FleetRepository> fleetRepositoryProvider;

  private final Provider<EngineLogRecordRepository> engineLogRecordRepositoryProvider;

  private EngineLogBooksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<EngineLogRecordRepository> engineLogRecordRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fleetRepositoryProvider = fleetRepositoryProvider;
    this.engineLogRecordRepositoryProvider = engineLogRecordRepositoryProvider;
  }

  @Override
  public EngineLogBooksViewModel get() {
    // Resolves all three providers on every call. If one throws, no view model is built.
    return newInstance(savedStateHandleProvider.get(), fleetRepositoryProvider.get(), engineLogRecordRepositoryProvider.get());
  }

  public static EngineLogBooksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FleetRepository> fleetRepositoryProvider,
      Provider<EngineLogRecordRepository> engineLogRecordRepositoryProvider) {
    return new EngineLogBooksViewModel_Factory(savedStateHandleProvider, fleetRepositoryProvider, engineLogRecordRepositoryProvider);
  }

  /**
   * Static, so callers that already hold the handle and both repositories can construct the view
   * model directly.
   */
  public static EngineLogBooksViewModel newInstance(SavedStateHandle savedStateHandle,
      FleetRepository fleetRepository, EngineLogRecordRepository engineLogRecordRepository) {
    return new EngineLogBooksViewModel(savedStateHandle, fleetRepository, engineLogRecordRepository);
  }
}
