package uk.velmeno.companion.core.ui.theme

import androidx.compose.ui.graphics.Color

/** Foreground + subtle background colour pair for a semantic tone. */
data class ToneColors(val fg: Color, val bg: Color)
