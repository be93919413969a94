package uk.velmeno.companion.resources

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Handler that opens the workspace tools sheet; defaults to a no-op. */
val LocalOpenWorkspaceToolsSheet: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { {} }
