package uk.velmeno.companion.core.common

object BrandDefaults {
    const val NAME = "AIRCRAFT DOSSIER"
    const val COMPANION_VERSION_NAME = "1.0.1"
    const val PLATFORM_GENERATION = "V18"
    /** Aircraft Dossier release. */
    const val APP_VERSION = COMPANION_VERSION_NAME
    /**
     * Evaluates to "1.0.1 (V18)".
     */
    const val PLATFORM_APP_VERSION = "$APP_VERSION ($PLATFORM_GENERATION)"
    /** Legacy V7 version string. */
    const val LEGACY_VERSION = "0.9.1-A (V7)"
    val VERSION = PLATFORM_APP_VERSION
    fun companionDisplayVersion(versionName: String = COMPANION_VERSION_NAME): String =
        "$versionName ($PLATFORM_GENERATION)"

    /**
     * True when the cached version string is missing, blank or a V7 legacy string.
     */
    fun shouldUpgradeLegacyVersion(cached: String?): Boolean {
        val trimmed = cached?.trim().orEmpty()
        if (trimmed.isEmpty()) return true
        if (trimmed == LEGACY_VERSION) return true
        // Also catches V7 strings other than LEGACY_VERSION, such as other build suffixes, in any
        // case.
        if (trimmed.contains("(V7)", ignoreCase = true)) return true
        return false
    }
    const val SERVER_UNSET = NAME
    const val SERVICE_IDENTITY = "Aircraft & Flight Records Register"
    const val SPLASH_STATUS = "Opening the register…"
    const val LEGAL_ENTITY_NAME = "Northwind Example Co"
    /** Shared compliance notice. */
    const val PRODUCTS_LEGAL_NOTICE =
        "Pilot V3, Syndicate V3, Club V3, and Flight School V3 (collectively known as " +
            "Aircraft Dossier) are products and services of $LEGAL_ENTITY_NAME. " +
            "Copyright © 2026 $LEGAL_ENTITY_NAME. All rights reserved."

    /**
     * Formats a raw version into `v…` style unless it already starts with `v`.
     */
    fun displayAppVersion(raw: String = COMPANION_VERSION_NAME): String {
        val trimmed = raw.trim()
        // Blank input falls back to the companion version, e.g. "" gives "v1.0.1".
        if (trimmed.isEmpty()) return "v$COMPANION_VERSION_NAME"
        // Input that already has the prefix is returned with its own case, e.g. "V2" stays "V2".
        if (trimmed.startsWith("v", ignoreCase = true)) return trimmed
        return "v$trimmed"
    }

    /** Maps blank and legacy "Airframe Dossier" names to [NAME]. */
    fun normalizeBrandName(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return NAME
        if (trimmed.equals("Airframe Dossier", ignoreCase = true)) return NAME
        if (trimmed.equals("AIRFRAME DOSSIER", ignoreCase = true)) return NAME
        return trimmed
    }
}
