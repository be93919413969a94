/*
 * Holds the class-name string that keys BookingChargesViewModel's KeyModule set entry, so it must
 * equal the class's actual name.
 */
package uk.velmeno.companion.syndicate;

public final class BookingChargesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.BookingChargesViewModel";

  static BookingChargesViewModel keepFieldType;
}
