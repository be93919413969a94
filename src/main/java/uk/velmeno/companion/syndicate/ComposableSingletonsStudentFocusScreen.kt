/*
 * Keeps four pieces of fixed composable content for the student focus screen as values on one
 * object, each created once when the object is first used. Two draw EmptyState placeholders as
 * lazy list items, and two draw plain text labels.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.components.EmptyState

// Shared composable content for the student focus screen: empty-list placeholders and button labels.
internal object `ComposableSingletons$StudentFocusScreenKt` {
    /**
     * Has a LazyItemScope receiver, so it can only be called as an item inside a lazy list.
     */
    internal val `lambda$467094938`: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "No linked students",
            body = "Add crew with linked student accounts, or capture a new student, then book an introductory flight.",
        )
    }

    internal val `lambda$1740735587`: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "No bookings",
            body = "Book an introductory flight to get started.",
        )
    }

    internal val `lambda$1034778269`: @Composable () -> Unit = {
        Text("Reassign instructor")
    }

    internal val `lambda$664932116`: @Composable () -> Unit = {
        Text("Introductory flight")
    }
}
