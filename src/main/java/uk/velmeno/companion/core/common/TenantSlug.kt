package uk.velmeno.companion.core.common

/**
 * Normalise a user-typed display name into a tenant slug.
 * Lowercases; collapses runs of non-[a-z0-9] to a single '-'; trims leading/trailing '-';
 * caps at 48 chars. A blank/all-symbol input normalises to "".
 */
public object TenantSlug {
    private val nonAlphanumeric = Regex("[^a-z0-9]+")

    /**
     * Lowercasing first keeps A-Z from being replaced; e.g. "  Hello, World!" gives "hello-world".
     */
    public fun normalize(raw: String): String =
        raw.lowercase()
            .trim()
            .replace(nonAlphanumeric, "-")
            .trim('-')
            .take(48)
            .trimEnd('-')
}
