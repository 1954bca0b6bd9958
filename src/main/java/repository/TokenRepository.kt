/*
 * A suspend call that receives a new push token string.
 */
package repository

/**
 * Where DortanexMessagingService hands a new push token.
 */
interface TokenRepository {
    suspend fun createUserToken(token: String)
}
