/*
 * Builds AccountWebFlowViewModel objects on demand. create captures providers for the auth and
 * brand repositories. Each get call asks both providers for a value and passes them to
 * newInstance, which calls the constructor, so every get returns a new view model.
 */
package uk.velmeno.companion.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import uk.velmeno.companion.data.auth.AuthRepository;
import uk.velmeno.companion.data.brand.BrandRepository;

public final class AccountWebFlowViewModel_Factory implements Factory<AccountWebFlowViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<BrandRepository> brandRepositoryProvider;

  private AccountWebFlowViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.brandRepositoryProvider = brandRepositoryProvider;
  }

  @Override
  public AccountWebFlowViewModel get() {
    return newInstance(authRepositoryProvider.get(), brandRepositoryProvider.get());
  }

  public static AccountWebFlowViewModel_Factory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<BrandRepository> brandRepositoryProvider) {
    return new AccountWebFlowViewModel_Factory(authRepositoryProvider, brandRepositoryProvider);
  }

  /**
   * Constructor path that takes no providers, for callers that already hold both repositories.
   */
  public static AccountWebFlowViewModel newInstance(AuthRepository authRepository,
      BrandRepository brandRepository) {
    return new AccountWebFlowViewModel(authRepository, brandRepository);
  }
}
