/*
 * Reads the nullable fileIds of a CreatePartRequest through a single-method function object.
 */
package uk.velmeno.companion.data.sync

import uk.velmeno.companion.data.remote.dto.CreatePartRequest

private object PartFileIds : (CreatePartRequest) -> List<String>? {
    override fun invoke(payload: CreatePartRequest): List<String>? = payload.fileIds
}
