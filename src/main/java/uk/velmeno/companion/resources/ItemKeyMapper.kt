/*
 * Maps a list index to its item's key through the supplied key lambda.
 */
package uk.velmeno.companion.resources

class ItemKeyMapper(private val key: (Any) -> Any, private val items: List<Any>) :
    Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
