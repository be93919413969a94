/*
 * Builds SafetyManagementHubViewModel instances for Dagger from a SafetyRepository provider and a
 * SupportRepository provider. Unlike the other view model factories here, it takes no
 * SavedStateHandle. create wraps the two providers, get resolves them, and newInstance calls the
 * constructor directly.
 */
package uk.velmeno.companion.syndicate;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.repo.SafetyRepository;
import uk.velmeno.companion.data.repo.SupportRepository;

public final class SafetyManagementHubViewModel_Factory implements Factory<SafetyManagementHubViewModel> {
  private final Provider<SafetyRepository> safetyRepositoryProvider;

  private final Provider<SupportRepository> supportRepositoryProvider;

  /**
   * Private, so factories come only from create; neither provider is called until get.
   */
  private SafetyManagementHubViewModel_Factory(
      Provider<SafetyRepository> safetyRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider) {
    this.safetyRepositoryProvider = safetyRepositoryProvider;
    this.supportRepositoryProvider = supportRepositoryProvider;
  }

  @Override
  public SafetyManagementHubViewModel get() {
    // Every call asks both providers again and returns a new view model, passing the safety
    // repository first as the constructor expects.
    return newInstance(safetyRepositoryProvider.get(), supportRepositoryProvider.get());
  }

  public static SafetyManagementHubViewModel_Factory create(
      Provider<SafetyRepository> safetyRepositoryProvider,
      Provider<SupportRepository> supportRepositoryProvider) {
    return new SafetyManagementHubViewModel_Factory(safetyRepositoryProvider, supportRepositoryProvider);
  }

  public static SafetyManagementHubViewModel newInstance(SafetyRepository safetyRepository,
      SupportRepository supportRepository) {
    return new SafetyManagementHubViewModel(safetyRepository, supportRepository);
  }
}
