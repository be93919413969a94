package uk.velmeno.companion.support

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

// Opens the URL of each BillingEvent.OpenUrl with an ACTION_VIEW intent.
internal class OpenUrlCollector(
    private val context: Context,
) : FlowCollector<BillingEvent> {
    override suspend fun emit(value: BillingEvent) {
        // Events other than OpenUrl match no branch of this when and are dropped.
        when (value) {
            is BillingEvent.OpenUrl ->
                try {
                    // Only ActivityNotFoundException is caught; any other exception from
                    // startActivity propagates and ends the collection.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value.url)))
                } catch (e: ActivityNotFoundException) {
                    // ignore — nothing to handle the intent
                }
        }
    }
}
