package uk.velmeno.companion.core.common

/** The FAB's top-left position in pixels inside its container, as saved between launches. */
data class FabOffset(val x: Float, val y: Float)
