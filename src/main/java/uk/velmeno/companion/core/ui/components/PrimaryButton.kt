package uk.velmeno.companion.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The screens' main action: the one primary button style, [GradientPrimaryButton]. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) = GradientPrimaryButton(text = text, onClick = onClick, modifier = modifier, enabled = enabled)
