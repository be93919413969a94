package uk.velmeno.companion.fleet

import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Maps this module's domain [LimitSeverity] onto the host app's shared [AirframeTone].
 */
fun LimitSeverity.toTone(): AirframeTone = when (this) {
    // Exhaustive with no else branch, so a new LimitSeverity entry will not compile until it is
    // given a tone here.
    LimitSeverity.Good -> AirframeTone.Good
    LimitSeverity.Warn -> AirframeTone.Warn
    LimitSeverity.Crit -> AirframeTone.Crit
    LimitSeverity.Info -> AirframeTone.Info
    LimitSeverity.Neutral -> AirframeTone.Neutral
}
