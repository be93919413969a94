package uk.velmeno.companion.fleet

/**
 * The four glanceable cells on a hangar card (fuel, next service, issues, engine).
 */
internal enum class HangarMetricSlot {
    /**
     * One entry per card cell; any exhaustive match on slots needs a branch for a new entry.
     */
    Fuel,
    Service,
    Issues,
    Engine,
}
