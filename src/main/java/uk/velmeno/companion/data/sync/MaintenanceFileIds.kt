/*
 * Function object returning a CreateMaintenanceRequest's fileIds list unchanged, which may be
 * null.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest

private object MaintenanceFileIds : (CreateMaintenanceRequest) -> List<String>? {
    override fun invoke(payload: CreateMaintenanceRequest): List<String>? = payload.fileIds
}
