/*
 * Adapts AircraftViewModel_Factory to the AircraftViewModel.Factory interface, so callers supply
 * only an airframe id. Both static methods wrap a new adapter in InstanceFactory and differ only
 * in which Provider type they return.
 */
package uk.velmeno.companion.fleet;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AircraftViewModel_Factory_Impl implements AircraftViewModel.Factory {
  private final AircraftViewModel_Factory delegateFactory;

  AircraftViewModel_Factory_Impl(AircraftViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AircraftViewModel create(String airframeId) {
    // Each call builds a new view model through the delegate.
    return delegateFactory.get(airframeId);
  }

  public static Provider<AircraftViewModel.Factory> create(AircraftViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AircraftViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AircraftViewModel.Factory> createFactoryProvider(
      AircraftViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new AircraftViewModel_Factory_Impl(delegateFactory));
  }
}
