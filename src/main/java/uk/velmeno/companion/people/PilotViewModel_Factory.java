/*
 * Builds PilotViewModel instances from three providers: the saved state handle, the people
 * repository and the auth repository. create stores the providers. Each get() reads every provider
 * once, in constructor order, and calls newInstance, so each call returns a new view model.
 */
package uk.velmeno.companion.people;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.repo.PeopleRepository;

public final class PilotViewModel_Factory implements Factory<PilotViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<PeopleRepository> peopleRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private PilotViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.peopleRepositoryProvider = peopleRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public PilotViewModel get() {
    // The arguments are evaluated left to right. If a provider throws, the remaining providers are
    // skipped and no view model is built.
    return newInstance(savedStateHandleProvider.get(), peopleRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static PilotViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<PeopleRepository> peopleRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new PilotViewModel_Factory(savedStateHandleProvider, peopleRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Direct constructor path for callers that already hold the three objects. get() uses it as
   * well.
   */
  public static PilotViewModel newInstance(SavedStateHandle savedStateHandle,
      PeopleRepository peopleRepository, AuthRepository authRepository) {
    return new PilotViewModel(savedStateHandle, peopleRepository, authRepository);
  }
}
