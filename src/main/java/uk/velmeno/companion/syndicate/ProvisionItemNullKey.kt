/*
 * Key function that ignores its argument and always returns null, whatever it is given.
 */
package uk.velmeno.companion.syndicate

private object ProvisionItemNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
