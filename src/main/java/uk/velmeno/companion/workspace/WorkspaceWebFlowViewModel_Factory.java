/*
 * Builds WorkspaceWebFlowViewModel for Dagger: create stores providers for the saved state handle
 * and the auth repository, and each get call pulls values from both and passes them to the
 * constructor through newInstance.
 */
package uk.velmeno.companion.workspace;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;

public final class WorkspaceWebFlowViewModel_Factory implements Factory<WorkspaceWebFlowViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private WorkspaceWebFlowViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public WorkspaceWebFlowViewModel get() {
    // The providers are read on every call rather than when the factory is built, so each get
    // constructs a new view model and resolves its dependencies only at that point.
    return newInstance(savedStateHandleProvider.get(), authRepositoryProvider.get());
  }

  public static WorkspaceWebFlowViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new WorkspaceWebFlowViewModel_Factory(savedStateHandleProvider, authRepositoryProvider);
  }

  public static WorkspaceWebFlowViewModel newInstance(SavedStateHandle savedStateHandle,
      AuthRepository authRepository) {
    return new WorkspaceWebFlowViewModel(savedStateHandle, authRepository);
  }
}
