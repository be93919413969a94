/*
 * Keeps one fixed list-item lambda for the resources hub screen that draws the screen title as
 * Text; as an object val it is built once and reused, and it follows the same order of skip check,
 * optional trace start, text and optional trace end.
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
import uk.velmeno.companion.core.ui.theme.AirframeTheme

// Shared composable lambdas for the list items of the resources hub screen.
internal object `ComposableSingletons$ResourcesHubScreenKt` {
  internal val `lambda$-1439437894`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-1439437894, false, { _: LazyItemScope, it: Composer, changed: Int ->
    sourceInformation(it, "C95@3685L10,96@3747L6,95@3607L169:ResourcesHubScreen.kt#d1gmc0")
    if (!it.shouldExecute(changed and 0x11 != 16, changed and 1)) {
      it.skipToGroupEnd()
      return@composableLambdaInstance Unit
    }
    if (isTraceInProgress()) {
      traceEventStart(-1439437894, changed, -1, "uk.velmeno.companion.resources.ComposableSingletons\$ResourcesHubScreenKt.lambda\$-1439437894.<anonymous> (ResourcesHubScreen.kt:95)")
    }
    // The title goes through AirframeTextFormat.headerCaps and is drawn with the heading style and
    // the ink colour, matching the title lambda of the maintenance works report screen.
    Text(text = AirframeTextFormat.headerCaps("Resources"), style = AirframeTheme.typography.heading, color = AirframeTheme.colors.ink)
    if (isTraceInProgress()) {
      traceEventEnd()
    }
    Unit
  }) as Function3<LazyItemScope, Composer, Int, Unit>
}
