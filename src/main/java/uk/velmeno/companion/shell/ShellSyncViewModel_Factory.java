/*
 * Builds ShellSyncViewModel instances: create() wraps a SupportRepository provider, and each get()
 * takes a value from it and passes it to newInstance(), which calls the constructor, so every
 * get() returns a new view model.
 */
package uk.velmeno.companion.shell;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SupportRepository;

public final class ShellSyncViewModel_Factory implements Factory<ShellSyncViewModel> {
  private final Provider<SupportRepository> supportRepositoryProvider;

  /**
   * Private, so instances come only from create().
   */
  private ShellSyncViewModel_Factory(Provider<SupportRepository> supportRepositoryProvider) {
    this.supportRepositoryProvider = supportRepositoryProvider;
  }

  @Override
  public ShellSyncViewModel get() {
    return newInstance(supportRepositoryProvider.get());
  }

  public static ShellSyncViewModel_Factory create(
      Provider<SupportRepository> supportRepositoryProvider) {
    return new ShellSyncViewModel_Factory(supportRepositoryProvider);
  }

  public static ShellSyncViewModel newInstance(SupportRepository supportRepository) {
    return new ShellSyncViewModel(supportRepository);
  }
}
