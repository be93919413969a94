/*
 * Immutable text for the About screen, including its list of restriction cards.
 */
package uk.velmeno.companion.support

data class AboutUiState(
    val brandName: String,
    val appVersion: String,
    val serviceIdentity: String,
    val intro: String,
    val productsLegalNotice: String,
    val restrictions: List<AboutRestrictionUi>,
)
