/*
 * Item key function that ignores its argument and always yields null.
 */
package uk.velmeno.companion.resources

private object DefaultItemKey : (@Suppress("UNUSED_PARAMETER") Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
