/*
 * Wraps a lambda as an OkHttp interceptor, returning whatever response the lambda produces.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class BlockInterceptorTwo(private val block:(Interceptor.Chain)->Response):Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return block.invoke(chain)
    }
}
