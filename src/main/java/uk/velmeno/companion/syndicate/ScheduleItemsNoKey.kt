package uk.velmeno.companion.syndicate

/** null item key for schedule reservation rows. */
internal object ScheduleItemsNoKey : (Any?) -> Nothing? {
    /**
     * Ignores the item, so every row gets the same null key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
