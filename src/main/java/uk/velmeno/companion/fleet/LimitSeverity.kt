package uk.velmeno.companion.fleet

/**
 * How bad a limit/flag is.
 */
enum class LimitSeverity {
    /**
     * Info and Neutral come after Crit, so declaration order does not rank severity.
     */
    Good,
    Warn,
    Crit,
    Info,
    Neutral,
}
