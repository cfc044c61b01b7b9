/*
 * Sends the app's GET requests through one shared OkHttp client and holds the Gson used to parse
 * the answers.
 */
package unnamed

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

object HttpUtils {
    /** Names an origin (such as http://127.0.0.1:8080) that replaces the API's own; each path stays. */
    const val API_ORIGIN = "qxs.api.origin"

    val gson = Gson()
    private val client = OkHttpClient()

    /** Sends a GET with [params] as query parameters, off the main thread; the body, or null. */
    suspend fun get(url: String, params: Map<String, Any?>): String? = withContext(Dispatchers.IO) {
        val builder = url.toHttpUrl().newBuilder()
        // Only the scheme, host and port come from the property; the path and query stay. A
        // malformed value throws IllegalArgumentException.
        System.getProperty(API_ORIGIN)?.toHttpUrl()?.let { builder.scheme(it.scheme).host(it.host).port(it.port) }
        params.forEach { (key, value) -> builder.addQueryParameter(key, value?.toString()) }
        // An HTTP error status does not throw, and its body is returned like any other. A network
        // failure throws IOException.
        client.newCall(Request.Builder().url(builder.build()).build()).execute().use { it.body?.string() }
    }
}
