/*
 * Keeps one application-wide dependency component and fills in AirframeApp's injected fields at
 * the start of onCreate. The ApplicationComponentManager creates the component from a builder that
 * is handed this application as its context. generatedComponent reaches the component through that
 * manager, and hiltInternalInject casts it to the injector interface to set the fields.
 */
package uk.velmeno.companion;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base class Hilt's Gradle plugin would have put under AirframeApp: it owns the singleton
 * component and injects the application's fields before its onCreate runs.
 */
public abstract class Hilt_AirframeApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes injection happen at most once, even when hiltInternalInject is called again by a
   * subclass or a repeated onCreate.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerAirframeApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AirframeApp.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means a subclass that calls super.onCreate first finds its
    // fields already set.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((AirframeApp_GeneratedInjector) generatedComponent())
          .injectAirframeApp(UnsafeCasts.<AirframeApp>unsafeCast(this));
    }
  }
}
