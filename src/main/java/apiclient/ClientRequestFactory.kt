/*
 * Prepares Ktor calls to the API described by AliceApiDetails. createClient makes a CIO client
 * that sends basic-auth credentials on every request and uses Gson for JSON. createRequestBuilder
 * turns one APIRequest into a request against the host resource of the chosen environment. That
 * host is read through the Context injected by Koin, so Koin must be started first.
 */
package apiclient

import alice.AliceApiDetails
import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.GsonSerializer
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rs.rbt.aliceapi.annotations.APIQueryItem
import rs.rbt.aliceapi.models.APIRequest
import java.util.Base64

/**
 * Builds the hotel-operations API client (basic auth, JSON through Gson) and its requests: the
 * host of the connection's environment, the request's path, method, query items and body, and
 * the connection's key.
 */
object ClientRequestFactory : KoinComponent {
    private val context: Context by inject()

    fun createClient(username: String?, password: String?): HttpClient = HttpClient(CIO) {
        install(JsonFeature) { serializer = GsonSerializer() }
        defaultRequest {
            // The header value is "Basic " plus the Base64 of user:password as UTF-8 bytes. For
            // example, a and b give "Basic YTpi".
            header(HttpHeaders.Authorization,
                "Basic " + Base64.getEncoder().encodeToString("$username:$password".toByteArray()))
        }
    }

    fun createRequestBuilder(request: APIRequest<*>, details: AliceApiDetails): HttpRequestBuilder =
        HttpRequestBuilder().apply {
            url(context.getString(details.environment.hostSetting) + request.resourcePath)
            method = HttpMethod.parse(request.httpMethod.value)
            parameter("apikey", details.privateKey)
            // Reflection reads only the fields declared on the request's own class, not inherited
            // ones. Each field annotated with APIQueryItem becomes a query parameter under the
            // annotation's name.
            request.javaClass.declaredFields.forEach { field ->
                val item = field.getAnnotation(APIQueryItem::class.java) ?: return@forEach
                field.isAccessible = true
                // Null fields are left out. An Iterable repeats the parameter once per element, so
                // [1, 2] gives name=1&name=2.
                when (val value = field.get(request)) {
                    null -> {}
                    is Iterable<*> -> value.forEach { parameter(item.name, it) }
                    else -> parameter(item.name, value)
                }
            }
            // The JSON content type is set only when the request has a body.
            request.httpBody?.let {
                contentType(ContentType.Application.Json)
                body = it
            }
        }
}
