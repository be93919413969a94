package uk.velmeno.companion.data.repo

import uk.velmeno.companion.data.local.TokenStore

/** Resolved title: user-entered, else `registration · make · model`. */
fun resolveSaleListingTitle(
    title: String,
    registration: String,
    make: String,
    model: String,
): String {
    val trimmed = title.trim()
    if (trimmed.isNotEmpty()) return trimmed
    // Blank parts are dropped so no stray separators appear. For example, "G-ABCD", "", "C152"
    // gives "G-ABCD · C152", and all-blank input gives "".
    return listOf(registration, make, model)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString(" \u00b7 ")
}

/**
 * Display name + email used as a listing's seller contact.
 *
 * Uses the signed-in user profile only — never billing or aircraft owner field.
 */
fun saleListingSellerContact(tokenStore: TokenStore): Pair<String, String> {
    // A missing name or email becomes an empty string, never null.
    val name = tokenStore.userName().orEmpty().trim()
    val email = tokenStore.email().orEmpty().trim()
    return name to email
}
