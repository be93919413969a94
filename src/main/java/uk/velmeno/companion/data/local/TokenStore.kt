package uk.velmeno.companion.data.local

/**
 * Contract for the persisted token/session store.
 */
interface TokenStore {
    fun accessToken(): String?
    fun refreshToken(): String?
    fun tenantId(): String?
    fun email(): String?
    /** The signed-in user's id. */
    fun userId(): String?
    /** Display name of the signed-in user. */
    fun userName(): String?

    fun saveSession(
        accessToken: String,
        refreshToken: String,
        tenantId: String,
        email: String? = null,
        userId: String? = null,
        userName: String? = null,
    )

    /**
     * Takes only an access token; refresh token and identity are set only through saveSession.
     */
    fun updateAccessToken(accessToken: String)

    /**
     * LocalStoreWiper.wipeSession calls this when a session ends.
     */
    fun clear()
}
