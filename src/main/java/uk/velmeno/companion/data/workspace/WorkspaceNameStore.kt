package uk.velmeno.companion.data.workspace

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.velmeno.companion.data.local.EncryptedPrefs

/**
 * Encrypted workspace (organisation/tenant) name store, which also keeps the pilot's last tenant
 * id, last tenant slug and last sign-in email.
 *
 * All values live in their own encrypted prefs file ([PREFS_NAME]). Only [clear] removes them.
 */
@Singleton
class WorkspaceNameStore(private val prefs: SharedPreferences) :
    WorkspaceNames {

    /** Production DI constructor. */
    @Inject
    constructor(@ApplicationContext context: Context) : this(
        EncryptedPrefs.open(context, PREFS_NAME, LEGACY_PREFS_NAME),
    )

    companion object {
        /** The encrypted workspace store file. */
        const val PREFS_NAME = "airframe_workspace_enc"

        /**
         * Pre-encryption store file, handed to [EncryptedPrefs.open] as the legacy file; this class
         * never reads it directly.
         */
        const val LEGACY_PREFS_NAME = "airframe_workspace"

        // These key strings are what sits on disk; renaming one leaves values saved under the old
        // key unread.
        private const val KEY_NAME = "workspace_name"

        private const val KEY_LAST_TENANT = "last_tenant_id"

        private const val KEY_LAST_SLUG = "last_tenant_slug"

        private const val KEY_LAST_EMAIL = "last_email"
    }

    /**
     * Seeded synchronously from disk when the store is built; afterwards it only changes through
     * [save] and [clear] on this instance.
     */
    private val _name = MutableStateFlow(readName())

    /** The current workspace name (trimmed), or `""` when none is set. */
    override val name: StateFlow<String> = _name.asStateFlow()

    /**
     * Persist [name], trimmed. A blank/null name is a no-op and does not clobber a previously
     * saved value.
     */
    override fun save(name: String?) {
        // Whitespace-only input trims to empty and returns before any write, e.g. "  Acme " saves
        // "Acme" but "   " keeps the old name.
        val clean = name?.trim()?.takeIf { it.isNotEmpty() } ?: return
        prefs.edit().putString(KEY_NAME, clean).apply()
        // Published after the edit; apply() updates the in-memory prefs at once and writes to disk
        // in the background.
        _name.value = clean
    }

    /** The last tenant id the pilot signed in to, or null when none has been remembered. */
    override fun lastTenantId(): String? =
        prefs.getString(KEY_LAST_TENANT, null)?.trim()?.ifEmpty { null }

    /** The last tenant slug the pilot signed in to, or null when none has been remembered. */
    override fun lastTenantSlug(): String? =
        prefs.getString(KEY_LAST_SLUG, null)?.trim()?.ifEmpty { null }

    /** The last email address the pilot signed in with, or null when none has been remembered. */
    override fun lastEmail(): String? = prefs.getString(KEY_LAST_EMAIL, null)?.trim()?.ifEmpty { null }

    /**
     * Remember [tenantId] as the last workspace signed in to. Blank input is a no-op and does
     * not clobber a previously saved value -- the same discipline as [save].
     */
    override fun rememberTenant(tenantId: String) {
        // ifEmpty is inline, so this return leaves rememberTenant itself and skips the write.
        val clean = tenantId.trim().ifEmpty { return }
        prefs.edit().putString(KEY_LAST_TENANT, clean).apply()
    }

    /**
     * Remember [slug] as the last tenant slug picked. Blank input is a no-op -- same discipline as
     * [save]/[rememberTenant].
     */
    override fun rememberTenantSlug(slug: String) {
        val clean = slug.trim().ifEmpty { return }
        prefs.edit().putString(KEY_LAST_SLUG, clean).apply()
    }

    /**
     * Remember [email] as the last address signed in with. Blank input is a no-op, mirroring
     * [save]'s no-clobber-with-empty discipline.
     */
    override fun rememberEmail(email: String) {
        val clean = email.trim().ifEmpty { return }
        prefs.edit().putString(KEY_LAST_EMAIL, clean).apply()
    }

    /**
     * Forget the remembered workspace display name AND the last tenant/slug/email values by
     * removing their keys (not wiping the file), then reset the live name.
     */
    override fun clear() {
        // One editor, so all four removals land in a single apply; other keys in the file stay.
        prefs.edit()
            .remove(KEY_NAME)
            .remove(KEY_LAST_TENANT)
            .remove(KEY_LAST_SLUG)
            .remove(KEY_LAST_EMAIL)
            .apply()
        // Matches what [readName] yields for a missing key.
        _name.value = ""
    }

    private fun readName(): String = prefs.getString(KEY_NAME, null)?.trim().orEmpty()
}
