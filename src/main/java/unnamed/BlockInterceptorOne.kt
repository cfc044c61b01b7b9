package unnamed

/**
 * Any exception from the block reaches the caller unchanged.
 */
class BlockInterceptorOne(private val block:(Interceptor.Chain)->Response):Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return block.invoke(chain)
    }
}
