/*
 * Draws one row of a lazy sale listings list. Given a row index, it looks up the listing and asks
 * the composer whether the row can be skipped. Otherwise it emits ListingOwnerCard with the Ready
 * state's busy flag and four callbacks bound to that listing's id. The scope and index change
 * flags are folded into a dirty mask before the skip test. The four remembered callbacks occupy
 * consecutive composer slots, so their order must stay fixed across compositions.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import uk.velmeno.companion.data.local.entity.SaleListingEntity

/**
 * Holds the whole listing list and its handlers so one instance can serve every row; the index
 * passed to invoke must lie within items.
 */
class SaleListingItemContent(
    private val items: List<SaleListingEntity>,
    private val state: SaleListingsUiState,
    private val onPublish: (String) -> Unit,
    private val onWithdraw: (String) -> Unit,
    private val onDelete: (String) -> Unit,
    private val onEdit: (String) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Mark which parameters changed since the last composition.
        var dirty = changed
        // Each parameter gets two bits: when the caller left the scope bits unset, the composer is
        // asked, recording 0b100 for changed or 0b010 for unchanged.
        if (changed and 0b0110 == 0) {
            dirty = changed or if (composer.changed(scope)) 0b0100 else 0b0010
        }
        // The index uses the same scheme, shifted four bits higher; an unchanged index adds
        // 0b00010000.
        if (changed and 0b00110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        // The body runs unless the masked bits equal 0b10010010; with changed = 0 and both inputs
        // unchanged, dirty is 0b00010010, which differs, so the body still runs.
        if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 0b0001)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val listing = items[index]
            composer.startReplaceGroup(-1717374582)
            sourceInformation(composer, "CN(listing)*113@4913L25,114@4981L26,115@5048L24,116@5111L22,110@4761L399:SaleListingsScreen.kt#d1gmc0")
            // Precondition: state must be Ready here, since the cast has no fallback for Loading.
            val busy = (state as SaleListingsUiState.Ready).busy

            // Each callback is remembered and rebuilt only when its handler or the listing changes.
            sourceInformationMarkerStart(composer, 1191531299, "CC(remember):SaleListingsScreen.kt#9igjgp")
            // Rebuilding when the listing changes keeps the lambda from firing with a stale id
            // after rows shift.
            val publishInvalid = composer.changed(onPublish) or composer.changedInstance(listing)
            // Returns Composer.Empty on first composition, which forces the lambda to be created
            // and stored.
            var publish = composer.rememberedValue()
            if (publishInvalid || publish === Composer.Empty) {
                publish = { onPublish(listing.id) }
                composer.updateRememberedValue(publish)
            }
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 1191533476, "CC(remember):SaleListingsScreen.kt#9igjgp")
            val withdrawInvalid = composer.changed(onWithdraw) or composer.changedInstance(listing)
            var withdraw = composer.rememberedValue()
            if (withdrawInvalid || withdraw === Composer.Empty) {
                withdraw = { onWithdraw(listing.id) }
                composer.updateRememberedValue(withdraw)
            }
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 1191535618, "CC(remember):SaleListingsScreen.kt#9igjgp")
            val deleteInvalid = composer.changed(onDelete) or composer.changedInstance(listing)
            var delete = composer.rememberedValue()
            if (deleteInvalid || delete === Composer.Empty) {
                delete = { onDelete(listing.id) }
                composer.updateRememberedValue(delete)
            }
            sourceInformationMarkerEnd(composer)

            sourceInformationMarkerStart(composer, 1191537632, "CC(remember):SaleListingsScreen.kt#9igjgp")
            val editInvalid = composer.changed(onEdit) or composer.changedInstance(listing)
            var edit = composer.rememberedValue()
            if (editInvalid || edit === Composer.Empty) {
                edit = { onEdit(listing.id) }
                composer.updateRememberedValue(edit)
            }
            sourceInformationMarkerEnd(composer)

            ListingOwnerCard(
                listing,
                busy,
                publish as () -> Unit,
                withdraw as () -> Unit,
                delete as () -> Unit,
                edit as () -> Unit,
                composer,
                0,
            )
            // Closes the group opened before the callbacks; every start needs this matching end or
            // later slots misalign.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously emitted card and its remembered callbacks in place.
            composer.skipToGroupEnd()
        }
    }
}
