package uk.velmeno.companion.support

import android.content.Context

/**
 * Collects the view model's billing events: [BillingEvent.OpenUrl] is
 * launched as an ACTION_VIEW intent.
 */
public suspend fun collectBillingEvents(
    viewModel: BillingViewModel,
    context: Context,
) {
    // Returns only when the events flow completes or this coroutine is cancelled.
    viewModel.events.collect(OpenUrlCollector(context))
}
