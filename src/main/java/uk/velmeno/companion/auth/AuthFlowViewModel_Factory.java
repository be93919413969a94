/*
 * Makes AuthFlowViewModel objects, which need no dependencies. create returns one shared factory
 * for all callers, while each get or newInstance call builds a new view model.
 */
package uk.velmeno.companion.auth;

import dagger.internal.Factory;

public final class AuthFlowViewModel_Factory implements Factory<AuthFlowViewModel> {
  @Override
  public AuthFlowViewModel get() {
    return newInstance();
  }

  public static AuthFlowViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthFlowViewModel newInstance() {
    return new AuthFlowViewModel();
  }

  private static final class InstanceHolder {
    static final AuthFlowViewModel_Factory INSTANCE = new AuthFlowViewModel_Factory();
  }
}
