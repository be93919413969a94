/*
 * Screen state for the web account flow, shown while loading.
 */
package uk.velmeno.companion.auth

data class AccountWebFlowUiState(
    val brandName: String = "",
    val appVersion: String = "",
    val startUrl: String = "",
    val loading: Boolean = true,
    val error: String? = null,
)
