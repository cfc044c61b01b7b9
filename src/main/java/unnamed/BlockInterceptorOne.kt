/*
 * Adapts a lambda into an OkHttp interceptor that hands every intercepted chain straight to it.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class BlockInterceptorOne(private val block:(Interceptor.Chain)->Response):Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return block.invoke(chain)
    }
}
