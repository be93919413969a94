/*
 * Builds fixed Capture / Edit Pilot screen states by running two sample entities through
 * CapturePilotPresentation.toState, covering an online add, an offline edit and a stored conflict.
 * The pilot and its conflict share localId "p-jane" and server id "p-1", which pairs them as one
 * record.
 */
package uk.velmeno.companion.people

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Plain-JVM presentation fixtures for Capture / Edit Pilot previews and rendering checks.
 */
object CapturePilotPreviewData {

    /**
     * Local copy at version 3 with a failed sync; editOffline marks it synced, and the merge state
     * renames it "Jane Local" so the name differs from the server copy.
     */
    private val jane = PilotEntity(
        localId = "p-jane",
        id = "p-1",
        tenantId = "tenant-1",
        name = "Jane",
        email = "jane@example.com",
        role = CapturePilotPresentation.ROLE_MEMBER,
        licence = "PPL",
        medicalExpiry = "2027-01-01",
        version = 3,
        syncState = SyncState.FAILED,
    )

    /**
     * Server copy at version 4 whose name, role, licence and expiry all differ from the local one;
     * passed as the conflict alongside a pilot, it makes toState build the merge panel, and its
     * treasurer role shows as "Treasurer".
     */
    private val server = PilotConflictEntity(
        localId = "p-jane",
        tenantId = "tenant-1",
        serverId = "p-1",
        name = "Jane Doe",
        email = "jane@example.com",
        role = CapturePilotPresentation.ROLE_TREASURER,
        licence = "CPL",
        medicalExpiry = "2027-06-01",
        version = 4,
        idempotencyKey = "out-1",
    )

    /** Add a pilot, all fields valid, online. */
    val addReady: CapturePilotUiState = CapturePilotPresentation.toState(
        isEdit = false,
        localId = null,
        pilot = null,
        conflict = null,
        form = CapturePilotForm(touched = true, name = "Jane", email = "jane@example.com", role = CapturePilotPresentation.ROLE_MEMBER, licence = "PPL", medicalExpiry = "2027-01-01"),
        online = true,
    )

    /** Edit a pilot, offline (save queues for later sync). */
    val editOffline: CapturePilotUiState = CapturePilotPresentation.toState(
        isEdit = true,
        localId = "p-jane",
        pilot = jane.copy(name = "Jane", syncState = SyncState.SYNCED),
        conflict = null,
        form = CapturePilotForm(touched = true, name = "Jane", email = "jane@example.com", role = CapturePilotPresentation.ROLE_MEMBER, licence = "PPL", medicalExpiry = "2027-01-01"),
        online = false,
    )

    /** Edit with a stored server conflict, so the merge panel is shown. */
    val merge: CapturePilotUiState = CapturePilotPresentation.toState(
        isEdit = true,
        localId = "p-jane",
        pilot = jane.copy(name = "Jane Local"),
        conflict = server,
        form = CapturePilotForm(touched = false),
        online = true,
    )
}
