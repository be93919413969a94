/*
 * Wraps OutlinedTextField with the theme's body text style, 12dp rounded corners and a full set of
 * theme colours for the focused, unfocused, disabled and error states. Label, placeholder and the
 * line under the field are built as composable slots only when their strings are present. The
 * error flag and the message under the field are separate inputs, so their colour and their text
 * can disagree when a caller overrides isError.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The app's text field, styled like [AirframeDateField]. [error] and [supportingText] both show
 * under the field; [error] wins when both are set. [isError] draws the field in the crit colour.
 */
@Composable
fun AirframeTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    error: String? = null,
    isError: Boolean = error != null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    minLines: Int = 1,
    trailingIcon: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    val colors = AirframeTheme.colors
    val typography = AirframeTheme.typography
    // Worked case: error "Required" with supportingText "Optional" shows "Required", drawn in crit
    // because isError defaults to true. A caller who passes isError = false still sees the error
    // text, but in the muted colour.
    val below = error ?: supportingText
    // Slots are passed as null when their string is null, so Material leaves no space for a
    // missing label, placeholder or supporting line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = typography.body,
        label = label?.let { { Text(it, style = typography.caption) } },
        placeholder = placeholder?.let { { Text(it, color = colors.muted, style = typography.body) } },
        trailingIcon = trailingIcon,
        supportingText = below?.let { { Text(it, style = typography.caption) } },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = singleLine,
        minLines = minLines,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.ink,
            unfocusedTextColor = colors.ink,
            disabledTextColor = colors.muted,
            errorTextColor = colors.ink,
            focusedContainerColor = colors.surface,
            unfocusedContainerColor = colors.surface,
            disabledContainerColor = colors.surface,
            errorContainerColor = colors.surface,
            focusedBorderColor = colors.brand,
            unfocusedBorderColor = colors.line,
            disabledBorderColor = colors.line,
            errorBorderColor = colors.crit,
            focusedLabelColor = colors.brand,
            unfocusedLabelColor = colors.muted,
            disabledLabelColor = colors.muted,
            errorLabelColor = colors.crit,
            focusedSupportingTextColor = colors.muted,
            unfocusedSupportingTextColor = colors.muted,
            disabledSupportingTextColor = colors.muted,
            errorSupportingTextColor = colors.crit,
        ),
    )
}
