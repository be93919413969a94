/*
 * Keeps five fixed list-item lambdas for the maintenance works report screen: a formatted title, a
 * header and a placeholder line for minor modifications, and a header and a placeholder line for
 * major modifications. Each is an object val, built once on first access and then reused. Every
 * lambda ignores its LazyItemScope and runs the same order: ask the Composer whether to execute,
 * open a trace event only while a trace is in progress, emit one element, then close the trace
 * event under the same check. The two placeholder lambdas have identical bodies but are separate
 * instances with separate keys.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme

// Shared composable lambdas for the list items of the maintenance works report screen.
internal object `ComposableSingletons$MaintenanceWorksReportScreenKt` {
  /**
   * The key passed here is reused as the trace key inside the body; false is passed as the tracked
   * flag.
   */
  internal val `lambda$1266506002`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1266506002, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C71@3168L10,72@3230L6,71@3075L184:MaintenanceWorksReportScreen.kt#d1gmc0")
    // With changed = 16, changed and 0x11 gives 16, so the first argument is false and the force
    // bit of 0 lets the Composer skip; with changed = 1 the mask gives 1, not 16, and the force
    // bit is 1, so the body runs.
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      // Skipping jumps past the group, so the title emitted on an earlier pass stays as it is.
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(1266506002, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceWorksReportScreenKt.lambda\$1266506002.<anonymous> (MaintenanceWorksReportScreen.kt:71)")
    }
    // The title text is passed through AirframeTextFormat.headerCaps before display and drawn with
    // the heading style and the ink colour from AirframeTheme.
    Text(text = AirframeTextFormat.headerCaps("Maintenance works report"), style = AirframeTheme.typography.heading, color = AirframeTheme.colors.ink)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$-990145384`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-990145384, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C108@4781L44:MaintenanceWorksReportScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-990145384, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceWorksReportScreenKt.lambda\$-990145384.<anonymous> (MaintenanceWorksReportScreen.kt:108)")
    }
    SectionHeader("Minor modifications", null, null, it, 6, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$-609521321`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-609521321, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C111@4979L10,111@5018L6,111@4933L97:MaintenanceWorksReportScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-609521321, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceWorksReportScreenKt.lambda\$-609521321.<anonymous> (MaintenanceWorksReportScreen.kt:111)")
    }
    // This placeholder sits under the minor modifications header and uses the body style and the
    // ink2 colour rather than ink.
    Text(text = "None on record.", style = AirframeTheme.typography.body, color = AirframeTheme.colors.ink2)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$807305079`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(807305079, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C118@5250L44:MaintenanceWorksReportScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(807305079, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceWorksReportScreenKt.lambda\$807305079.<anonymous> (MaintenanceWorksReportScreen.kt:118)")
    }
    SectionHeader("Major modifications", null, null, it, 6, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$-1063522560`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1063522560, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C121@5448L10,121@5487L6,121@5402L97:MaintenanceWorksReportScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-1063522560, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceWorksReportScreenKt.lambda\$-1063522560.<anonymous> (MaintenanceWorksReportScreen.kt:121)")
    }
    // The text and style are the same as the minor modifications placeholder, but this line is
    // placed under the major modifications header.
    Text(text = "None on record.", style = AirframeTheme.typography.body, color = AirframeTheme.colors.ink2)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
