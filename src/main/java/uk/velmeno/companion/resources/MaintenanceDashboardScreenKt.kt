/*
 * Keeps two fixed list-item lambdas for the maintenance dashboard screen, each drawing one
 * SectionHeader: one for engine LLP components and one for propeller components. Each is an object
 * val, so it is built once and the same instance is reused. Both run the same steps: skip check,
 * optional trace start, header, optional trace end.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import uk.velmeno.companion.core.ui.components.SectionHeader

// Shared composable lambdas for the list items of the maintenance dashboard screen.
internal object `ComposableSingletons$MaintenanceDashboardScreenKt` {
  internal val `lambda$-1382148242`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1382148242, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C98@4275L46:MaintenanceDashboardScreen.kt#d1gmc0")
    // The body may be skipped only when changed and 0x11 equals 16 and the force bit is clear, as
    // with changed = 16; any other value, such as 17, makes it run.
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      // Start and end are guarded by the same isTraceInProgress check, so they stay paired.
      traceEventStart(-1382148242, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceDashboardScreenKt.lambda\$-1382148242.<anonymous> (MaintenanceDashboardScreen.kt:98)")
    }
    SectionHeader("Engine LLP components", null, null, it, 6, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$-1654202836`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1654202836, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C104@4570L45:MaintenanceDashboardScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-1654202836, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MaintenanceDashboardScreenKt.lambda\$-1654202836.<anonymous> (MaintenanceDashboardScreen.kt:104)")
    }
    SectionHeader("Propeller components", null, null, it, 6, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
