package uk.velmeno.companion.data.preferences

import dagger.Module

// ThemePreferences is provided through its @Inject constructor; this module declares no bindings.
@Module
object ThemePreferencesModule
