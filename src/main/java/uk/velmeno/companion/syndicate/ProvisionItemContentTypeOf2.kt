/*
 * Converts a content-type function that takes an item into one that takes an index into items.
 */
package uk.velmeno.companion.syndicate

private class ProvisionItemContentTypeOf2(
    private val contentType: (ProvisionTransactionRowUi) -> Any?,
    private val items: List<ProvisionTransactionRowUi>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
