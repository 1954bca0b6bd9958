package app.network2

import retrofit2.Call
import retrofit2.http.HEAD
import retrofit2.http.Url

/**
 * Sends HEAD to the given URL and expects no body.
 */
interface SessionApi {
    /**
     * The full request URL is passed in.
     */
    @HEAD
    fun headAsset(@Url url: String): Call<Void>
}
