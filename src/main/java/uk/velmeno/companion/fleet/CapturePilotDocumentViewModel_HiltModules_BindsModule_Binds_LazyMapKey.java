/*
 * String key naming CapturePilotDocumentViewModel for BindsModule's binds entry, beside a field
 * typed with that class.
 */
package uk.velmeno.companion.fleet;

public final class CapturePilotDocumentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  static CapturePilotDocumentViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.velmeno.companion.fleet.CapturePilotDocumentViewModel";
}
