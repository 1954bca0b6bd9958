/*
 * Builds network requests for an API client, adding an Accept-Language header taken from the
 * device locale to each one. The header map is built once at construction, then copied onto every
 * ApiRequest that request creates. get is a shortcut that uses GET and the factory's own error
 * adapter.
 */
package auth.request

import com.auth0.android.Auth0Exception
import auth.network.ApiClient
import auth.network.ErrorAdapter
import auth.network.Request
import auth.network.RequestMethod
import auth.network.ResponseParser
import util.collections.MapUtils
import java.util.Locale

internal class RequestFactory<U : Auth0Exception>(private val client: ApiClient, private val errorAdapter: ErrorAdapter<U>) {
    private val headers: Map<String, String>

    init {
        val language = Locale.getDefault().toString()
        // Falls back to en_US when the default locale's string form is empty.
        val validLanguage = if (language.isEmpty()) "en_US" else language
        headers = MapUtils.of(Pair("Accept-Language", validLanguage))
    }

    fun <T> get(url: String, parser: ResponseParser<T>): Request<T, U> {
        return request(RequestMethod.GET, url, parser, errorAdapter)
    }

    fun <T> request(method: RequestMethod, url: String, parser: ResponseParser<T>, errorAdapter: ErrorAdapter<U>): Request<T, U> {
        val request = ApiRequest(method, url, client, parser, errorAdapter, SharedClient.instance)
        for ((key, value) in headers) {
            request.addHeader(key, value)
        }
        return request
    }


}
