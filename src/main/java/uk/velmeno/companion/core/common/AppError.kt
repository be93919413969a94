/*
 * Defines the app's failure kinds, each with a user-facing message; Unauthorized and Offline
 * supply default text, and Network can also carry an HTTP code.
 */
package uk.velmeno.companion.core.common

sealed interface AppError {
    val message: String

    data class Network(override val message: String, val httpCode: Int? = null) : AppError
    /**
     * A data object because it carries no fields of its own.
     */
    data object Unauthorized : AppError {
        override val message: String = "Session expired"
    }
    data class Conflict(override val message: String) : AppError
    data class Validation(override val message: String) : AppError
    data class Offline(override val message: String = "Waiting to sync") : AppError
    data class Unknown(override val message: String) : AppError
}
