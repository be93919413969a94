/*
 * Immutable value for one service bulletin, with all eight fields, dates included, held as
 * Strings.
 */
package uk.velmeno.companion.fleet

data class ServiceBulletinItemUi(
    val id: String,
    val bulletinNumber: String,
    val title: String,
    val scopeLabel: String,
    val statusLabel: String,
    val issuer: String,
    val issueDate: String,
    val mandatoryLabel: String,
)
