package uk.velmeno.companion.core.common

/**
 * The outcome of a repository call: a value, or an [AppError] whose message the screen shows.
 * Sealed, so a `when` over it must handle both.
 */
sealed interface Result<out T> {
    data class Ok<out T>(val value: T) : Result<T>
    data class Err(val error: AppError) : Result<Nothing>
}
