/*
 * Holds six composable lambdas that each render PilotScreen with a preset state and an onEdit that
 * does nothing. They come in pairs: two show PeoplePreviewData.detailReady, two show Empty and two
 * show Loading.
 */
package uk.velmeno.companion.people

import androidx.compose.runtime.Composable

internal object ComposableSingletonsPilotScreenKt {
  internal val `lambda-1`: @Composable
  () -> Unit = {
      PilotScreen(state = PeoplePreviewData.detailReady,
          onEdit = {
          })
  }

  internal val `lambda-2`: @Composable
  () -> Unit = {
      PilotScreen(state = PeoplePreviewData.detailReady,
          onEdit = {
          })
  }

  /**
   * From here on, the state is a fixed PilotUiState member rather than data from
   * PeoplePreviewData.
   */
  internal val `lambda-3`: @Composable
  () -> Unit = {
      PilotScreen(state = PilotUiState.Empty,
          onEdit = {
          })
  }

  internal val `lambda-4`: @Composable
  () -> Unit = {
      PilotScreen(state = PilotUiState.Empty,
          onEdit = {
          })
  }

  internal val `lambda-5`: @Composable
  () -> Unit = {
      PilotScreen(state = PilotUiState.Loading,
          onEdit = {
          })
  }

  internal val `lambda-6`: @Composable
  () -> Unit = {
      PilotScreen(state = PilotUiState.Loading,
          onEdit = {
          })
  }
}
