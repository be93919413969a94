package uk.velmeno.companion.auth

/** Which pane of the signed-out flow is showing: sign-in, or the create-account web flow. */
enum class AuthPane {
    /**
     * The when in AuthFlowRoute is exhaustive, so each new value needs a branch there.
     */
    SignIn,
    CreateAccount,
}
