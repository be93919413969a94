package uk.velmeno.companion.syndicate

// Default per-item lookup: yields no value for any item.
object NullKey : (Any?) -> Any? {
    /**
     * Ignores the argument: null comes back even for non-null items.
     */
    override fun invoke(item: Any?): Any? = null
}
