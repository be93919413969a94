/*
 * Lays out the engineer sign-off block: a heading, a storage note, name and reference fields, and
 * a signature pad. It holds no state of its own. Field values flow in from the caller, and edits
 * go back out through the change callbacks. The signature pad works off the SignatureCaptureState
 * object the caller passes in. Validation is also the caller's job, since each error string it
 * supplies is shown under the matching input.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun EngineerAttestationSection(
    engineerName: String,
    onEngineerNameChange: (String) -> Unit,
    referenceNumber: String,
    onReferenceNumberChange: (String) -> Unit,
    signatureState: SignatureCaptureState,
    nameError: String? = null,
    referenceError: String? = null,
    signatureError: String? = null,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // spacedBy(8.dp) puts 8dp between every child, including the optional signature error text.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = "Certifying engineer",
            color = colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        Text(
            text = "Name, licence or approval reference, and signature are stored with this activity only.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        // isError is derived from the message being non-null, so the caller only passes a message
        // to both flag the field and show the text. Passing null clears both.
        AirframeTextField(
            value = engineerName,
            onValueChange = onEngineerNameChange,
            modifier = Modifier.fillMaxWidth(),
            label = "Engineer name",
            error = nameError,
            isError = nameError != null,
        )
        AirframeTextField(
            value = referenceNumber,
            onValueChange = onReferenceNumberChange,
            modifier = Modifier.fillMaxWidth(),
            label = "Reference number (Part-66, A&P, Part-145, etc.)",
            error = referenceError,
            isError = referenceError != null,
        )
        // The pad takes no error parameter, so its error is drawn separately below it.
        SignatureCapturePad(
            state = signatureState,
            modifier = Modifier.fillMaxWidth(),
        )
        // Rendered only when signatureError is non-null, in the crit colour. The extra 2dp top
        // padding adds to the 8dp column spacing, giving a 10dp gap.
        signatureError?.let { message ->
            Text(
                text = message,
                color = colors.crit,
                style = AirframeTheme.typography.caption,
                modifier = Modifier.padding(top = 2.dp),
            )
        }
    }
}
