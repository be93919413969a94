package uk.velmeno.companion.core.ui.theme

/**
 * Semantic intent used to select a colour pair without hard-coding hex values.
 */
enum class AirframeTone { Good, Warn, Crit, Info, Neutral }
