/*
 * Supplies the icon for the book aircraft quick action as one composable value, created once with
 * the object.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Icon content for the "Book aircraft" quick action.
internal object `ComposableSingletons$SyndicateQuickActionsKt` {
    /**
     * The contentDescription gives accessibility services a spoken label for the icon.
     */
    internal val `lambda$_1102442829`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.EventAvailable, contentDescription = "Book aircraft")
    }
}
