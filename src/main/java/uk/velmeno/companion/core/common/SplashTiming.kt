package uk.velmeno.companion.core.common

/**
 * How long the launch splash stays up: at least its intro animation (about 1.7 s: assembly,
 * pause, identity fade), however quickly the identity loads.
 */
object SplashTiming {
    const val MIN_HOLD_MS: Long = 1_700

    /** What is left of the hold after [elapsedMs] of loading; 0 once it has passed. */
    fun remainingHoldMs(elapsedMs: Long): Long = (MIN_HOLD_MS - elapsedMs).coerceAtLeast(0)
}
