/*
 * Every value is nullable, so enabled may be null as well as true or false.
 */
package com.dortanex.zdk

/**
 * Connection settings of a site's hotel-operations (chat) service.
 */
interface AliceApiDetails {
    val enabled: Boolean?
    val chatServiceName: String?
    val environment: String?
    val hotelId: String?
    val privateKey: String?
    val username: String?
    val password: String?
}
