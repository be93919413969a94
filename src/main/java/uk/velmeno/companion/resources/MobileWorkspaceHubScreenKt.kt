/*
 * Keeps one fixed list-item lambda for the mobile workspace hub screen that draws a
 * SyncInProgressBanner; as an object val it is built once and reused, and it runs the skip check,
 * optional trace start, banner and optional trace end in that order.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import uk.velmeno.companion.core.ui.components.SyncInProgressBanner

// Shared composable lambdas for the list items of the mobile workspace hub screen.
internal object `ComposableSingletons$MobileWorkspaceHubScreenKt` {
  internal val `lambda$-1403994204`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1403994204, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C117@4604L22:MobileWorkspaceHubScreen.kt#d1gmc0")
    // The banner is drawn only when the Composer decides to execute; otherwise the earlier output
    // is kept.
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-1403994204, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$MobileWorkspaceHubScreenKt.lambda\$-1403994204.<anonymous> (MobileWorkspaceHubScreen.kt:117)")
    }
    SyncInProgressBanner(null, null, it, 0, 3)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
