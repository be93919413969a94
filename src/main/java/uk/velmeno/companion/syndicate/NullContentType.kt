package uk.velmeno.companion.syndicate

// Default per-item content type: yields no type for any item.
object NullContentType : (Any?) -> Any? {
    /**
     * Ignores the argument: null comes back even for non-null items.
     */
    override fun invoke(item: Any?): Any? = null
}
