/*
 * Both lookups suspend and take a reservation zuid; either may yield null.
 */
package app.domain

import com.dortanex.zdk.Door
import com.dortanex.zdk.Key

/**
 * The room key of a reservation and the doors it opens.
 */
interface ReservationInfoUseCase {
    suspend fun getKey(zuid: String): Key?
    suspend fun getDoor(zuid: String): Door?
}
