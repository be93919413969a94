/*
 * Builds tenant-prefixed keys for capture drafts, adding an aircraft or local id for flows tied to
 * one record, and packs URI lists into one newline-joined string.
 */
package uk.velmeno.companion.data.draft

/**
 * Per-tenant capture draft keys.
 * Fingerprints/keys: [tenantId:flow:aircraftId:localId?]
 */
object CaptureDraftKeys {
    fun logFlight(tenantId: String) = "$tenantId:log-flight"
    fun maintenance(tenantId: String, aircraftId: String) = "$tenantId:maintenance:$aircraftId"
    fun part(tenantId: String, aircraftId: String) = "$tenantId:part:$aircraftId"
    fun snag(tenantId: String, aircraftId: String) = "$tenantId:snag:$aircraftId"
    fun ticket(tenantId: String) = "$tenantId:ticket"
    fun pilotAdd(tenantId: String) = "$tenantId:pilot-add"
    fun aircraftAdd(tenantId: String) = "$tenantId:aircraft-add"
    fun pilotEdit(tenantId: String, localId: String) = "$tenantId:pilot-edit:$localId"

    fun encodeUris(uris: List<String>): String = uris.joinToString("\n")

    /**
     * Trims each line and drops blanks, so null, empty input or a trailing newline gives no
     * entries.
     */
    fun decodeUris(raw: String?): List<String> =
        raw?.split('\n')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
