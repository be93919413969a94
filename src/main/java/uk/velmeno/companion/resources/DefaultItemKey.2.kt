package uk.velmeno.companion.resources

/**
 * Always yields null, whatever the item; the item is never inspected.
 */
object DefaultItemKey : Function1<Any, Nothing?> {
    override fun invoke(item: Any): Nothing? = null
}
