/*
 * Adapts a per-item content-type lambda into a lookup by list index.
 */
package uk.velmeno.companion.resources

class ItemContentTypeMapper(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
