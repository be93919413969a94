/*
 * Holds the class-name string that keys InstructorTrainingViewModel's BindsModule map entry, so it
 * must equal the class's actual name.
 */
package uk.velmeno.companion.syndicate;

public final class InstructorTrainingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.velmeno.companion.syndicate.InstructorTrainingViewModel";

  static InstructorTrainingViewModel keepFieldType;
}
