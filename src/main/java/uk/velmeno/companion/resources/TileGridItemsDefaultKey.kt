/*
 * Key function that returns null for every item passed in.
 */
package uk.velmeno.companion.resources

object TileGridItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
