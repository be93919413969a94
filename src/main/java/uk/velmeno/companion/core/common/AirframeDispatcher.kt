package uk.velmeno.companion.core.common

/** Symbolic dispatcher identifier. */
enum class AirframeDispatcher { IO, Default, Main }
