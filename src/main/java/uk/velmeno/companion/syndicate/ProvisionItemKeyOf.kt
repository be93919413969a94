/*
 * Turns a per-item key function into a per-index one, and the index must be valid for items.
 */
package uk.velmeno.companion.syndicate

private class ProvisionItemKeyOf(
    private val key: (ProvisionTransactionRowUi) -> Any,
    private val items: List<ProvisionTransactionRowUi>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
