/*
 * Holds one About state, built from the default values, for previews.
 */
package uk.velmeno.companion.support

object AboutPreviewData {
    val ready: AboutUiState = AboutPresentation.toState()
}
