package uk.velmeno.companion;

/**
 * Entry point through which AirframeApp receives its injected fields.
 */
public interface AirframeApp_GeneratedInjector {
  void injectAirframeApp(AirframeApp airframeApp);
}
