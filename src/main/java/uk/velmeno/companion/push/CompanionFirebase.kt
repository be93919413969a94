/*
 * Starts the default Firebase app at most once and reports whether one exists, so push features
 * can be skipped when the app is built without Firebase configuration.
 */
package uk.velmeno.companion.push

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp

object CompanionFirebase {
    fun initIfConfigured(context: Context) {
        // An app that already exists means initialisation has happened.
        if (FirebaseApp.getApps(context).isNotEmpty()) return
        try {
            FirebaseApp.initializeApp(context)
            return
        } catch (_: IllegalStateException) {
            Log.i(TAG, "Firebase not configured - companion push disabled until google-services.json is added")
            return
        }
    }

    fun isConfigured(context: Context): Boolean = try {
        FirebaseApp.getApps(context).isNotEmpty()
    } catch (_: Exception) {
        false
    }

    private const val TAG = "CompanionFirebase"
}
