package uk.velmeno.companion.core.common

/**
 * Display-only resolution for a workspace/tenant name: the workspace name wins,
 * then the user name, else "". Whitespace-only counts as absent so a padded name
 * can't defeat the fallback.
 */
public object WorkspaceIdentity {
    /** The non-blank workspace name, else the non-blank user name, else "". */
    public fun displayName(tenantName: String?, userName: String? = null): String =
        tenantName.trimToName()
            ?: userName.trimToName()
            ?: ""

    /**
     * Null, empty and whitespace-only all give null so the elvis chain falls through; " Ops "
     * gives "Ops".
     */
    private fun String?.trimToName(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
}
