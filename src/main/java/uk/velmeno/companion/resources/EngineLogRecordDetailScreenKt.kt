/*
 * Keeps three fixed list-item lambdas for the engine log record detail screen: headers for the
 * engineer signature and the scans and photographs sections, and an 8 dp spacer. Because each is a
 * val of an object, it is built once on first access, and the same instance is handed out every
 * time. Every lambda ignores its LazyItemScope and follows one order: ask the Composer whether to
 * run, open a trace event if a trace is in progress, emit its single element, then close the trace
 * event.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.SectionHeader

// Shared composable lambdas for the list items of the engine log record detail screen.
internal object `ComposableSingletons$EngineLogRecordDetailScreenKt` {
  /**
   * The first argument of composableLambdaInstance is the key this lambda is registered under, and
   * the body reuses it as the trace key; false is passed as the tracked flag.
   */
  internal val `lambda$62256526`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(62256526, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C161@6689L43:EngineLogRecordDetailScreen.kt#d1gmc0")
    // With changed = 16 the mask gives 16, so the first argument is false and the force bit is 0,
    // which lets the Composer skip; with changed = 17 the mask gives 17 and the force bit is set,
    // so the body runs.
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      // Skipping jumps to the end of this group and leaves the header emitted on an earlier pass
      // in place.
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(62256526, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$EngineLogRecordDetailScreenKt.lambda\$62256526.<anonymous> (EngineLogRecordDetailScreen.kt:161)")
    }
    SectionHeader("Engineer signature", null, null, it, 6, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$1877744015`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(1877744015, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C194@8067L44:EngineLogRecordDetailScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(1877744015, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$EngineLogRecordDetailScreenKt.lambda\$1877744015.<anonymous> (EngineLogRecordDetailScreen.kt:194)")
    }
    SectionHeader("Scans & photographs", null, null, it, 6, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>

  internal val `lambda$-601735792`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-601735792, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C224@9398L29:EngineLogRecordDetailScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-601735792, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$EngineLogRecordDetailScreenKt.lambda\$-601735792.<anonymous> (EngineLogRecordDetailScreen.kt:224)")
    }
    // This is the only element of the item, and its height comes entirely from the modifier.
    Spacer(Modifier.height(8.dp), it, 6)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
