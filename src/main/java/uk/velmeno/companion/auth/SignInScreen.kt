/*
 * Shows the sign-in form and, while offline, the option to open a cached workspace. SignInRoute
 * collects SignInViewModel state and passes it, with the view model's handlers, into the stateless
 * SignInScreen, which draws everything from that state and reports user actions back through
 * callbacks. Each state emission recomposes the screen, so labels and enabled flags follow the
 * view model. Two previews render the screen with a default SignInUiState and no-op callbacks.
 */
package uk.velmeno.companion.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.GradientPrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Form and offline events go to the view model, while account creation and exit are navigation
 * callbacks the caller supplies, so this route owns no navigation of its own.
 */
@Composable
fun SignInRoute(
    onCreateAccount: () -> Unit,
    onExit: () -> Unit,
    viewModel: SignInViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. Each new SignInUiState recomposes
    // SignInScreen with the latest values.
    val state by viewModel.state.collectAsStateWithLifecycle()
    SignInScreen(
        state = state,
        onOrganisationCodeChange = viewModel::onOrganisationCodeChange,
        onEmailChange = viewModel::onEmailChange,
        onPasswordChange = viewModel::onPasswordChange,
        onSubmit = viewModel::submit,
        onResumeOffline = viewModel::resumeOfflineWorkspace,
        onCreateAccount = onCreateAccount,
        onExit = onExit,
    )
}

/**
 * Holds no state of its own, so it can be driven entirely by arguments, as the previews below do.
 */
@Composable
fun SignInScreen(
    state: SignInUiState,
    onOrganisationCodeChange: (String) -> Unit,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onResumeOffline: () -> Unit,
    onCreateAccount: () -> Unit,
    onExit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen is normally hosted by a FragmentActivity. Any other context, such as a preview,
    // yields null here and device authentication is treated as unavailable.
    val activity = LocalContext.current as? FragmentActivity
    // This is re-evaluated on every recomposition and only chooses which offline branch is shown
    // further down. The actual unlock goes through onResumeOffline.
    val canAuthenticate = activity != null && BiometricUnlock.canAuthenticate(activity)
    // The Box lets the footer sit at the bottom edge while the column fills the same space.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
    ) {
        // imePadding shrinks the column when the keyboard opens, so the focused field is not
        // hidden behind it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .padding(horizontal = 24.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            MobileAuthIntro(state.brandName)
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = "Login",
                modifier = Modifier.fillMaxWidth(),
                color = AirframeTheme.colors.ink,
                style = AirframeTheme.typography.display,
                textAlign = TextAlign.Center,
            )
            Text(
                text = "Sign in to continue.",
                color = AirframeTheme.colors.ink2,
                style = AirframeTheme.typography.body,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The three fields are disabled while a sign-in request runs, so the submitted values
            // cannot change mid-request.
            AirframeTextField(
                value = state.organisationCode,
                onValueChange = onOrganisationCodeChange,
                label = "Organisation code",
                placeholder = "e.g. demo or my-flying-club",
                enabled = !state.submitting,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Next,
                ),
            )
            AirframeTextField(
                value = state.email,
                onValueChange = onEmailChange,
                label = "Email",
                enabled = !state.submitting,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
            )
            // The error appears only under the password field. isError is derived from the same
            // value, so the message and the error styling are always shown or hidden together.
            AirframeTextField(
                value = state.password,
                onValueChange = onPasswordChange,
                label = "Password",
                error = state.errorMessage,
                isError = state.errorMessage != null,
                enabled = !state.submitting,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
            )
            // Disabled when either flag is set, so sign-in and offline resume cannot run at once.
            // For example, submitting=true gives the label "Signing in…" and a disabled button.
            GradientPrimaryButton(
                text = if (state.submitting) "Signing in…" else "Log in",
                onClick = onSubmit,
                enabled = !state.submitting && !state.resumingOffline,
            )
            // The offline section appears only when both conditions hold. Being online, or having
            // no cached workspace, shows nothing here. The null check also lets the text below
            // read workspaceName without a safe call.
            if (!state.online && state.cachedWorkspace != null) {
                // Without device authentication, the resume button is replaced by a hint, because
                // opening the cache needs the device lock.
                if (canAuthenticate) {
                    SecondaryButton(
                        text = if (state.resumingOffline) "Opening cached workspace…" else "Continue with cached workspace",
                        onClick = onResumeOffline,
                        enabled = !state.submitting && !state.resumingOffline,
                    )
                    Text(
                        text = "Opens ${state.cachedWorkspace.workspaceName} without network. Your device lock is required. Sign in when online to sync.",
                        modifier = Modifier.fillMaxWidth(),
                        color = AirframeTheme.colors.ink2,
                        style = AirframeTheme.typography.body,
                        textAlign = TextAlign.Center,
                    )
                } else {
                    Text(
                        text = "Set a screen lock in your device settings to open cached records offline.",
                        modifier = Modifier.fillMaxWidth(),
                        color = AirframeTheme.colors.ink2,
                        style = AirframeTheme.typography.body,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // Follows the same enabled rule as the login button, so the user cannot navigate away
            // while a request or resume is running.
            SecondaryButton(
                text = "Create an account",
                onClick = onCreateAccount,
                enabled = !state.submitting && !state.resumingOffline,
            )
            // The "create" annotation spans only the styled "Create an account" run; pop closes
            // it, so "New here? " carries no annotation.
            val signUpText = buildAnnotatedString {
                append("New here? ")
                pushStringAnnotation(tag = "create", annotation = "create")
                withStyle(SpanStyle(color = Color(0xFF14B8A6))) {
                    append("Create an account")
                }
                pop()
            }
            // onClick receives the tapped character offset. Querying annotations from offset to
            // offset returns those covering that character, so a tap on "New here? " finds none
            // and does nothing, while a tap on the coloured words calls onCreateAccount.
            ClickableText(
                text = signUpText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                style = AirframeTheme.typography.body.copy(
                    color = AirframeTheme.colors.ink2,
                    textAlign = TextAlign.Center,
                ),
                onClick = { offset ->
                    val annotation = signUpText
                        .getStringAnnotations("create", offset, offset)
                        .firstOrNull()
                    if (annotation != null) onCreateAccount()
                },
            )
        }
        // align is available through the enclosing Box scope and pins the footer to the bottom
        // centre, independent of the column's spacing.
        MobileAuthFooter(
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * The preview context is not a FragmentActivity, so canAuthenticate is false, and only the default
 * state is rendered.
 */
@Preview
@Composable
private fun SignInLightPreview() {
    // The seven lambdas map in order to the organisation, email, password, submit, resume offline,
    // create account and exit callbacks.
    AirframeTheme(darkTheme = false) { SignInScreen(SignInUiState(), {}, {}, {}, {}, {}, {}, {}) }
}

@Preview
@Composable
private fun SignInDarkPreview() {
    // Identical to the light preview apart from darkTheme, so the two themes can be compared side
    // by side.
    AirframeTheme(darkTheme = true) { SignInScreen(SignInUiState(), {}, {}, {}, {}, {}, {}, {}) }
}
