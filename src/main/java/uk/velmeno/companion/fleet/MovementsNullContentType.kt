package uk.velmeno.companion.fleet

/**
 * Content-type lambda for the movements list that gives every item a null content type.
 */
internal object MovementsNullContentType : (Any?) -> Nothing? {
    /**
     * Null for every item means all rows share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
