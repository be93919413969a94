/*
 * String tags that say why a pending media item was captured.
 */
package uk.velmeno.companion.data.maintenance

object PendingMediaPurpose {
    const val ATTACHMENT = "attachment"
    const val ENGINEER_SIGNATURE = "engineer_signature"
}
