package uk.velmeno.companion.resources

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil

/** Scrolls the screen's vertical list until a node with [text] is composed, then taps it. */
fun AndroidComposeTestRule<*, *>.scrollAndClick(text: String, substring: Boolean = false) {
    scrollTo(text, substring)
    onAllNodesWithText(text, substring = substring)[0].performSemanticsAction(SemanticsActions.OnClick)
}

/** Waits until a node with [text] is composed, scrolling the screen's lazy lists to it. */
fun AndroidComposeTestRule<*, *>.scrollTo(text: String, substring: Boolean = false) = awaitUntil {
    val lists = onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
    onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() ||
        lists.fetchSemanticsNodes().indices.any { i ->
            runCatching {
                lists[i].performScrollToIndex(0)
                lists[i].performScrollToNode(hasText(text, substring = substring))
            }.isSuccess
        }
}

/** Opens a tool from one of the shell's pull-up sheets ("Workspace", "Maintenance") by its tile's title-cased label. */
fun AndroidComposeTestRule<*, *>.openTool(sheet: String, tile: String) {
    awaitText("G-ABCD", substring = true)
    onNodeWithContentDescription("Pull up $sheet tools").performSemanticsAction(SemanticsActions.OnClick)
    scrollAndClick(tile)
}
