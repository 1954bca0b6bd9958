/*
 * Suspending call that checks a confirmation by identifier and returns a Boolean inside a Result.
 */
package app.repository.siteasset

interface ConfirmationSource {
    suspend fun checkConfirmation(identifier: String): Result<Boolean>
}
