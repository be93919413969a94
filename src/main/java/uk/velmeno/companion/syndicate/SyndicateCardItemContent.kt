package uk.velmeno.companion.syndicate

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember

/** One [SyndicateCard] per group; tapping a card opens that syndicate. */
internal fun LazyListScope.syndicateCardItems(
    groups: List<SyndicateCardUi>,
    onOpenSyndicate: (SyndicateCardUi) -> Unit,
) {
    // Remembering per card and callback keeps each click lambda stable across recompositions until
    // either changes.
    items(groups) { card ->
        SyndicateCard(card, remember(onOpenSyndicate, card) { { onOpenSyndicate(card) } })
    }
}
