/*
 * Holds sample renders of SyndicateScreen for the ready, Empty and Loading states, each stored as
 * a composable value created once with the object.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.runtime.Composable

// Preview content for the syndicate screen in its ready, empty and loading states.
internal object `ComposableSingletons$SyndicateScreenKt` {
    /**
     * This value and the next have identical bodies, as do the Empty and Loading pairs below, so a
     * change to one sample must also be made to its twin.
     */
    internal val `lambda$_1048537081`: @Composable () -> Unit = {
        SyndicateScreen(state = SyndicatePreviewData.ready)
    }

    internal val `lambda$1957405271`: @Composable () -> Unit = {
        SyndicateScreen(state = SyndicatePreviewData.ready)
    }

    internal val `lambda$_1530426012`: @Composable () -> Unit = {
        SyndicateScreen(state = SyndicateUiState.Empty)
    }

    internal val `lambda$1110576474`: @Composable () -> Unit = {
        SyndicateScreen(state = SyndicateUiState.Empty)
    }

    internal val `lambda$_262976237`: @Composable () -> Unit = {
        SyndicateScreen(state = SyndicateUiState.Loading)
    }

    internal val `lambda$1567103947`: @Composable () -> Unit = {
        SyndicateScreen(state = SyndicateUiState.Loading)
    }
}
