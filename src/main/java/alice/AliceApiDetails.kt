/*
 * Bundles connection settings; hotelId alone can change, and username and password may be null.
 */
package alice

import environment.Environment2

data class AliceApiDetails(
    val environment: Environment2,
    val privateKey: String,
    val username: String?,
    val password: String?,
    var hotelId: Int,
    val serviceName: String
)
