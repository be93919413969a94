/*
 * Interface a Dagger component implements to fill the injected fields of an
 * AirframeFirebaseMessagingService instance.
 */
package uk.velmeno.companion.push;

public interface AirframeFirebaseMessagingService_GeneratedInjector {
  void injectAirframeFirebaseMessagingService(
      AirframeFirebaseMessagingService airframeFirebaseMessagingService);
}
